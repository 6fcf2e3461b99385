/*
 * Holds public, mutable five-int layout tables for backgrounds, characters and buttons; in every
 * table the third value is 0.
 */
package net.elbedex.mochitsuki;

public class ObjData {
	
	public static int BACK[] = {320, 480, 0, 640, 960};
	/**
	 * Holds the same values as BACK, with the first pair and the last pair each swapped.
	 */
	public static int BACK_L[] = {480, 320, 0, 960, 640};
	public static int BACK_KUSA[] = {320, 564, 0, 640, 876};
	public static int BACK_JIMEN[] = {320, 800, 0, 640, 329};

	public static int OBAKE[] = {320, 480, 0, 490, 623};

	/**
	 * The four corner buttons differ only in their first two values, which run through the corners
	 * of the 640 by 960 span given by BACK.
	 */
	public static int BUTTON01[] = {0, 0, 0, 32, 32};
	public static int BUTTON02[] = {640, 0, 0, 32, 32};
	public static int BUTTON03[] = {0, 960, 0, 32, 32};
	public static int BUTTON04[] = {640, 960, 0, 32, 32};
    
	public static int B1[] = {110, 70, 0, 100, 100};
	public static int B2[] = {250, 70, 0, 100, 100};
	public static int B3[] = {390, 70, 0, 100, 100};
	public static int B4[] = {530, 70, 0, 100, 100};


	public static int ON_OFF[] = {110, 120, 0, 87, 43};
	
	public static int ST[] = {320, 580, 0, 350, 81};
	public static int R[] = {320, 680, 0, 350, 81};
	public static int O[] = {320, 800, 0, 474, 81};
	public static int A[] = {320, 920, 0, 640, 80};

	public static int CHA01[] = {320, 480, 0, 320, 800};

	public static int SP1[] = {320, 480, 0, 200, 200};


}

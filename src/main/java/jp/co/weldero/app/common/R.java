package jp.co.weldero.app.common;

/**
 * プロジェクト共有リソース
 *
 */
public final class R {
	public static final class string {
		public static final int app_name = 0x7f050000;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020001;
		public static final int logo_daily = 0x7f020004;
		public static final int logo_local = 0x7f020005;
		public static final int logo_menu = 0x7f020006;
		public static final int logo_total = 0x7f020007;
		public static final int sample = 0x7f02000a;
		public static final int osusume = 0x7f020009;
	}
	public static final class layout {
		public static final int enter_name = 0x7f030000;
		public static final int ranking = 0x7f030002;
		public static final int ranking_cell = 0x7f030003;
		public static final int tweet = 0x7f030005;
	}
	public static final class id {
		public static final int linearLayout1 = 0x7f070000;
		public static final int editText1 = 0x7f070001;
		public static final int button1 = 0x7f070002;
		public static final int button2 = 0x7f070003;
		public static final int imageButton1 = 0x7f070004;
		public static final int imageButton2 = 0x7f070005;
		public static final int imageButton3 = 0x7f070006;
		public static final int listView1 = 0x7f070007;
		public static final int imageButton4 = 0x7f070008;
		public static final int linearLayout2 = 0x7f07000b;
		public static final int webView1 = 0x7f07000c;
	}
}

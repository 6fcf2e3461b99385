/*
 * Hosts the game: onCreate stacks a GLSurfaceView, whose MyRenderer passes each frame to MainProc,
 * under a bottom banner, and scales touches into MainProc's 640x960 space. MainProc calls back
 * into the dialogs here: onTitleBack's rate prompt, showTweet, showEnterName and showRanking. The
 * local top ten is kept in preferences as best-first "name TAB score" lines. Server sends and
 * reads run one at a time on a single background executor, and their results come back to the UI
 * thread.
 */
package jp.co.weldero.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.weldero.app.common.R;
import jp.co.weldero.app.state.MainProc;
import net.elbedex.mochitsuki.ObjData;

/**
 * The game's activity: a GL view driven by MyRenderer, the banner, and the dialogs (rate, share,
 * name entry, ranking). Subclasses fill Global before calling onCreate.
 */
public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	/** Ranking server calls, one after another, off the UI thread. */
	private static final ExecutorService net = Executors.newSingleThreadExecutor();

	protected MyRenderer mRenderer;
	protected GLSurfaceView mGLView;
	public AdView mAdView;
	public Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume must be in Global before MainProc or a game reads it; a first launch with nothing
		// saved starts with sound on (1).
		Global.m_vol = getPreferences(Context.MODE_PRIVATE).getInt("vol", 1);
		// The renderer is built before MainProc.init because its constructor fills the static
		// MyRenderer atlases that init looks frames up in.
		mRenderer = new MyRenderer(this);
		MainProc.init(this);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(mRenderer);
		mGLView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Maps view pixels to the 640x960 virtual screen by scaling each axis on its own;
				// on a 1080-wide view a touch at x = 540 becomes 540 * 640 / 1080 = 320.
				MainProc.touch(e, e.getX() * 640 / v.getWidth(), e.getY() * 960 / v.getHeight());
				return true;
			}
		});
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mGLView);
		mAdView = new AdView(this, Global.AdMobKey);
		// the ObjData.A strip at the bottom
		layout.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels * ObjData.A[4] / 960, Gravity.BOTTOM));
		setContentView(layout);
		mAdView.loadAd();
		mTracker = new Tracker(Global.trackingID);
	}

	@Override
	public void onStart() {
		super.onStart();
		mTracker.sendScreenView(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// GLSurfaceView must be told of the activity's resume and pause to restart and stop its
		// render thread.
		mGLView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	/**
	 * Only stores the value under "vol" for onCreate to read on the next launch; the live value
	 * stays in Global.m_vol.
	 */
	public void put_volume(int vol) {
		getPreferences(Context.MODE_PRIVATE).edit().putInt("vol", vol).apply();
	}

	/** Back on the title: the rate dialog, or close when "never" was chosen. */
	public void onTitleBack() {
		final SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
		// Once "never" is stored, going back from the title closes at once without the prompt.
		if (pref.getBoolean("never", false)) {
			finish();
			return;
		}
		final Dialog d = new Dialog(this);
		d.setContentView(Global.dialog);
		d.findViewById(Global.b1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rating also sets "never", so the prompt is not shown again; the market page
				// opens while this activity stays.
				pref.edit().putBoolean("never", true).apply();
				d.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Global.uri_market));
			}
		});
		d.findViewById(Global.b2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				finish();
			}
		});
		d.findViewById(Global.b3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pref.edit().putBoolean("never", true).apply();
				d.dismiss();
				finish();
			}
		});
		d.show();
	}

	public void showTweet(int score, boolean hiscore) {
		Dialog d = new Dialog(this);
		d.setContentView(R.layout.tweet);
		String text = String.format(hiscore ? Global.t_hiscore : Global.t_score, score);
		((WebView) d.findViewById(R.id.webView1)).loadUrl("https://twitter.com/intent/tweet?text=" + Uri.encode(text));
		d.show();
	}

	/** Name entry: OK registers the score (then calls registered), cancel skips; both go on to the ranking. */
	public void showEnterName(final int score, final Runnable registered) {
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.enter_name);
		final EditText name = (EditText) d.findViewById(R.id.editText1);
		d.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String n = name.getText().toString().trim();
				if (n.isEmpty()) {
					name.setError("Enter a name");
					return;
				}
				SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
				ArrayList<String[]> rows = local();
				int i = 0;
				// Finds the insert position after every row scoring at least as much, so ties keep
				// the older entry first; with scores 90, 70, 70 a new 70 goes to index 3.
				while (i < rows.size() && Integer.parseInt(rows.get(i)[1]) >= score) {
					i++;
				}
				rows.add(i, new String[] { n, String.valueOf(score) });
				StringBuilder local = new StringBuilder();
				// Only the first ten rows are saved, so a score landing at index 10 of a full top
				// ten is written nowhere.
				for (i = 0; i < rows.size() && i < 10; i++) {
					local.append(rows.get(i)[0]).append('\t').append(rows.get(i)[1]).append('\n');
				}
				pref.edit().putString("local", local.toString()).apply();
				// The callback runs right after the local save and before the server send starts,
				// so it does not depend on the send's result.
				registered.run();
				net.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// A non-null form makes call POST; the name is encoded so an & or = in
							// it cannot split the form fields.
							call("score", "game=" + Global.m_game_id + "&name=" + Uri.encode(n) + "&score=" + score);
						} catch (IOException e) {
							Log.v(TAG, "score not sent: " + e);
						}
					}
				});
				d.dismiss();
				showRanking();
			}
		});
		d.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				showRanking();
			}
		});
		d.show();
	}

	/** The ranking dialog, on its local tab. */
	public void showRanking() {
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.ranking);
		final ListView list = (ListView) d.findViewById(R.id.listView1);
		show(list, local());
		// The daily and total buttons load from the server; the second button goes back to the
		// local list.
		d.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(list, "daily");
			}
		});
		d.findViewById(R.id.imageButton2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(list, local());
			}
		});
		d.findViewById(R.id.imageButton3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(list, "total");
			}
		});
		d.findViewById(R.id.imageButton4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	private void load(final ListView list, final String type) {
		// Empties the list first so the previous tab's rows don't stay visible while the request
		// runs.
		show(list, new ArrayList<String[]>());
		net.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final ArrayList<String[]> rows = rows(call("ranking?game=" + Global.m_game_id + "&type=" + type, null));
					// The ListView may only be changed on the UI thread, so the rows are handed
					// back with runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show(list, rows);
						}
					});
				} catch (IOException e) {
					Log.v(TAG, "ranking not read: " + e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(BaseActivity.this, "The ranking server can't be reached", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	private void show(ListView list, ArrayList<String[]> rows) {
		ArrayList<String> cells = new ArrayList<String>();
		for (String[] r : rows) {
			cells.add((cells.size() + 1) + ". " + r[0] + " " + r[1]);
		}
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.ranking_cell, cells));
	}

	/** The local top 10, best first. */
	private ArrayList<String[]> local() {
		return rows(getPreferences(Context.MODE_PRIVATE).getString("local", ""));
	}

	/** Rows of "name TAB score" lines. */
	private static ArrayList<String[]> rows(String text) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (String line : text.split("\n")) {
			String[] r = line.split("\t");
			// Lines without exactly two tab-separated fields are skipped, including the single
			// empty line an empty string splits into, so nothing saved gives an empty list.
			if (r.length == 2) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** GET (form null) or POST a form to the ranking server; the answer's body. */
	private static String call(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(Global.ranking_url + path).openConnection();
		try {
			// Connecting and reading each give up after 5 seconds, reaching the caller as an
			// IOException.
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Any status other than 200 is thrown as an IOException carrying the code, so callers
			// treat it like a network failure.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				return body.toString("UTF-8");
			}
		} finally {
			c.disconnect();
		}
	}
}

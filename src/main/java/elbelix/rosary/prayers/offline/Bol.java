/*
 * Steps through a fixed sequence of texts one number at a time and can read the shown text aloud.
 * onCreate takes the starting number from the launching intent, or 0. The next button and the prev
 * menu item then move prayerNumber by one; each move calls showPrayer, which sets prayerText, and
 * then showText, which puts it in textView1. prayerNumber and prayerText are the shared state,
 * saved and restored across recreation under the keys "number" and "answer". Stepping to 61 or out
 * of range starts Fin and finishes this activity. Speech uses a TextToSpeech engine in tts,
 * created on demand and shut down when the activity pauses, stops or is destroyed.
 */
package elbelix.rosary.prayers.offline;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;

public class Bol extends Activity {
	/**
	 * Text for the current step, written by showPrayer and read by the display and save code;
	 * showPrayer leaves it unchanged for step 61.
	 */
	protected String prayerText;
	/**
	 * Current step; -1 to 60 each map to a text, and any other value makes showPrayer leave for
	 * Fin.
	 */
	protected int prayerNumber;
	/**
	 * Null until startSpeech first runs; each start replaces it with a new engine rather than
	 * reusing the old one.
	 */
	TextToSpeech tts;

	/**
	 * Maps a step number to its text and stores it in prayerText without touching the view. Steps
	 * 5, 16, 27, 38 and 49 pick the five mystery texts, and the ten numbers after each pick hail01
	 * to hail10 in order, so each block spans 11 numbers; for example 30 is three past 27 and
	 * yields hail03.
	 */
	protected void showPrayer(int number) {

		// Stays 0 on the hail branches, which fill prayer directly instead of naming an id.
		int stringId = 0;
		String prayer = null;

		if (number == 0) {
			stringId = R.string.vmeneotca;
		} else if (number == -1) {
			stringId = R.string.minusovezrnko;
		} else if (number == 1) {
			stringId = R.string.otcenas;
		} else if (number == 2) {
			stringId = R.string.hailMary01;
		} else if (number == 3) {
			stringId = R.string.hailMary02;
		} else if (number == 4) {
			stringId = R.string.hailMary03;
		} else if (number == 5) {
			stringId = R.string.mystery1bolestny;
		} else if (number == 6) {
			prayer = getString(R.string.hail01);
		} else if (number == 7) {
			prayer = getString(R.string.hail02);
		} else if (number == 8) {
			prayer = getString(R.string.hail03);
		} else if (number == 9) {
			prayer = getString(R.string.hail04);
		} else if (number == 10) {
			prayer = getString(R.string.hail05);
		} else if (number == 11) {
			prayer = getString(R.string.hail06);
		} else if (number == 12) {
			prayer = getString(R.string.hail07);
		} else if (number == 13) {
			prayer = getString(R.string.hail08);
		} else if (number == 14) {
			prayer = getString(R.string.hail09);
		} else if (number == 15) {
			prayer = getString(R.string.hail10);
		} else if (number == 16) {
			stringId = R.string.mystery2bolestny;
		} else if (number == 17) {
			prayer = getString(R.string.hail01);
		} else if (number == 18) {
			prayer = getString(R.string.hail02);
		} else if (number == 19) {
			prayer = getString(R.string.hail03);
		} else if (number == 20) {
			prayer = getString(R.string.hail04);
		} else if (number == 21) {
			prayer = getString(R.string.hail05);
		} else if (number == 22) {
			prayer = getString(R.string.hail06);
		} else if (number == 23) {
			prayer = getString(R.string.hail07);
		} else if (number == 24) {
			prayer = getString(R.string.hail08);
		} else if (number == 25) {
			prayer = getString(R.string.hail09);
		} else if (number == 26) {
			prayer = getString(R.string.hail10);
		} else if (number == 27) {
			stringId = R.string.mystery3bolestny;
		} else if (number == 28) {
			prayer = getString(R.string.hail01);
		} else if (number == 29) {
			prayer = getString(R.string.hail02);
		} else if (number == 30) {
			prayer = getString(R.string.hail03);
		} else if (number == 31) {
			prayer = getString(R.string.hail04);
		} else if (number == 32) {
			prayer = getString(R.string.hail05);
		} else if (number == 33) {
			prayer = getString(R.string.hail06);
		} else if (number == 34) {
			prayer = getString(R.string.hail07);
		} else if (number == 35) {
			prayer = getString(R.string.hail08);
		} else if (number == 36) {
			prayer = getString(R.string.hail09);
		} else if (number == 37) {
			prayer = getString(R.string.hail10);
		} else if (number == 38) {
			stringId = R.string.mystery4bolestny;
		} else if (number == 39) {
			prayer = getString(R.string.hail01);
		} else if (number == 40) {
			prayer = getString(R.string.hail02);
		} else if (number == 41) {
			prayer = getString(R.string.hail03);
		} else if (number == 42) {
			prayer = getString(R.string.hail04);
		} else if (number == 43) {
			prayer = getString(R.string.hail05);
		} else if (number == 44) {
			prayer = getString(R.string.hail06);
		} else if (number == 45) {
			prayer = getString(R.string.hail07);
		} else if (number == 46) {
			prayer = getString(R.string.hail08);
		} else if (number == 47) {
			prayer = getString(R.string.hail09);
		} else if (number == 48) {
			prayer = getString(R.string.hail10);
		} else if (number == 49) {
			stringId = R.string.mystery5bolestny;
		} else if (number == 50) {
			prayer = getString(R.string.hail01);
		} else if (number == 51) {
			prayer = getString(R.string.hail02);
		} else if (number == 52) {
			prayer = getString(R.string.hail03);
		} else if (number == 53) {
			prayer = getString(R.string.hail04);
		} else if (number == 54) {
			prayer = getString(R.string.hail05);
		} else if (number == 55) {
			prayer = getString(R.string.hail06);
		} else if (number == 56) {
			prayer = getString(R.string.hail07);
		} else if (number == 57) {
			prayer = getString(R.string.hail08);
		} else if (number == 58) {
			prayer = getString(R.string.hail09);
		} else if (number == 59) {
			prayer = getString(R.string.hail10);
		} else if (number == 60) {
			stringId = R.string.hailholyqueen;
		} else if (number == 61) {
			// Past the last text step: hand over to Fin and finish, which removes this activity
			// from the back stack.
			Intent intent = new Intent(this, Fin.class);
			startActivity(intent);
			finish();
			return;
		} else {
			// Reached for numbers below -1, such as -2 after pressing prev on step -1, and for
			// numbers above 61.
			prayerText = getString(R.string.error);
			Intent intent = new Intent(this, Fin.class);
			startActivity(intent);
			finish();
			return;
		}

		// Branches that only pick a resource id are resolved here, while the hail branches already
		// hold text. Every path that leaves stringId at 0 has already returned.
		if (prayer == null) {
			prayer = getString(stringId);
		}
		prayerText = prayer;
	}

	/**
	 * The View parameter gives it the signature a layout click handler needs; it only opens the
	 * options menu.
	 */
	public void opensettings(View v) {
		openOptionsMenu();
	}


	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onRestoreInstanceState.
		outState.putString("answer", prayerText);
		outState.putInt("number", prayerNumber);

	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// The step and its text are restored over what onCreate, which runs before this, took
		// from the launching intent.
		prayerNumber = savedInstanceState.getInt("number");
		prayerText = savedInstanceState.getString("answer");
		((TextView) findViewById(R.id.textView1)).setText(prayerText);

	}

	protected void showText(String prayerText) {
		final TextView tv = findViewById(R.id.textView1);
		// Focus is moved up and the scroller reset to (0, 0), so each new step starts at its top
		// rather than where the previous, possibly longer text was left.
		tv.setText(prayerText);
		ScrollView sv = findViewById(R.id.SCROLLER_ID);
		sv.requestFocus(View.FOCUS_UP);
		sv.scrollTo(0, 0);

	}
	private void loadAd() {
		// Needs the layout set first, so it is called only after setContentView; otherwise adView
		// would not be found.
		final AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display);
		loadAd();
		TextView tv = findViewById(R.id.textView1);
		final Button dalsibtn = findViewById(R.id.btndalsi);

		// getExtras is null when the intent carries no extras; a bundle without "number" also
		// gives 0 from getInt.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			prayerNumber = extras.getInt("number");

		} else {
			prayerNumber = 0;
		}
		// prvy vyvolaj
		showPrayer(prayerNumber);
		tv.setText(prayerText);

		// Each press advances one step; pressing on 60 reaches 61, which starts Fin and finishes
		// this activity.
		dalsibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				// nastav nove cislo
				prayerNumber = prayerNumber + 1;
				// vyvolaj metodu
				showPrayer(prayerNumber);
				
				// zobraz text
				showText(prayerText);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_display, menu);
		return true;
	}

	@Override
	public void onPause() {
		// Speech stops as soon as the activity leaves the foreground; onStop and onDestroy repeat
		// the same check.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.prev:
				// Mirrors the next button one step down; from step 0 this reaches -1, which still
				// has its own text.
				prayerNumber = prayerNumber - 1;
				// vyvolaj metodu
				
				showPrayer(prayerNumber);
				
				// zobraz text
				showText(prayerText);


				return true;
			case R.id.stoptts:
				stopSpeech();
				return true;
			case R.id.tts:

				startSpeech();
				return true;

			// Closes only this activity, returning to whatever launched it.
			case R.id.navrat:
				finish();
				return true;

			case R.id.share:
				shareApp();
				return true;

			case R.id.rate:
				rateApp();
				return true;

			default:
				return super.onOptionsItemSelected(item);

		}

	}

	public void rateApp() {
		// Let's start the intent by id.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=elbelix.rosary.prayers.offline"));
		startActivity(intent);
	}

	public void shareApp() {
		// The chooser wrapper lets the user pick a target app each time, titled with the share
		// string.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext));
		intent.setType("text/plain");
		final Intent shareIntent = Intent.createChooser(intent, getString(R.string.share));
		startActivity(shareIntent);
	}

	public void stopSpeech() {
		// Does nothing when no engine has been made; afterwards tts still holds the shut-down
		// engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

	}

	public void startSpeech() {
		// Shutting any old engine first keeps two engines from speaking at once. Initialization
		// finishes asynchronously, and only on SUCCESS does onInit read textView1, so what is
		// spoken is the text shown when the engine becomes ready.
		stopSpeech();
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(final int status) {
				if (status == TextToSpeech.SUCCESS) {

					final TextView tv = findViewById(R.id.textView1);
					final String text = tv.getText().toString();
					speakText(text);
				}

			}
		});
	}

	// Long texts are split at spaces into chunks of about 3900 characters and queued one after another.
	private void speakText(final String text) {
		if (text.length() >= 3900) {

			int totalTextLength = text.length();
			final ArrayList<String> lstContainers = new ArrayList<String>();
			final int totalLimits = 3900;
			// Chunk count is the length divided by 3900, rounded up. For 8000 characters that is 2
			// plus 1 for the remainder of 200, giving 3. With spaces at 3905 and 7810 the chunks
			// are 0 to 3905, then 3905 to 7810, then, since 7810 plus 3900 passes 8000, 7810 to
			// the end.
			final int cycles = (totalTextLength / totalLimits) + (totalTextLength % totalLimits == 0 ? 0 : 1);
			int seekPos = 0;
			// The first cut is at the first space at or after index 3900, so words stay whole and
			// a chunk can run past 3900 characters.
			int FrontPointer = text.indexOf(" ", totalLimits);
			if (FrontPointer < 0) {
				FrontPointer = totalTextLength;
			}
			for (int count = 1; count <= cycles; count++) {
				lstContainers.add(text.substring(seekPos, FrontPointer));
				// The end of one chunk becomes the start of the next, so no characters are dropped
				// or repeated.
				seekPos = FrontPointer;
				FrontPointer = FrontPointer + totalLimits;
				if (FrontPointer < totalTextLength) {
					FrontPointer = text.indexOf(" ", FrontPointer);
					if (FrontPointer < 0) {
						FrontPointer = totalTextLength;
					}
				} else {
					FrontPointer = totalTextLength;
				}
			}

			for (int i = 0; i < lstContainers.size(); i++) {
				// QUEUE_ADD keeps the chunks in order, each spoken after the one before.
				tts.speak(lstContainers.get(i), TextToSpeech.QUEUE_ADD, null);
			}

		} else {
			// Short text uses QUEUE_FLUSH, dropping anything still queued on this engine.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

		}

	}
}

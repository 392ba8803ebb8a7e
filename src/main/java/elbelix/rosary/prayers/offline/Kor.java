/*
 * Shows the fixed text of the korunka layout with an ad banner and an options menu for reading it
 * aloud, stopping speech, sharing, rating and going back. Speech goes through a TextToSpeech
 * engine in tts: startSpeech shuts any previous engine and creates a new one, whose init callback
 * reads textView1 and passes the text to speakText. onPause, onStop and onDestroy each stop and
 * shut down that engine, so reading ends once the page leaves the foreground.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;

public class Kor extends Activity {

	/**
	 * Null until startSpeech runs; each start replaces it with a new engine.
	 */
	TextToSpeech tts;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.korunka);
		// Must follow setContentView so that loadAd can find the adView.
		loadAd();

	}

	/**
	 * Takes a View so it can serve as a layout click handler; it only opens the options menu.
	 */
	public void opensettings(View v) {
		openOptionsMenu();
	}
	private void loadAd() {
		final AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_kor, menu);
		return true;

	}

	@Override
	public void onPause() {
		// Cuts speech off whenever the activity is paused; onStop and onDestroy repeat the same
		// check.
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
		// There is no step navigation here, since the page text is fixed by the layout.
		switch (item.getItemId()) {
			case R.id.stoptts:
				stopSpeech();
				return true;
			case R.id.tts:
				startSpeech();
				return true;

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
		// The chooser lets the user pick the target app each time, titled with the share string.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext));
		intent.setType("text/plain");
		final Intent shareIntent = Intent.createChooser(intent, getString(R.string.share));
		startActivity(shareIntent);
	}
	public void stopSpeech() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

	}
	public void startSpeech() {
		// Any older engine is shut before the new one is created. onInit runs later, once the
		// engine is ready, and on any status other than SUCCESS nothing is spoken.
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
			// The length divided by 3900, rounded up: 3900 characters give 1, and 3901 give 2.
			final int cycles = (totalTextLength / totalLimits) + (totalTextLength % totalLimits == 0 ? 0 : 1);
			int seekPos = 0;
			// Cutting only at the first space at or after the limit keeps words whole, so a chunk
			// may exceed 3900 characters.
			int FrontPointer = text.indexOf(" ", totalLimits);
			if (FrontPointer < 0) {
				FrontPointer = totalTextLength;
			}
			for (int count = 1; count <= cycles; count++) {
				lstContainers.add(text.substring(seekPos, FrontPointer));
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
				// QUEUE_ADD plays the chunks in order, one after another.
				tts.speak(lstContainers.get(i), TextToSpeech.QUEUE_ADD, null);
			}

		} else {
			// QUEUE_FLUSH drops anything still queued before speaking the short text.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

		}

	}

}

/*
 * Activity that steps through the rosary one text at a time. loadPrayer maps pageIndex to a string
 * resource, the next button and the prev menu item move the index by one, and showText puts the
 * result on screen. Moving past the known range opens Fin and finishes. Text-to-speech reads the
 * displayed text aloud, and pause, stop or destroy shuts the engine down. The page and text
 * survive recreation through the saved instance state.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Sve extends Activity {
	protected int pageIndex;
	protected String currentText;
TextToSpeech tts;
	/**
	 * Load user interface
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// inflate user interface
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display);
		// This call comes after setContentView because loadAd looks up the AdView in the inflated
		// layout.
		loadAd();

		// Create views
		final TextView textView = findViewById(R.id.textView1);
		final Button button = findViewById(R.id.btndalsi);

		// If the activity is restarted or new
		final Bundle extras = getIntent().getExtras();
		// A missing extras Bundle or a missing "number" key both start at page 0.
		pageIndex = (extras != null) ? extras.getInt("number") : 0;

		// Load initial prayer
		loadPrayer(pageIndex);
		textView.setText(currentText);

		// Configure button
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The field is advanced before loadPrayer runs, and loadPrayer may start Fin and
				// finish this activity once the index passes the last prayer.
				pageIndex++;
				loadPrayer(pageIndex);

				// Set answer into view
				showText(currentText);
			}
		});
	}



	/**
	 * Sets the resource string for the specified pageIndex
	 * 
	 * @param pageIndex
	 */
	protected void loadPrayer(final int pageIndex) {
		int answerId = -1;

		// Load prayer
		if (pageIndex == 0) {
			answerId = R.string.vmeneotca;
		}else if (pageIndex == -1) {
			answerId = R.string.minusovezrnko;
		}else if (pageIndex == 1) {
			answerId = R.string.otcenas;
		}else if (pageIndex == 2) {
			answerId = R.string.hailMary01;
		}else if (pageIndex == 3) {
			answerId = R.string.hailMary02;
		}else if (pageIndex == 4) {
			answerId = R.string.hailMary03;
		}else if (pageIndex == 60) {
			answerId = R.string.hailholyqueen;
		} else if (pageIndex >= 5 && pageIndex <= 59) {
			// Each decade is one mystery followed by ten Hail Marys
			final int decadeIndex = pageIndex - 5;
			// Pages 5 to 59 form five decades of eleven pages each. Stage 0 is the decade's
			// mystery and stages 1 to 10 are its Hail Marys. For example, page 20 gives
			// decadeIndex 15, stage 4 and hail04, and page 16 gives stage 0, decade 1 and
			// mystery2svetla.
			final int stage = decadeIndex % 11;
			if (stage == 0) {
				int decade = decadeIndex / 11;

				final int[] mysteries = { R.string.mystery1svetla,
						R.string.mystery2svetla, R.string.mystery3svetla,
						R.string.mystery4svetla, R.string.mystery5svetla };

				answerId = mysteries[decade];
			} else {
				final int[] hailMarys = { R.string.hail01, R.string.hail02,
						R.string.hail03, R.string.hail04, R.string.hail05,
						R.string.hail06, R.string.hail07, R.string.hail08,
						R.string.hail09, R.string.hail10 };

			answerId = hailMarys[stage - 1];
			}
		}  else if (pageIndex == 61) {
			// Goto final page
			final Intent intent = new Intent(this, Fin.class);
			startActivity(intent);
			finish();
			// Returning here leaves currentText unchanged, so the caller's showText shows the
			// previous text again while Fin starts.
			return;
		} else {
			// Any index outside -1 to 61, such as -2 after prev from page -1, sets the error text
			// and also moves on to Fin.
			currentText = getString(R.string.error);

			// Goto final page
			final Intent intent = new Intent(this, Fin.class);
			startActivity(intent);
			finish();

			return;

		}

		// Load prayer
		currentText = getString(answerId);
	}



	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_display, menu);
		return true;
	}

	/**
	 * Handle menu clicks
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				shareApp();
				return true;
			case R.id.rate:
				rateApp();
				return true;
			case R.id.navrat:
			finish();	
			return true;
			case R.id.prev:
			// Stepping back uses the same loadPrayer path, so going back past -1 also ends at Fin.
			pageIndex--;
			loadPrayer(pageIndex);
			showText(currentText);
			return true;
			case R.id.tts:
			startSpeech();	
			return true;
			
			case R.id.stoptts:
			stopSpeech();	
			return true;
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Show text
	 * 
	 * @param text
	 */
	protected void showText(final String text) {
		((TextView) findViewById(R.id.textView1)).setText(text);
		final ScrollView scrollView = findViewById(R.id.SCROLLER_ID);
		scrollView.requestFocus(View.FOCUS_UP);
		// Scrolling to the top makes each new text start at its first line instead of the old
		// scroll position.
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the saved page and text replace the ones loaded from the
		// intent extras.
		pageIndex = savedInstanceState.getInt("number");
		currentText = savedInstanceState.getString("answer");
		((TextView) findViewById(R.id.textView1)).setText(currentText);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "answer" and "number", the keys that onRestoreInstanceState reads back.
		outState.putString("answer", currentText);
		outState.putInt("number", pageIndex);
	}

	private void loadAd() {
		// initiate ads
		final AdView adView = findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}

	private void speakText(String targetText){
		// A text of 3900 characters or more is cut into pieces that each end at the first space at
		// or after their limit, and the pieces are queued in order. A shorter text is spoken in
		// one call that flushes anything already queued.
		if (targetText.length() >= 3900){
 // get the text to speak
  int length = targetText.length();

  // let's count the number of points necessary
  int numberOfPoints = length / 3900 + (length % 3900 == 0 ? 0 : 1);

  // store the words to export them gradually
  ArrayList<String> sentences = new ArrayList<String>();

  int n1 = 0;
  int n2 = targetText.indexOf(" ", 3900);
  for (int i = 1; i <= numberOfPoints; i++) {
   // With no space after the limit, the rest of the text forms this piece.
   if (n2 < 0) n2 = length;
   sentences.add(targetText.substring(n1, n2));

   n1 = n2;
   n2 = n2 + 3900;

   // if the end of the text is not reached
   if (n2 < length) {
    // Moves the next cut forward to a space so that no word is split.
    n2 = targetText.indexOf(" ", n2);
   } else {
    n2 = length;
   }
  }
  for (int i = 0; i < sentences.size(); i++) {
   tts.speak(sentences.get(i), TextToSpeech.QUEUE_ADD, null);
  }

			}else{
		   tts.speak(targetText, TextToSpeech.QUEUE_FLUSH, null);
	
			}
 
			}
	
	public void rateApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("https://play.google.com/store/apps/details?id=elbelix.rosary.prayers.offline"));
		startActivity(intent);
	}

	public void shareApp() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext));
		shareIntent.setType("text/plain");
		// The chooser asks the user to pick the target app each time.
		shareIntent = Intent.createChooser(shareIntent, getString(R.string.share));
		startActivity(shareIntent);
	}

	public void startSpeech() {
		// Shuts down any engine left from an earlier call before a new one replaces the field.
		stopSpeech();
		tts=new TextToSpeech(this.getApplicationContext(), 
                new TextToSpeech.OnInitListener() {
   @Override
   public void onInit(int status) {
      if(status == TextToSpeech.SUCCESS){

    	   // The text is read when the engine reports ready, so it is whatever the view shows at
    	   // that moment.
    	   String text = ((TextView)findViewById(R.id.textView1)).getText().toString();
		speakText(text);
      }
   }
});
	
	}
	
	public void stopSpeech() {
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
		
	}


	@Override
	public void onDestroy(){
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onPause(){
		// Speech stops whenever the activity leaves the foreground, not only when it is destroyed.
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
		super.onPause();
	}

	@Override
	protected void onStop(){
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
		super.onStop();
	}
	
	
public void opensettings(View v) {
    // Opens the menu that onCreateOptionsMenu inflates; the View parameter lets the method serve
    // as a click handler.
    openOptionsMenu();
  }
}

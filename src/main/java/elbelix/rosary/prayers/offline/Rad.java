/*
 * Shows one prayer text at a time from string resources, picked by the integer prayerIndex, and
 * steps through the sequence with the next button and the prev menu item. loadPrayer maps the
 * index to a text and stores it in prayerText. onCreate or showText then puts that text into
 * textView1. Position 61, or any unmatched position, opens Fin and finishes. Speech reads whatever
 * textView1 shows, using a new TextToSpeech engine that is shut down by stopSpeech, onPause,
 * onStop and onDestroy. The index and text survive recreation under the bundle keys "number" and
 * "answer".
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
import java.util.List;

/**
 * Uses the display layout and the menu_display menu; in this sequence the radostny mystery strings
 * sit at positions 5, 16, 27, 38 and 49.
 */
public class Rad extends Activity {
	
/**
 * Text last chosen by loadPrayer; it is what the click handlers show and what is saved under
 * "answer".
 */
protected String prayerText;
/**
 * Current position, normally -1 to 61; next adds one and prev subtracts one, with no bounds check
 * before loadPrayer.
 */
protected int prayerIndex;

/**
 * Replaced by a new engine on each startSpeech; null until the first call.
 */
TextToSpeech tts;

	// Long text is split at spaces into pieces of about 3900 characters and queued one after another.
	private void speakText(String mytext) {
	      if(mytext.length()>=3900){
	            final List<String> pieces = new ArrayList<>();
	            final int length = mytext.length();
	            // Piece count rounded up: 5000 characters gives 5000 / 3900 = 1, plus 1 for the
	            // remainder, so 2.
	            final int num = length / 3900 + (length % 3900 == 0 ? 0 : 1);
	            int start = 0;
	            // The first cut is the first space at or after index 3900, so a piece can exceed
	            // 3900 characters; with 5000 characters and a space at 3905 the pieces are 0..3905
	            // and 3905..5000, the second starting with that space.
	            int end = mytext.indexOf(" ",3900);
	            for (int i = 1; i <= num; i++) {
	                  // indexOf gives -1 when no space follows, so the rest of the text becomes
	                  // the piece.
	                  if (end < 0) end = length;
	                  pieces.add(mytext.substring(start, end));
	                  int next = end + 3900;
	                  start = end;
	                  // Once the next cut would pass the end, the cut is the text's end.
	                  end = next < length ? mytext.indexOf(" ", next) : length;
	            }
	            for (int i = 0; i < pieces.size(); i++) {
	                  // QUEUE_ADD plays the pieces in order, each after the one before, instead of
	                  // each replacing the last.
	                  tts.speak(pieces.get(i), TextToSpeech.QUEUE_ADD, null);
	            }

	      }else{
	            // QUEUE_FLUSH drops anything still queued on this engine before speaking.
	            tts.speak(mytext, TextToSpeech.QUEUE_FLUSH, null);
	      }
	      
	    }
	
	
	private void loadAd() {
	   	 // Works only after setContentView, which onCreate runs first; before that adView is not
	   	 // found.
	   	 AdView mAdView = findViewById(R.id.adView);
	 	    AdRequest adRequest = new AdRequest.Builder()
	 	    		.build();
	 	    mAdView.loadAd(adRequest);
	}

	
// Picks the text for the given position; past the end (or out of range) the final screen is opened.
protected void loadPrayer( int poradie) {
       // Order: 0 and 1 open, 2 to 4 follow, then five blocks of eleven, each a mystery string at
       // 5, 16, 27, 38 or 49 followed by hail01 to hail10, and hailholyqueen at 60; for example 30
       // is 3 past the mystery at 27 and gives hail03. -1 is reached by prev from 0.
       String prayer;
	   if (poradie == 0){
	       prayer = getString(R.string.vmeneotca);
	   }else if (poradie == -1 ){
		   prayer = getString(R.string.minusovezrnko);
	   }else if (poradie == 1){
		   prayer = getString(R.string.otcenas);
	   }else if (poradie == 2){
		   prayer = getString(R.string.hailMary01);
	   }else if (poradie == 3){
		   prayer = getString(R.string.hailMary02);
	   }else if (poradie == 4){
		   prayer = getString(R.string.hailMary03);
	   }else if (poradie == 5){
		   prayer = getString(R.string.mystery1radostny);
	   }else if (poradie == 6){
		   prayer = getString(R.string.hail01);
	   }else if(poradie == 7){
		   prayer = getString(R.string.hail02);
	   }else if (poradie == 8){
		   prayer = getString(R.string.hail03);
	   }else if (poradie == 9){
		   prayer = getString(R.string.hail04);
	   }else if (poradie == 10){
		   prayer = getString(R.string.hail05);
	   }else if (poradie == 11){
		   prayer = getString(R.string.hail06);
	   }else if (poradie == 12){
		   prayer = getString(R.string.hail07);
	   }else if (poradie == 13){
		   prayer = getString(R.string.hail08);
	   }else if (poradie == 14){
		   prayer = getString(R.string.hail09);
	   }else if (poradie == 15){
		   prayer = getString(R.string.hail10);
	   }else if(poradie == 16){
		   prayer = getString(R.string.mystery2radostny);
	   }else if (poradie == 17){
		   prayer = getString(R.string.hail01);
	   }else if (poradie == 18){
		   prayer = getString(R.string.hail02);
	   }else if (poradie == 19){
		   prayer = getString(R.string.hail03);
	   }else if (poradie == 20){
		   prayer = getString(R.string.hail04);
	   }else if (poradie == 21){
		   prayer = getString(R.string.hail05);
	   }else if (poradie == 22){
		   prayer = getString(R.string.hail06);
	   }else if (poradie == 23){
		   prayer = getString(R.string.hail07);
	   }else if (poradie == 24){
		   prayer = getString(R.string.hail08);
	   }else if (poradie == 25){
		   prayer = getString(R.string.hail09);
	   }else if (poradie == 26){
		   prayer = getString(R.string.hail10);
	   }else if(poradie == 27){
		   prayer = getString(R.string.mystery3radostny);
	   }else if (poradie == 28){
		   prayer = getString(R.string.hail01);
	   }else if (poradie == 29){
		   prayer = getString(R.string.hail02);
	   }else if (poradie == 30){
		   prayer = getString(R.string.hail03);
	   }else if (poradie == 31){
		   prayer = getString(R.string.hail04);
	   }else if (poradie == 32){
		   prayer = getString(R.string.hail05);
	   }else if (poradie == 33){
		   prayer = getString(R.string.hail06);
	   }else if (poradie == 34){
		   prayer = getString(R.string.hail07);
	   }else if (poradie == 35){
		   prayer = getString(R.string.hail08);
	   }else if (poradie == 36){
		   prayer = getString(R.string.hail09);
	   }else if (poradie == 37){
		   prayer = getString(R.string.hail10);
	   }else if(poradie == 38){
		   prayer = getString(R.string.mystery4radostny);
	   }else if (poradie == 39){
		   prayer = getString(R.string.hail01);
	   }else if (poradie == 40){
		   prayer = getString(R.string.hail02);
	   }else if (poradie == 41){
		   prayer = getString(R.string.hail03);
	   }else if (poradie == 42){
		   prayer = getString(R.string.hail04);
	   }else if (poradie == 43){
		   prayer = getString(R.string.hail05);
	   }else if (poradie == 44){
		   prayer = getString(R.string.hail06);
	   }else if (poradie == 45){
		   prayer = getString(R.string.hail07);
	   }else if (poradie == 46){
		   prayer = getString(R.string.hail08);
	   }else if (poradie == 47){
		   prayer = getString(R.string.hail09);
	   }else if (poradie == 48){
		   prayer = getString(R.string.hail10);
	   }else if(poradie == 49){
		   prayer = getString(R.string.mystery5radostny);
	   }else if (poradie == 50){
		   prayer = getString(R.string.hail01);
	   }else if (poradie == 51){
		   prayer = getString(R.string.hail02);
	   }else if (poradie == 52){
		   prayer = getString(R.string.hail03);
	   }else if (poradie == 53){
		   prayer = getString(R.string.hail04);
	   }else if (poradie == 54){
		   prayer = getString(R.string.hail05);
	   }else if (poradie == 55){
		   prayer = getString(R.string.hail06);
	   }else if (poradie == 56){
		   prayer = getString(R.string.hail07);
	   }else if (poradie == 57){
		   prayer = getString(R.string.hail08);
	   }else if (poradie == 58){
		   prayer = getString(R.string.hail09);
	   }else if (poradie == 59){
		   prayer = getString(R.string.hail10);
	   }else if(poradie == 60){
		   prayer = getString(R.string.hailholyqueen);
	   }else if(poradie == 61){
		   // Returns before prayerText is assigned, so the caller's showText writes the previous
		   // text again while the activity finishes.
		   Intent i = new Intent(this, Fin.class);
        startActivity(i);
        finish();
           return;
	   }else{
		   // Any other position, such as -2 or 62, sets the error text and opens Fin, then still
		   // reaches the assignment below.
		   prayer = getString(R.string.error);   
		   Intent i = new Intent(this, Fin.class);
	        startActivity(i);
	        finish();
	   }
       
       prayerText= prayer;
}
	
	public void openPlayStore(){
		// Opens the app's store listing with ACTION_VIEW; startActivity throws if no installed app
		// handles the link.
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=elbelix.rosary.prayers.offline"));
		startActivity(intent);
		}
	
	public void shareText() {
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.sharetext));
        intent.setType("text/plain");
        // The chooser, titled with the share string, wraps the plain-text send intent that carries
        // sharetext.
        intent = Intent.createChooser(intent, this.getString(R.string.share));
        startActivity(intent);
	}
	
	
	public void stopSpeech(){
		// Guarded because tts is null until startSpeech first runs.
		if (this.tts != null) {
        	tts.stop();
            tts.shutdown();
        }
	}

	public void startSpeech(){
	       // The previous engine is stopped and shut down before it is replaced.
	       stopSpeech();
	       // Passes the application context, not the activity.
	       tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
	           @Override
	           public void onInit(int status) {
	               // Speaking waits for initialization; if it fails, nothing is spoken.
	               if(status == TextToSpeech.SUCCESS){
	            	   
	            	   TextView tv = findViewById(R.id.textView1);
	            	   // Reads the text on screen rather than prayerText, so it speaks what the
	            	   // user currently sees.
	            	   String text = tv.getText().toString();
	            	   
	            	   speakText(text);
	            	   
	                   
	               }
	           }
	       });
	   }
	
	protected void showText(String text) {
		TextView prayer = findViewById(R.id.textView1);
		prayer.setText(text);
		ScrollView sv = findViewById(R.id.SCROLLER_ID);
		// Goes back to the top so each new text starts from its beginning.
		sv.requestFocus(View.FOCUS_UP);
		sv.scrollTo(0, 0);
	}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.display);
	loadAd();
	TextView prayer = findViewById(R.id.textView1);
	Button btndalsi = findViewById(R.id.btndalsi);
	Bundle extras = getIntent().getExtras();
	// getInt returns 0 when "number" is absent, so a launch without the extra starts at position
	// 0.
	prayerIndex = (extras != null) ? extras.getInt("number") : 0;
	loadPrayer(prayerIndex);
	// Unlike showText, this does not reset the scroll position.
	prayer.setText(prayerText);

	btndalsi.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			// The index moves forward before loading, so from 60 it reaches 61 and opens Fin.
			prayerIndex = prayerIndex +1;
			loadPrayer(prayerIndex);
			showText(prayerText);

		}
	});
}



@Override
public boolean onCreateOptionsMenu(Menu menu) {
    
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_display, menu);
    return true;
}

@Override
public void onDestroy() {
    // Same release as stopSpeech, done when the activity is destroyed.
    if (this.tts != null) {
    	tts.stop();
        tts.shutdown();
    }
    super.onDestroy();
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
   
    // navrat only finishes this activity and returns to whatever launched it.
    case R.id.navrat:
    	finish();
        return true;
    
    case R.id.prev:
    	// From 0 this gives -1; from -1 it gives -2, which loadPrayer sends to Fin.
    	prayerIndex = prayerIndex -1;
    	loadPrayer(prayerIndex);
    	showText(prayerText);
    	 return true;
    case R.id.rate:
    	openPlayStore();
   	 return true;
    case R.id.share:
    	shareText();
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

@Override
public void onPause() {
	 // Speech ends as soon as the activity leaves the foreground, so it does not keep talking
	 // behind another screen.
	 if (this.tts != null) {
    	tts.stop();
        tts.shutdown();
    }
super.onPause();
}

/**
 * Takes a View so it fits the click-handler signature; it opens the menu that onCreateOptionsMenu
 * fills.
 */
public void opensettings(View v) { 
	this.openOptionsMenu();
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	// The position and its text survive recreation and replace what onCreate showed from the
	// launching intent.
	prayerIndex = savedInstanceState.getInt("number");
	prayerText = savedInstanceState.getString("answer");
	((TextView) findViewById(R.id.textView1)).setText(prayerText);
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// These keys must match the ones onRestoreInstanceState reads.
	outState.putString("answer", prayerText); 
	outState.putInt("number", prayerIndex);
	
}
@Override
protected void onStop() {
	 // Releases the engine again when stopping; onPause has usually done this already.
	 if (this.tts != null) {
    	tts.stop();
        tts.shutdown();
    }
super.onStop();
}

}

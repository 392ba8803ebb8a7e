/*
 * Shows one prayer text at a time, picked from string resources by the integer prayerIndex, and
 * moves through the sequence with the next button and the prev menu item. loadPrayer turns the
 * index into a text held in prayerText, and onCreate or showText puts it into textView1. Position
 * 61, and any position the chain does not list, starts Fin and finishes. Text-to-speech reads the
 * current content of textView1 through a newly built engine, released by stopSpeech, onPause,
 * onStop and onDestroy. Index and text are kept across recreation under "number" and "answer".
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
 * Same display layout and menu as its counterpart; here the slavnostny mystery strings sit at
 * positions 5, 16, 27, 38 and 49.
 */
public class Sla extends Activity {
	
/**
 * Set by loadPrayer and shown by the click handlers; saved under "answer".
 */
protected String prayerText;
/**
 * Position in the sequence, normally -1 to 61; next and prev change it by one without a range
 * check.
 */
protected int prayerIndex;

/**
 * A new engine is built on each startSpeech; null before the first call.
 */
TextToSpeech tts;

	// Long text is split at spaces into pieces of about 3900 characters and queued one after another.
	private void speakText(String mytext) {
	      if(mytext.length()>=3900){
	            final List<String> pieces = new ArrayList<>();
	            final int length = mytext.length();
	            // Number of pieces, rounded up: 7800 characters gives exactly 2, and 7801 gives 3.
	            final int num = length / 3900 + (length % 3900 == 0 ? 0 : 1);
	            int start = 0;
	            // Cuts fall on the first space at or after each 3900-character step, so pieces can
	            // run longer than 3900; each later piece begins with the space it was cut at.
	            int end = mytext.indexOf(" ",3900);
	            for (int i = 1; i <= num; i++) {
	                  // No space after the step point (-1) means the piece runs to the end of the
	                  // text.
	                  if (end < 0) end = length;
	                  pieces.add(mytext.substring(start, end));
	                  int next = end + 3900;
	                  start = end;
	                  // If the next step would pass the end, the cut is simply the text's end.
	                  end = next < length ? mytext.indexOf(" ", next) : length;
	            }
	            for (int i = 0; i < pieces.size(); i++) {
	                  // Added to the queue so the pieces play one after the other in order.
	                  tts.speak(pieces.get(i), TextToSpeech.QUEUE_ADD, null);
	            }

	      }else{
	            // A single call that first flushes anything queued on this engine.
	            tts.speak(mytext, TextToSpeech.QUEUE_FLUSH, null);
	      }
	      
	    }
	
	
	private void loadAd() {
	   	 // Depends on setContentView having run, as in onCreate.
	   	 AdView mAdView = findViewById(R.id.adView);
	 	    AdRequest adRequest = new AdRequest.Builder().build();
	 	    mAdView.loadAd(adRequest);
	}

	
// Picks the text for the given position; past the end (or out of range) the final screen is opened.
protected void loadPrayer( int poradie) {
       // Layout: 0 and 1 first, then 2 to 4, then five blocks of eleven, each a mystery string at
       // 5, 16, 27, 38 or 49 followed by hail01 to hail10, with hailholyqueen at 60; for example
       // 52 is 3 past the mystery at 49 and gives hail03.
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
		   prayer = getString(R.string.mystery1slavnostny);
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
		   prayer = getString(R.string.mystery2slavnostny);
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
		   prayer = getString(R.string.mystery3slavnostny);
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
		   prayer = getString(R.string.mystery4slavnostny);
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
		   prayer = getString(R.string.mystery5slavnostny);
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
		   // The early return leaves prayerText unchanged, so the caller shows the old text while
		   // Fin opens.
		   Intent i = new Intent(this, Fin.class);
        startActivity(i);
        finish();
           return;
	   }else{
		   // Positions outside the chain, such as -2 or 62, set the error text, open Fin, and then
		   // still reach the assignment.
		   prayer = getString(R.string.error);   
		   Intent i = new Intent(this, Fin.class);
	        startActivity(i);
	        finish();
	   }
       
       prayerText= prayer;
}
	
	public void openPlayStore(){
		// Views the app's store page with ACTION_VIEW; startActivity throws if no app can handle
		// it.
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=elbelix.rosary.prayers.offline"));
		startActivity(intent);
		}
	
	public void shareText() {
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.sharetext));
        intent.setType("text/plain");
        // Wraps the plain-text send intent in a chooser titled with the share string.
        intent = Intent.createChooser(intent, this.getString(R.string.share));
        startActivity(intent);
	}
	
	
	public void stopSpeech(){
		// tts is null until the first startSpeech.
		if (this.tts != null) {
        	tts.stop();
            tts.shutdown();
        }
	}

	public void startSpeech(){
	       // Releases the current engine before building its replacement.
	       stopSpeech();
	       tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
	           @Override
	           public void onInit(int status) {
	               // Nothing is spoken unless initialization reports SUCCESS.
	               if(status == TextToSpeech.SUCCESS){
	            	   
	            	   TextView tv = findViewById(R.id.textView1);
	            	   // Reads from the view, not from prayerText, so speech matches what is
	            	   // displayed.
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
		// Resets to the top so the next text is read from its start.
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
	// Defaults to 0 both without extras and when "number" is missing.
	prayerIndex = (extras != null) ? extras.getInt("number") : 0;
	loadPrayer(prayerIndex);
	// Plain setText here leaves the scroll position as it is, unlike showText.
	prayer.setText(prayerText);

	btndalsi.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			// Advances first, so from 60 the next step is 61 and opens Fin.
			prayerIndex = prayerIndex +1;
			loadPrayer(prayerIndex);
			showText(prayerText);

		}
	});
}



@Override
public boolean onCreateOptionsMenu(Menu menu) {
    
    getMenuInflater().inflate(R.menu.menu_display, menu);
    return true;
}

@Override
public void onDestroy() {
    // Releases speech when the activity is destroyed.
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
   
    // navrat only finishes this screen.
    case R.id.navrat:
    	finish();
        return true;
    
    case R.id.prev:
    	// Going back from 0 reaches -1; once more gives -2, which loadPrayer treats as out of
    	// range and opens Fin.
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
	 // Stops speech whenever another screen covers this one.
	 if (this.tts != null) {
    	tts.stop();
        tts.shutdown();
    }
super.onPause();
}

/**
 * The View parameter fits the click-handler signature; it only opens the options menu.
 */
public void opensettings(View v) { 
	this.openOptionsMenu();
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	// prayerIndex and prayerText are restored over what onCreate took from the intent extras.
	prayerIndex = savedInstanceState.getInt("number");
	prayerText = savedInstanceState.getString("answer");
	((TextView) findViewById(R.id.textView1)).setText(prayerText);
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// These keys are read back in onRestoreInstanceState and must stay the same.
	outState.putString("answer", prayerText); 
	outState.putInt("number", prayerIndex);
	
}
@Override
protected void onStop() {
	 // Releases the engine on stop as well, in case it was started after onPause.
	 if (this.tts != null) {
    	tts.stop();
        tts.shutdown();
    }
super.onStop();
}

}

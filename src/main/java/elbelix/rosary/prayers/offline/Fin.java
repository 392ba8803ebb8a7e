/*
 * Only inflates the fin layout and keeps no state; the stepping screens start it when they end.
 */
package elbelix.rosary.prayers.offline;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown after the last text of a stepping screen: the closing prayer.
 */
public class Fin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fin);
	}
}

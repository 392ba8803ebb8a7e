/*
 * Launcher that opens a screen by the class name stored in the tapped button's tag.
 */
package elbelix.rosary.prayers.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * First screen: one button for each prayer screen. Each button names its screen's class in its
 * tag.
 */
public class Uvo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uvo);
	}

	public void otvor(View v) {
		// getPackageName() is the application id, so this relies on it equalling the Java package;
		// a tag of Rad gives that package plus .Rad, and no extras are sent.
		startActivity(new Intent().setClassName(this, getPackageName() + "." + v.getTag()));
	}
}

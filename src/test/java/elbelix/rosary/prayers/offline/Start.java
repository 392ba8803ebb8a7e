/*
 * Builds the launcher screen through its full Robolectric lifecycle and prints the class and text
 * of every TextView in its view tree, walking depth-first in child order.
 */
package elbelix.rosary.prayers.offline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as its host, and prints what the first screen
 * shows: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		print(Robolectric.buildActivity(Uvo.class).setup().get().getWindow().getDecorView());
	}

	private static void print(View view) {
		// Buttons are TextViews too, so their labels are printed.
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Exercises the prayer screens through Robolectric by their strings and views. It covers the
 * launcher's buttons, the 61-step walk of the four stepping screens and how they end in Fin, the
 * prev menu and the number extra, text-to-speech chunking, the share, rate, menu and navrat
 * entries, and state kept over recreation. Expected texts are looked up by resource name, so the
 * test follows whatever the string resources hold rather than fixed sentences.
 */
package elbelix.rosary.prayers.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Order matches the launcher labels in launcherOpensEachScreen.
	 */
	private static final List<Class<? extends Activity>> SCREENS = List.of(Rad.class, Bol.class, Sla.class, Sve.class, Kor.class, Lor.class);
	/**
	 * The first four, which step through texts with btndalsi; index s here also picks
	 * MYSTERIES[s].
	 */
	private static final List<Class<? extends Activity>> STEPPING = SCREENS.subList(0, 4);
	private static final String[] MYSTERIES = { "radostny", "bolestny", "slavnostny", "svetla" };

	/**
	 * An unknown name gives id 0, and getString then throws Resources.NotFoundException, so a
	 * missing resource fails the test.
	 */
	private static String string(String name) {
		Context app = RuntimeEnvironment.getApplication();
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	/** The text that a stepping screen shows at index i. */
	private static String expected(String mysteries, int i) {
		if (i == 0) {
			return string("vmeneotca");
		} else if (i == 1) {
			return string("otcenas");
		} else if (i < 5) {
			// Indexes 2 to 4 give hailMary01 to hailMary03.
			return string("hailMary0" + (i - 1));
		} else if (i == 60) {
			return string("hailholyqueen");
		}
		// From index 5 the texts come in groups of 11: stage 0 is the mystery heading and stages 1
		// to 10 are hail01 to hail10. For i = 27, (27-5)%11 = 0 and (27-5)/11+1 = 3, giving
		// mystery3 plus the suffix; i = 28 gives hail01 and i = 59 gives hail10.
		int stage = (i - 5) % 11;
		return stage == 0 ? string("mystery" + ((i - 5) / 11 + 1) + mysteries) : string(String.format("hail%02d", stage));
	}

	private static String shown(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
	}

	private static View viewWithText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws IndexOutOfBoundsException when nothing matches, so callers also use it as an
		// assertion.
		return found.get(0);
	}

	private static void assertOpensFin(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The screen must both start Fin and finish itself.
		assertEquals(Fin.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void launcherOpensEachScreen() {
		Activity launcher = Robolectric.buildActivity(Uvo.class).setup().get();
		String[] labels = { "uvo_rad", "uvo_bol", "uvo_sla", "uvo_sve", "uvo_kor", "uvo_lor" };
		for (int i = 0; i < labels.length; i++) {
			viewWithText(launcher, string(labels[i])).performClick();
			Intent started = shadowOf(launcher).getNextStartedActivity();
			assertEquals(SCREENS.get(i).getName(), started.getComponent().getClassName());
			// No extras, so each screen starts from its default place.
			assertNull(started.getExtras());
			// Built from the started intent, as the system would build it.
			assertTrue(shown(Robolectric.buildActivity(SCREENS.get(i), started).setup().get()).length() > 0);
		}
	}

	@Test
	public void nextStepsFromZeroToSixtyThenOpensFin() {
		for (int s = 0; s < STEPPING.size(); s++) {
			Activity screen = Robolectric.buildActivity(STEPPING.get(s)).setup().get();
			// Checks indexes 0 to 60, 61 texts; the click after text 60 is the one that opens Fin.
			for (int i = 0; i <= 60; i++) {
				assertEquals(STEPPING.get(s).getSimpleName() + " at " + i, expected(MYSTERIES[s], i), shown(screen));
				screen.findViewById(R.id.btndalsi).performClick();
			}
			assertOpensFin(screen);
		}
		Activity fin = Robolectric.buildActivity(Fin.class).setup().get();
		// Fails unless the fin layout shows the fin text.
		viewWithText(fin, string("fin"));
	}

	@Test
	public void prevStepsBackToMinusBeadThenErrorAndFin_numberExtraStartsElsewhere() {
		for (int s = 0; s < STEPPING.size(); s++) {
			Activity screen = Robolectric.buildActivity(STEPPING.get(s)).setup().get();
			// prev from the first text shows minusovezrnko; a second prev shows error and opens
			// Fin.
			shadowOf(screen).clickMenuItem(R.id.prev);
			assertEquals(string("minusovezrnko"), shown(screen));
			shadowOf(screen).clickMenuItem(R.id.prev);
			assertEquals(string("error"), shown(screen));
			assertOpensFin(screen);

			// The number extra sets the starting index: 27 is the third mystery heading, and one
			// click moves to 28, hail01.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), STEPPING.get(s)).putExtra("number", 27);
			screen = Robolectric.buildActivity(STEPPING.get(s), intent).setup().get();
			assertEquals(expected(MYSTERIES[s], 27), shown(screen));
			screen.findViewById(R.id.btndalsi).performClick();
			assertEquals(expected(MYSTERIES[s], 28), shown(screen));
		}
	}

	@Test
	public void korAndLorShowTheChapletAndTheLitany() {
		assertEquals(string("korunka"), shown(Robolectric.buildActivity(Kor.class).setup().get()));
		assertEquals(string("litanie"), shown(Robolectric.buildActivity(Lor.class).setup().get()));
	}

	@Test
	public void ttsReadsTheShownText_longTextInOrderedChunks_stopttsShutsTheEngine() {
		StringBuilder longText = new StringBuilder();
		// Adds short numbered words until the text passes 9000 characters, so it has to be split.
		for (int i = 0; longText.length() < 9000; i++) {
			longText.append("slovo").append(i).append(' ');
		}
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = Robolectric.buildActivity(screenClass).setup().get();
			shadowOf(screen).clickMenuItem(R.id.tts);
			TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			// Nothing is spoken before onInit reports SUCCESS; the short shown text then goes out
			// as a single item.
			assertEquals(List.of(shown(screen)), shadowOf(tts).getSpokenTextList());

			// 3900 characters: no space follows the cut.
			((TextView) screen.findViewById(R.id.textView1)).setText(longText.substring(0, 3900));
			shadowOf(screen).clickMenuItem(R.id.tts);
			assertTrue("a second start shuts the first engine", shadowOf(tts).isShutdown());
			tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			// Under the limit the text is spoken complete, its pieces joining back exactly.
			assertEquals(longText.substring(0, 3900), String.join("", shadowOf(tts).getSpokenTextList()));

			((TextView) screen.findViewById(R.id.textView1)).setText(longText);
			shadowOf(screen).clickMenuItem(R.id.tts);
			tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			List<String> chunks = shadowOf(tts).getSpokenTextList();
			// At least three chunks, each under 4000 characters, that join back to the exact text,
			// so no character is dropped or added at the cuts.
			assertTrue(screenClass.getSimpleName(), chunks.size() >= 3);
			assertEquals(longText.toString(), String.join("", chunks));
			for (String chunk : chunks) {
				assertTrue(chunk.length() < 4000);
			}
			// QUEUE_ADD keeps later chunks from flushing earlier ones.
			assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts).getQueueMode());

			shadowOf(screen).clickMenuItem(R.id.stoptts);
			// stoptts both stops speech and shuts the engine.
			assertTrue(shadowOf(tts).isStopped());
			assertTrue(shadowOf(tts).isShutdown());
		}
	}

	@Test
	public void shareRateNavratAndTheMenuButton() {
		// As on a device without a hardware menu key, for the menu button check.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = Robolectric.buildActivity(screenClass).setup().get();
			shadowOf(screen).clickMenuItem(R.id.share);
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps a plain-text ACTION_SEND carrying the sharetext string.
			assertEquals(string("share"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals(string("sharetext"), share.getStringExtra(Intent.EXTRA_TEXT));

			shadowOf(screen).clickMenuItem(R.id.rate);
			Intent rate = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			// rate opens this app's store page.
			assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=elbelix.rosary.prayers.offline"), rate.getData());

			viewWithText(screen, string("menu")).performClick();
			// Lets queued main-thread work run before the popup is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shadowOf(screen.getApplication()).getLatestPopupWindow().isShowing());

			// navrat only finishes the screen; no next activity is checked.
			shadowOf(screen).clickMenuItem(R.id.navrat);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void placeAndTextSurviveRecreation() {
		for (int s = 0; s < STEPPING.size(); s++) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(STEPPING.get(s)).setup();
			// Two clicks reach index 2, hailMary01.
			controller.get().findViewById(R.id.btndalsi).performClick();
			controller.get().findViewById(R.id.btndalsi).performClick();
			String text = shown(controller.get());
			controller.recreate();
			Activity recreated = controller.get();
			// The field holding the current text has a different name in each class, so it is
			// picked by type, with Sla as the remaining case.
			String restored = recreated instanceof Sve ? ((Sve) recreated).currentText
					: recreated instanceof Bol ? ((Bol) recreated).prayerText
					: recreated instanceof Rad ? ((Rad) recreated).prayerText : ((Sla) recreated).prayerText;
			assertEquals(text, restored);
			assertEquals(text, shown(recreated));
			recreated.findViewById(R.id.btndalsi).performClick();
			// One more click gives index 3, hailMary02, showing that the index survived recreation
			// as well as the text.
			assertEquals(expected(MYSTERIES[s], 3), shown(recreated));
		}
	}
}

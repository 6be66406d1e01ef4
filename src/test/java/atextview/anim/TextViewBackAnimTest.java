/*
 * Tests TextViewBackAnim under Robolectric. The background is a scaled copy of one of the given
 * drawables, it changes every tick, its size comes from the static width or from an explicit unit
 * size, and onSetAlpha fades it together with the text. Background tasks run inline and time moves
 * only through idle, so every step is deterministic.
 */
package atextview.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TextViewBackAnimTest {

	static final int[] PICTURES = { R.drawable.ic_email, R.drawable.ic_exit };
	TextViewBackAnim view;

	@Before
	public void setUp() {
		// AsyncTasks run on the calling thread, so loading is done before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The static width is set before construction; the expected 50-pixel side is a quarter of
		// this 200.
		TextViewBackAnim.width = 200;
		view = new TextViewBackAnim(activity);
		view.setText("text");
		// One tick is 500 ms, so each idle(500) below is one turn.
		view.SetTick(500);
	}

	Bitmap background() {
		return ((BitmapDrawable) view.getBackground()).getBitmap();
	}

	/** The resource the background was scaled from. */
	int picture() {
		// Walks back two steps: the background was scaled from a bitmap, and that bitmap was
		// decoded from a drawable resource id.
		return shadowOf(shadowOf(background()).getCreatedFromBitmap()).getCreatedFromResId();
	}

	static void idle(int millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	@Test
	public void picturesTakeTurnsEachTickAtQuarterWidth() {
		view.setTypes(PICTURES);
		// Runs what is already posted without moving the clock.
		idle(0);
		assertEquals(PICTURES[0], picture());
		assertEquals(50, background().getWidth());
		assertEquals(50, background().getHeight());
		idle(500);
		assertEquals(PICTURES[1], picture());
		idle(500);
		assertEquals(PICTURES[0], picture());

		view.SetUnitWidthAndHeight(30, 20);
		assertEquals(30, background().getWidth());
		assertEquals(20, background().getHeight());
		// After resizing, either picture is accepted.
		assertTrue(picture() == PICTURES[0] || picture() == PICTURES[1]);
	}

	@Test
	public void singlePictureIsShownOnce() {
		view.setTypes(new int[] { R.drawable.ic_email });
		idle(1000);
		assertEquals(R.drawable.ic_email, picture());
		// With a single picture, the index must not change however long the clock runs.
		int shown = view.index;
		idle(5000);
		assertEquals(shown, view.index);
	}

	@Test
	public void setAlphaFadesTextAndBackgroundKeepingThePicture() {
		view.setTypes(PICTURES);
		idle(0);
		view.onSetAlpha(100);
		assertEquals(PICTURES[0], picture());
		// An unsigned shift by 24 isolates the alpha byte of the ARGB colour, so 255 doesn't come
		// out negative.
		assertEquals(100, view.getCurrentTextColor() >>> 24);
		assertEquals(100, ((BitmapDrawable) view.getBackground()).getAlpha());
	}
}

/*
 * Tests TouchImageView: loading an asset at a resolution limit or at full size, the tip toast and
 * working drag when the asset is missing, one-finger drag, two-finger pinch, zoomIn and zoomOut,
 * and the pinch scale being held between 0.1 and 10. Work runs inline and the looper is idled
 * after each load, so results are ready for the assertions.
 */
package obrilix.views.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

	static final String MAP = "2014062122004568overview.jpg";
	Activity activity;
	TouchImageView view;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new TouchImageView(activity);
		// Setting the view as content gives it a layout.
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
	}

	Bitmap load(String asset, int resolution) {
		view.loadBitmap(asset, resolution);
		// Delivers the result of the load to the view.
		ShadowLooper.idleMainLooper();
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** An event of the fingers at x0, y0, x1, y1, ... */
	void touch(int action, float... xy) {
		// Each pair of values is one finger, in pointer index order.
		int n = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new PointerProperties();
			// The ids equal the indices, so pointer 1 is the second pair.
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The long form of obtain takes the pointer count, properties and coordinates, so several
		// fingers fit in one event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0,
				1, 1, 0, 0, 0, 0));
	}

	void pinch(float fromSpacing, float toSpacing) {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Pointer down with index 1 shifted into the action bits means the second finger landed.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 100, 100 + fromSpacing, 100);
		// The spacing goes from fromSpacing to toSpacing; 100 to 200 is expected to double the
		// scale.
		touch(MotionEvent.ACTION_MOVE, 100, 100, 100 + toSpacing, 100);
	}

	float[] matrix() {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void loadBitmapFitsResolutionKeepingProportions() {
		Bitmap b = load(MAP, 1000);
		assertTrue(b.getWidth() <= 1000 && b.getHeight() <= 999);
		// The 2400 x 1600 asset keeps its 1.5 ratio.
		assertEquals(1.5, b.getWidth() / (double) b.getHeight(), 0.01);
		b = load(MAP, 0);
		// Resolution 0 loads the asset at its own size.
		assertEquals(2400, b.getWidth());
		assertEquals(1600, b.getHeight());
	}

	@Test
	public void missingAssetShowsResolutionTipAndDragStillWorks() {
		view.loadBitmap("missing.jpg", 1000);
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(obrilix.views.R.string.resolution_tip),
				ShadowToast.getTextOfLatestToast());
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 30, 40);
		float[] values = new float[9];
		// The field is read directly, since there is no drawable to go through.
		view.matrix.getValues(values);
		assertEquals(21, values[Matrix.MTRANS_X], 0.001);
	}

	@Test
	public void oneFingerDragsTwoFingersZoom() {
		load(MAP, 0);
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 30, 40);
		assertEquals(21, matrix()[Matrix.MTRANS_X], 0.001);
		assertEquals(31, matrix()[Matrix.MTRANS_Y], 0.001);
		touch(MotionEvent.ACTION_UP, 30, 40);
		pinch(100, 200);
		assertEquals(2, matrix()[Matrix.MSCALE_X], 0.001);
		view.zoomIn();
		// 2 to 2.2 and then to 1.98 matches a factor of 1.1 for zoomIn and 0.9 for zoomOut.
		assertEquals(2.2, matrix()[Matrix.MSCALE_X], 0.001);
		view.zoomOut();
		assertEquals(1.98, matrix()[Matrix.MSCALE_X], 0.001);
	}

	@Test
	public void pinchIsClampedBetweenTenthAndTen() {
		load(MAP, 0);
		for (int i = 0; i < 30; i++)
			view.zoomIn();
		pinch(100, 200);
		// However far zoomIn went, the pinch result ends at 10.
		assertEquals(10, matrix()[Matrix.MSCALE_X], 0.001);
		for (int i = 0; i < 60; i++)
			view.zoomOut();
		pinch(200, 100);
		// Likewise, it ends at 0.1 however far zoomOut went.
		assertEquals(0.1, matrix()[Matrix.MSCALE_X], 0.001);
	}
}

/*
 * Tests ImageSurfaceView inside MapWorldActivity: the viewport opens centred on the 2400 x 1600
 * map and moves against the finger, stopping at the edges. It also tests the resolution menu,
 * which marks the saved entry, halves the map at 1500 and keeps that choice for the next start.
 */
package dsg.app.chinamap;

import static dsg.app.chinamap.MapWorldActivityTest.mapView;
import static dsg.app.chinamap.MapWorldActivityTest.start;
import static dsg.app.chinamap.MapWorldActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import dsg.app.android.map.ImageSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	static void touch(ImageSurfaceView view, int action, float x, float y) {
		// Both timestamps and the meta state are 0; dispatchTouchEvent reaches onTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void mapOpensAtItsCentre() {
		ImageSurfaceView view = mapView(start());
		Rect viewport = view.getViewport();
		assertEquals(view.getWidth(), viewport.width());
		assertEquals(view.getHeight(), viewport.height());
		// Same formula as setViewportCenter: (picture - view) / 2.
		assertEquals((2400 - view.getWidth()) / 2, viewport.left);
		assertEquals((1600 - view.getHeight()) / 2, viewport.top);
	}

	@Test
	public void dragMovesViewportAgainstFingerAndStopsAtEdge() {
		ImageSurfaceView view = mapView(start());
		// The surface comes up as on a device; Robolectric's gives no canvas to draw on.
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Each callback's surfaceCreated is called directly, which sets surfaceReady.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		Rect before = view.getViewport();
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// The finger moves right 50 and up 30, so the viewport goes left 50 and down 30.
		touch(view, MotionEvent.ACTION_MOVE, 150, 70);
		Rect moved = view.getViewport();
		assertEquals(before.left - 50, moved.left);
		assertEquals(before.top + 30, moved.top);
		// The corner's target is far past the right and top edges, so the clamp leaves it at 2400
		// - width and 0.
		touch(view, MotionEvent.ACTION_MOVE, -5000, 5000);
		Rect edge = view.getViewport();
		assertEquals(2400 - view.getWidth(), edge.left);
		assertEquals(0, edge.top);
	}

	static AlertDialog openResolutionMenu(MapWorldActivity activity) {
		tap(activity.resolution);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static MenuItem item(AlertDialog menu, int i) {
		// The menu's entries are the MenuItems held in the dialog's adapter.
		return (MenuItem) shadowOf(menu).getAdapter().getItem(i);
	}

	@Test
	public void resolutionMenuChecksSavedEntryInItsHeader() {
		MapWorldActivity activity = start();
		AlertDialog menu = openResolutionMenu(activity);
		assertEquals(4, shadowOf(menu).getAdapter().getCount());
		assertTrue(item(menu, 0).isChecked());
		assertFalse(item(menu, 3).isChecked());
		// The title carries the saved resolution, which is entry 0, the one checked.
		assertEquals(activity.getString(R.string.resolution) + "8000",
				((ShadowDialog) shadowOf(menu)).getTitle().toString());
	}

	@Test
	public void chosenResolutionHalvesWideMapAndIsKept() {
		MapWorldActivity activity = start();
		AlertDialog menu = openResolutionMenu(activity);
		assertEquals("1500", item(menu, 3).getTitle().toString());
		shadowOf(menu).clickOnItem(3);
		ShadowLooper.idleMainLooper();
		// 2400 x 1600 with a limit of 1500 gives sampleSize 2, that is 1200 x 800.
		assertEquals(1200, mapView(activity).getPictureWidth());
		assertEquals(800, mapView(activity).getPictureHeight());

		// A fresh activity reads the saved choice, so it opens at 1200 too.
		MapWorldActivity next = start();
		assertEquals(1200, mapView(next).getPictureWidth());
		assertTrue(item(openResolutionMenu(next), 3).isChecked());
	}
}

/*
 * Tests MapWorldActivity's buttons and menu. At start the wide map shows under square buttons.
 * Left and right step through the two maps, wrapping at both ends, with a toast naming each map.
 * The list button opens a menu of tell and the maps. Fullscreen toggles, and exit asks for
 * confirmation. The chosen map and fullscreen state carry over to the next start. start, mapView
 * and tap are shared with the other test classes in this package.
 */
package dsg.app.chinamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dsg.app.android.map.ImageSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapWorldActivityTest {

	static MapWorldActivity start() {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(MapWorldActivity.class).setup().get();
	}

	static ImageSurfaceView mapView(MapWorldActivity activity) {
		RelativeLayout container = activity.findViewById(R.id.layoutContainer);
		// The map view is expected as the container's first child.
		return (ImageSurfaceView) container.getChildAt(0);
	}

	/** A finger going down on the view, as Android delivers it. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Sends only a down event at (1, 1), so the buttons are expected to act on the down alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Runs any work posted by the touch before the test checks the result.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsFirstMapUnderSquareButtons() {
		MapWorldActivity activity = start();
		// The first map is the wide one, 2400 x 1600.
		assertEquals(2400, mapView(activity).getPictureWidth());
		// Each button side is a fifth of the shorter of the static width and height.
		int side = Math.min(MapWorldActivityBase.width, MapWorldActivityBase.height) / 5;
		for (TextView button : new TextView[] { activity.zoomin, activity.zoomout,
				activity.fullscreen, activity.left, activity.right, activity.resolution,
				activity.list, activity.exit }) {
			Drawable background = button.getBackground();
			assertTrue(background instanceof BitmapDrawable);
			assertEquals(side, ((BitmapDrawable) background).getBitmap().getWidth());
			assertEquals(side, ((BitmapDrawable) background).getBitmap().getHeight());
		}
	}

	@Test
	public void rightStepsToNextMapWithToastAndKeepsItForNextStart() {
		MapWorldActivity activity = start();
		tap(activity.right);
		// The next map is 1600 wide.
		assertEquals(1600, mapView(activity).getPictureWidth());
		assertEquals(activity.getString(R.string.attraction), ShadowToast.getTextOfLatestToast());
		// A new activity opens on the map that was last shown.
		assertEquals(1600, mapView(start()).getPictureWidth());
	}

	@Test
	public void leftAndRightWrapAtBothEnds() {
		MapWorldActivity activity = start();
		tap(activity.left);
		// Left from index 0 wraps to 1, the last of the two maps.
		assertEquals(1, activity.idxPic);
		assertEquals(1600, mapView(activity).getPictureWidth());
		tap(activity.right);
		// Right from the last index wraps back to 0.
		assertEquals(0, activity.idxPic);
		assertEquals(activity.getString(R.string.nature), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listOpensMenuOfTellAndMapsAndShowsChosenMap() {
		MapWorldActivity activity = start();
		tap(activity.list);
		// The list button opens the options menu, which the shadow exposes.
		Menu menu = shadowOf(activity).getOptionsMenu();
		// One tell entry followed by the two maps.
		assertEquals(3, menu.size());
		assertEquals(activity.getString(R.string.tell), menu.getItem(0).getTitle().toString());
		assertNotNull(menu.getItem(0).getIcon());
		assertEquals(activity.getString(R.string.attraction), menu.getItem(2).getTitle().toString());
		// Item 2 is the second map, attraction.
		shadowOf(activity).clickMenuItem(2);
		assertEquals(1600, mapView(activity).getPictureWidth());
	}

	@Test
	public void tellStartsAnEmailAndKeepsTheMap() {
		// The controller is kept so the activity can be paused and resumed afterwards.
		ActivityController<MapWorldActivity> controller = Robolectric.buildActivity(MapWorldActivity.class).setup();
		MapWorldActivity activity = controller.get();
		tap(activity.right);
		tap(activity.list);
		shadowOf(activity).clickMenuItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("message/rfc822", intent.getType());
		assertEquals(activity.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.tell), intent.getStringExtra(Intent.EXTRA_TEXT));
		// Pausing and resuming, as when returning from the mail app, keeps the second map.
		controller.pause().resume();
		assertEquals(1600, mapView(activity).getPictureWidth());
	}

	@Test
	public void tellWithoutEmailAppShowsNotSupported() {
		MapWorldActivity activity = start();
		// With activity checking on, startActivity throws ActivityNotFoundException when nothing
		// handles the intent, so the toast path runs.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.sendEmail();
		assertEquals(activity.getString(R.string.feature_not_support), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullScreenTogglesAndIsRestoredAtNextStart() {
		MapWorldActivity activity = start();
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// The activity starts in fullscreen.
		assertEquals(flag, activity.getWindow().getAttributes().flags & flag);
		tap(activity.fullscreen);
		assertEquals(0, activity.getWindow().getAttributes().flags & flag);
		// A new start reads back the switched-off state.
		assertEquals(0, start().getWindow().getAttributes().flags & flag);
	}

	@Test
	public void exitAsksAndYesFinishes() {
		MapWorldActivity activity = start();
		tap(activity.exit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.you_sure_main), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's posted work run before checking.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitNoKeepsTheMap() {
		MapWorldActivity activity = start();
		tap(activity.exit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// No closes the dialog while the activity and its first map stay.
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(2400, mapView(activity).getPictureWidth());
	}
}

/*
 * Starts MapWorldActivity as a device would and prints the current map with its shown size and
 * viewport, each button's background size, and whether the ad strip is on top. Before printing, it
 * brings another child forward and lets 25 seconds run.
 */
package dsg.app.chinamap;

import java.util.concurrent.TimeUnit;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dsg.app.android.map.ImageSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does and prints what the screen holds. Asserts nothing; the default
 * test run skips it: mvn -q test -Dtest=StartMapWorld -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartMapWorld {

	@Test
	public void start() {
		MapWorldActivity activity = Robolectric.buildActivity(MapWorldActivity.class).setup().get();
		RelativeLayout container = activity.findViewById(R.id.layoutContainer);
		// Something else in front, to see whether a received ad brings the ad strip back.
		container.getChildAt(1).bringToFront();
		// Twenty-five seconds covers one 20-second ad interval after the first load.
		ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);

		ImageSurfaceView view = (ImageSurfaceView) container.getChildAt(0);
		String[] names = activity.strMenus;
		// Prints only the entry at the current map index.
		for (int i = 0; i < names.length; i++)
			if (i == activity.idxPic)
				System.out.println("map: " + names[i] + ".jpg ("
						+ activity.getString(activity.idMenus[i]) + "), shown at "
						+ view.getPictureWidth() + "x" + view.getPictureHeight()
						+ ", viewport " + view.getViewport().toShortString());
		for (TextView button : new TextView[] { activity.zoomin, activity.zoomout,
				activity.left, activity.fullscreen, activity.resolution, activity.right,
				activity.list, activity.exit }) {
			// Buttons are expected to carry bitmap backgrounds; any other drawable would throw
			// here.
			BitmapDrawable background = (BitmapDrawable) button.getBackground();
			System.out.println("button " + button.getText() + ": "
					+ background.getBitmap().getWidth() + "x"
					+ background.getBitmap().getHeight());
		}
		// The last child draws on top.
		View front = container.getChildAt(container.getChildCount() - 1);
		System.out.println("ad strip in front: "
				+ (front.getId() == R.id.LinearLayoutadSmaatoView));
	}
}

package dsg.app.chinamap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dsg.app.android.map.ImageSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapWorldActivityTest {

	static MapWorldActivity start() {
		return Robolectric.buildActivity(MapWorldActivity.class).setup().get();
	}

	static ImageSurfaceView mapView(MapWorldActivity activity) {
		RelativeLayout container = activity.findViewById(R.id.layoutContainer);
		return (ImageSurfaceView) container.getChildAt(0);
	}

	@Test
	public void startShowsFirstMapUnderSquareButtons() {
		MapWorldActivity activity = start();
		// The first map is the wide one, 2400 x 1600.
		assertEquals(2400, mapView(activity).getPictureWidth());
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
}

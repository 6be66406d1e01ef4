/*
 * Tests MapWorldActivity's banner timing and button fading, using the Robolectric main looper as
 * the clock. A load happens at start and every 20 seconds while resumed, and none while paused. A
 * received ad brings the ad strip to the front, and an adspace id that is not a number is logged
 * while loading goes on. Button backgrounds fade only while the activity is resumed.
 */
package dsg.app.chinamap;

import static dsg.app.chinamap.MapWorldActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.smaato.soma.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsAndFadeTest {

	/**
	 * JUnit builds a new instance for each test, so the count starts at 0 every time.
	 */
	int loads = 0;

	static void idleSeconds(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void bannerLoadsAtStartThenEvery20SecondsWhileResumed() {
		ActivityController<MapWorldActivity> controller = Robolectric
				.buildActivity(MapWorldActivity.class).create();
		BannerView banner = controller.get().findViewById(R.id.bannerViewSmaato);
		// The adspace id comes from the string resource, parsed as a long.
		assertEquals(Long.parseLong(controller.get().getString(R.string.smaatoId)),
				banner.getAdSettings().getAdspaceId());
		banner.addAdListener((downloader, received) -> loads++);
		controller.start().postCreate(null).resume().visible();
		// Runs the load that starting and resuming posted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, loads);
		idleSeconds(20);
		assertEquals(2, loads);
		idleSeconds(20);
		assertEquals(3, loads);
		controller.pause();
		// A paused minute would cover three intervals, and the count must not move.
		idleSeconds(60);
		assertEquals(3, loads);
		controller.resume();
		idleSeconds(20);
		// Only one more load after 20 seconds, so nothing queued during the pause fires on resume.
		assertEquals(4, loads);
	}

	@Test
	public void receivedAdBringsAdStripToFront() {
		MapWorldActivity activity = start();
		RelativeLayout container = activity.findViewById(R.id.layoutContainer);
		// Pushes the ad strip out of the last, topmost child position.
		container.getChildAt(1).bringToFront();
		// Twenty seconds covers one load and one received ad.
		idleSeconds(20);
		assertEquals(R.id.LinearLayoutadSmaatoView,
				container.getChildAt(container.getChildCount() - 1).getId());
	}

	@Test
	public void adspaceIdThatIsNoNumberIsLoggedAndAdsGoOn() {
		MapWorldActivity activity = start();
		BannerView banner = activity.findViewById(R.id.bannerViewSmaato);
		banner.addAdListener((downloader, received) -> loads++);
		// app_name is passed as the adspace id resource, a string that does not parse as a number.
		activity.setIdsAdsActivity(R.id.LinearLayoutadSmaatoView, R.id.bannerViewSmaato,
				R.string.app_name);
		// Forces a load with the new ids.
		activity.refreshAds();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("AdsActivity").get(0).msg.startsWith("ep=="));
		// Exactly one load still arrives despite the parse failure.
		assertEquals(1, loads);
	}

	@Test
	public void buttonsFadeWhileResumedOnly() {
		ActivityController<MapWorldActivity> controller = Robolectric
				.buildActivity(MapWorldActivity.class).setup();
		// setup runs the activity through resume, so fading is under way.
		BitmapDrawable background = (BitmapDrawable) controller.get().left.getBackground();
		int alpha = background.getAlpha();
		idleSeconds(1);
		// One second of resumed time changes the alpha.
		assertNotEquals(alpha, background.getAlpha());
		controller.pause();
		alpha = background.getAlpha();
		idleSeconds(1);
		// While paused, the alpha stays frozen.
		assertEquals(alpha, background.getAlpha());
	}
}

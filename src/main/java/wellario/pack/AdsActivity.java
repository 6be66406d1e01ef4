/*
 * Base activity that shows a banner ad inside a layout whose view and string ids the subclass
 * supplies. setIdsAdsActivity must come before refreshAds, because initAds looks the views up by
 * those ids. A Handler posts message 0 every 20 seconds. Each tick calls getAds, which initialises
 * the views once and then asks the banner for a new ad. onPause cancels the pending tick and
 * onResume schedules it again.
 */
package wellario.pack;

import obrilix.log.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

import wellario.core.BackActivity;

public class AdsActivity extends BackActivity implements AdListenerInterface {
	/**
	 * Subclasses subtract this from the screen height to leave room for the banner.
	 */
	public static final int ADS_HEIGHT = 50;

	static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	static final String adViewTag = "adView";

	boolean ispaid = false;

	final String TAG = "AdsActivity";

	RelativeLayout linearLayoutSlidemeView;
	RelativeLayout linearLayoutSmaatoView;

	int id_LinearLayoutadSmaatoView;
	int id_bannerViewSmaato;
	int string_smaatoId;

	public void setIdsAdsActivity(int idLinearLayoutadSmaatoView,
			int idbannerViewSmaato, int stringsmaatoId) {
		id_LinearLayoutadSmaatoView = idLinearLayoutadSmaatoView;
		id_bannerViewSmaato = idbannerViewSmaato;
		string_smaatoId = stringsmaatoId;
	}

	/**
	 * Clearing the flag makes initAds look up the views and configure the banner again.
	 */
	public void refreshAds() {
		isInitAds = false;
		initAds();
	}

	public void requestFullScreen() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first ad tick comes 20 s after creation; onResume reschedules it through sleep.
		mADHandler.sleep(MILLIS_PER_TICK_AD);
	}

	public String keywords() {
		return null;
	}

	boolean isSmaatoInit = false;

	@Override
	public void onPause() {
		mADHandler.removeMessages(0);
		super.onPause();

	}

	@Override
	public void onResume() {
		mADHandler.sleep(MILLIS_PER_TICK_AD);
		super.onResume();
	}

	private static final int MILLIS_PER_TICK_AD = 1000 * 20;

	class RefreshHandlerAd extends Handler {
		@Override
		public void handleMessage(Message msg) {
			getAds();
			mADHandler.sleep(MILLIS_PER_TICK_AD);
		}

		public void sleep(long delayMillis) {
			// Removing first keeps at most one pending message 0, even though onCreate and
			// onResume both call sleep.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	private RefreshHandlerAd mADHandler = new RefreshHandlerAd();

	private void smaatoInit() {
		try {

			if (mSmaatoBanner != null) {
				mSmaatoBanner.setAutoReloadEnabled(true);
				mSmaatoBanner.addAdListener(this);
				mSmaatoBanner.getAdSettings().setAdType(AdType.ALL);
				String s_smaatoId = getString(string_smaatoId);
				// The ad space id string resource must hold an integer. A parse failure is caught
				// below and logged, and isSmaatoInit stays false.
				int id = Integer.parseInt(s_smaatoId);
				mSmaatoBanner.getAdSettings().setAdspaceId(id);
				// Smaato publisher id placeholder
				mSmaatoBanner.getAdSettings().setPublisherId(0);
				mSmaatoBanner.setLocationUpdateEnabled(true);
				mSmaatoBanner.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean bret = false;
						try {

							// Touches go to the banner; any exception is printed and the touch is
							// reported as not handled.
							bret = mSmaatoBanner.onTouchEvent(event);
						} catch (Exception e) {

							e.printStackTrace();
						}
						return bret;
					}
				});

			}
			isSmaatoInit = true;
		} catch (Exception e) {
			Log.v(TAG, "ep==" + e.getMessage());
		}
	}

	private BannerView mSmaatoBanner = null;

	@Override
	public void onReceiveAd(AdDownloaderInterface arg0,
			ReceivedBannerInterface arg1) {
		// Raises the ad container above the other children of its parent when an ad arrives.
		linearLayoutSmaatoView.bringToFront();

	}

	boolean isInitAds = false;

	void initAds() {
		if (isInitAds)
			return;
		isInitAds = true;
		linearLayoutSmaatoView = (RelativeLayout) this
				.findViewById(id_LinearLayoutadSmaatoView);

		mSmaatoBanner = (BannerView) this.findViewById(id_bannerViewSmaato);
		smaatoInit();
		smaatoRequest();
	}

	void getAds() {
		// initAds returns at once after its first run, so later ticks only request a new banner.
		initAds();
		smaatoRequest();
	}

	private void smaatoRequest() {
		// smaatoInit runs before every load, so the banner settings and listeners are applied
		// again on each request.
		smaatoInit();
		if (mSmaatoBanner != null) {
			mSmaatoBanner.asyncLoadNewBanner();
		}
	}

}

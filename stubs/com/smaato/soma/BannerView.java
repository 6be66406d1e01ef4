/*
 * Stand-in for the ad SDK of an ad service that is not available here: only what the app calls,
 * contacting no network.
 */
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/** The banner: each load hands every listener a received ad on the main thread. */
public class BannerView extends View implements AdDownloaderInterface {
	private final AdSettings adSettings = new AdSettings();
	private final CopyOnWriteArrayList<AdListenerInterface> listeners = new CopyOnWriteArrayList<AdListenerInterface>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Both flags are stored but never read, so this stub never reloads on its own, unlike the real
	 * banner's automatic reload.
	 */
	private boolean autoReloadEnabled;
	private boolean locationUpdateEnabled;

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setAutoReloadEnabled(boolean enabled) {
		autoReloadEnabled = enabled;
	}

	public void setLocationUpdateEnabled(boolean enabled) {
		locationUpdateEnabled = enabled;
	}

	@Override
	public void addAdListener(AdListenerInterface listener) {
		listeners.addIfAbsent(listener);
	}

	public void asyncLoadNewBanner() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Every load reports success with an empty banner; the real SDK can also hand
				// listeners a failed load.
				ReceivedBannerInterface banner = new ReceivedBannerInterface() {
				};
				for (AdListenerInterface listener : listeners)
					listener.onReceiveAd(BannerView.this, banner);
			}
		});
	}
}

/*
 * Stand-in for the ad SDK of an ad service that is not available here: only what the app calls,
 * contacting no network.
 */
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}

/*
 * Stand-in for the ad SDK of an ad service that is not available here: only what the app calls,
 * contacting no network.
 */
package com.smaato.soma;

public interface AdDownloaderInterface {
	void addAdListener(AdListenerInterface listener);
}

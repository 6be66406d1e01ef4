/*
 * Stand-in for the ad SDK of an ad service that is not available here: only what the app calls,
 * contacting no network.
 */
package com.smaato.soma;

/** What a banner asks for, kept as plain state. */
public class AdSettings {
	private AdType adType;
	private long adspaceId;
	private long publisherId;

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}

	public long getAdspaceId() {
		return adspaceId;
	}

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}
}

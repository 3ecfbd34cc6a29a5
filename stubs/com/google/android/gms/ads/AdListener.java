// Stand-in for the ad SDK's listener (an ad service, not served here): the app overrides what it needs.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdClosed() {}
}

// Stand-in for InMobi's interstitial ad: load() reports success and show() reports the ad as
// displayed to the listener; no ad is fetched or shown.
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public class InMobiInterstitial {

    private final InterstitialAdListener2 listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    public void load() {
        // Succeeds before load() returns, where the SDK reports later and may call onAdLoadFailed
        // instead.
        listener.onAdLoadSucceeded(this);
    }

    public void show() {
        // Only onAdDisplayed fires here; onAdWillDisplay and, on closing, onAdDismissed never do.
        listener.onAdDisplayed(this);
    }

    public interface InterstitialAdListener2 {
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
    }
}

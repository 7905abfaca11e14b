/*
 * Full-screen activity that keeps the screen awake and whose whole content is a GameView. onCreate
 * initializes the InMobi SDK and starts loading an interstitial. The listener's load-success
 * callback sets adLoaded, and onPause shows the ad when that flag is set. Pressing back opens a
 * fresh MainActivity with a fade and closes this one.
 */
package com.talrolio.helicopter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class Game extends Activity{

    InMobiInterstitial interstitial;
    /**
     * onAdLoadSucceeded sets this and onPause clears it, so a loaded ad is shown once.
     */
    boolean adLoaded = false;

    /**
     * Only the load-success callback does anything. Every other event, including a failed load, is
     * ignored, so adLoaded stays false and onPause shows nothing.
     */
    InMobiInterstitial.InterstitialAdListener2 adListener = new InMobiInterstitial.InterstitialAdListener2() {

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            adLoaded = true;
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window feature and flags are set before setContentView below, because
        // requestWindowFeature fails if it is called after content has been set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Screen Does not fall to Sleep Mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // for full screen game

        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID");

        // Loading is asynchronous: load() returns at once and the result arrives later through
        // adListener, so a pause before it completes shows no ad.
        interstitial = new InMobiInterstitial(this, 1485323852077L, adListener);
        interstitial.load();

        setContentView(new GameView(this)); // Take the view from GameView and set to current activity Layout
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Show the interstitial once it has loaded
        if (adLoaded) {
            adLoaded = false;
            interstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A new menu instance is started because MainActivity finishes itself when it launches the
        // game, which leaves nothing on the back stack to return to.
        Intent intent= new Intent (Game.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        //close parent activity
        finish();

    }
}

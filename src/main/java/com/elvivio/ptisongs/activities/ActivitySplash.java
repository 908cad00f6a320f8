/*
 * Shows the splash layout for three seconds, then opens MainActivity and closes itself. Before the
 * timer starts it sets up the Facebook SDK, creates the interstitial ad preloader and gets the
 * analytics instance, and keeps the last two in static fields of the application class. onDestroy
 * cancels the timer, so a splash that closes early never starts MainActivity.
 */
package com.elvivio.ptisongs.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.elvivio.ptisongs.Ads.PreLoadIntersitial;
import com.elvivio.ptisongs.Analaytics.AnalyticSingaltonClass;
import com.elvivio.ptisongs.MySuperAppApplication;
import com.elvivio.ptisongs.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class ActivitySplash extends AppCompatActivity {
    /**
     * Kept as a field so that onDestroy can cancel it.
     */
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Initialize Facebook
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Runs only on API 15 (ICE_CREAM_SANDWICH_MR1) or newer; on older devices the Facebook
            // SDK is not set up here.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }

        //Initialize Ads
        MySuperAppApplication.mPreLoadIntersitial = new PreLoadIntersitial(this);

        //Initialize Google Analytics
        MySuperAppApplication.googleAnalytics = AnalyticSingaltonClass.getInstance(this);

        //SplashTimer
        timer = new CountDownTimer(3000, 1000) {

            // Ticks every second but does nothing on a tick; only the 3000 ms total matters.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                // finish takes the splash off the back stack, so Back from MainActivity does not
                // return to it.
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}

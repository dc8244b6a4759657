/*
 * Shows a portrait splash screen with a banner ad for a fixed delay and then opens MainActivity2.
 * The timer started in onCreate does the hand-off, and onDestroy cancels it. That way a splash
 * that is already gone does not launch the next screen.
 */
package com.elmemex.btssong;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SplashScreen extends AppCompatActivity {

    private AdView mAdView;
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash_screen);

        mAdView = findViewById(R.id.ad_view);


        AdRequest adRequest= new AdRequest.Builder().addTestDevice("").build();

        mAdView.loadAd(adRequest);



        // The countdown is 6000 ms in 1000 ms ticks. Only onFinish does work, so the splash lasts
        // about 6 seconds, unless the splash is destroyed first.
        timer = new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // finish() follows so that Back from MainActivity2 does not return to the splash.
                Intent i = new Intent(getBaseContext(), MainActivity2.class);
                startActivity(i);
                finish();
            }

        }.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from starting MainActivity2 once the splash has been
        // destroyed.
        timer.cancel();
    }
}

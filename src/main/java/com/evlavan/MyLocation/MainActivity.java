/*
 * Sets up the launcher screen: on a first creation it adds HomeFragment as the whole content view,
 * and on every creation it creates the notification channel and starts AdServerServiceV2.
 */
package com.evlavan.MyLocation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlavan.MyLocation.fragment.HomeFragment;
import com.evlavan.MyLocation.service.AdServerServiceV2;
import com.evlavan.MyLocation.util.MyLog;
import com.evlavan.MyLocation.util.NotificationHelper;

/**
 * The launcher screen: hosts HomeFragment, creates the status bar notification's channel and starts
 * the ad kind check.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLog.info("MainActivity", "MyLocation", "onCreate()");
        super.onCreate(savedInstanceState);

        // The fragment is added only when there is no saved state, because after a recreation such
        // as a rotation the fragment manager restores HomeFragment itself, and adding it again
        // would stack a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }

        NotificationHelper.createChannel(this);
        // This runs on every onCreate, including recreations, so the service can receive several
        // start commands over the activity's life.
        startService(new Intent(this, AdServerServiceV2.class));
    }
}

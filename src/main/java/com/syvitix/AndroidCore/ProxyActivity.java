/*
 * Trampoline activity: on creation it registers as an App exit listener, increments a static
 * counter, forwards to TdxAndroidActivity and finishes at once. A launch intent with a data URI is
 * reused, so the URI and its extras reach the target. Without a data URI, a fresh empty intent is
 * sent instead.
 */
package com.syvitix.AndroidCore;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class ProxyActivity extends FragmentActivity implements App.ExitListener {
    private App myApp;
    private static int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myApp = (App) getApplicationContext();
        myApp.addExitListener(this);
        count ++;


        Intent proxyIntent = getIntent();
        proxyIntent.getIntExtra("MoveTaskToActivity", 0 );
        if(proxyIntent.getData() == null){
            proxyIntent = new Intent();
        }

        // setFlags replaces all flags on the reused intent, and SINGLE_TOP delivers to an instance
        // already on top instead of creating another.
        proxyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target is named by a string, so a class with exactly this name must exist in the
        // package.
        proxyIntent.setClassName(this, "com.syvitix.Android.TdxAndroidActivity");

        startActivity(proxyIntent);


        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void exit() {
    }
}

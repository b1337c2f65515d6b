/*
 * Relays the intent that started it, extras included, to the main activity class, then finishes
 * while still in onCreate.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 辅助界面: 收到推送附加数据后转给主界面并关闭
 */
public class tdxAuxiliaryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, "com.syvitix.Android.TdxAndroidActivity");
        // SINGLE_TOP delivers the intent to a main activity already on top instead of stacking a
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}

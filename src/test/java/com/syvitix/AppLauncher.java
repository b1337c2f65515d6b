package com.syvitix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.ProxyActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does: ProxyActivity, then the activity it starts.
 */
public class AppLauncher {
    public static TdxAndroidActivity launch() {
        // The app's singletons outlive one test in Robolectric's sandbox: start each test logged out.
        tdxAppFuncs.getInstance().SetJyLogin(false);
        tdxAppFuncs.getInstance().SetSSGGFlag(true);
        tdxProcessJy.getInstance().SetTradeLock(false);
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        Intent next = shadowOf(proxy).getNextStartedActivity();
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews (buttons included) under a view, in tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

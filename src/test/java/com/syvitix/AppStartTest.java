/*
 * Checks that a launcher start lands on the home page: the current view's type, the app's run
 * state and three of the labels the screen shows.
 */
package com.syvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheHomePage() {
        TdxAndroidActivity activity = AppLauncher.launch();

        // The expected view type and run state are compared exactly as the app reports them
        // through its singleton.
        assertEquals(0x2F400000, tdxAppFuncs.getInstance().GetViewManage().GetCurView().mViewType);
        assertEquals(3, tdxAppFuncs.getInstance().GetTdxAppRunStat());
        List<String> texts = AppLauncher.visibleTexts(activity.getWindow().getDecorView());
        // The list is the assertion message, so a failure prints every visible text.
        assertTrue(texts.toString(), texts.contains("首页"));
        assertTrue(texts.toString(), texts.contains("行情"));
        assertTrue(texts.toString(), texts.contains("龙虎榜"));
    }
}

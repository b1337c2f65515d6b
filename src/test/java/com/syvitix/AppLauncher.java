/*
 * Test helpers that drive the app inside Robolectric the way a user would. launch resets flags on
 * the app-wide singletons, builds ProxyActivity, takes the intent it started and builds
 * TdxAndroidActivity from that intent, then drains the main looper. tap, signInToTrade and the
 * view searches walk the view tree down from a root such as a window's decor view. Most actions
 * end with idle, because work the app queues on the main looper has not run until the looper is
 * drained.
 */
package com.syvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.ProxyActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does: ProxyActivity, then the activity it starts.
 */
public class AppLauncher {
    /**
     * The flags are set before either activity is created, so the start reads them.
     * TdxAndroidActivity is then built from the very intent ProxyActivity started, so whatever
     * ProxyActivity put in that intent reaches it.
     */
    public static TdxAndroidActivity launch() {
        // The app's singletons outlive one test in Robolectric's sandbox: start each test logged out.
        tdxAppFuncs.getInstance().SetJyLogin(false);
        tdxAppFuncs.getInstance().SetSSGGFlag(true);
        tdxProcessJy.getInstance().SetTradeLock(false);
        // 已同意隐私协议, 首次启动的隐私页不出现 (ModulesTest 的首次启动自行启动)
        tdxAppFuncs.getInstance().SetAgreePrivacyPolicy(org.robolectric.RuntimeEnvironment.getApplication(), true);
        // setup() takes the activity through create, start, resume and visible, so the activity
        // ProxyActivity starts during its start is already recorded when the next line reads it.
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        // getNextStartedActivity removes the intent from the shadow's queue of started activities,
        // so it can be read only once.
        Intent next = shadowOf(proxy).getNextStartedActivity();
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class, next).setup().get();
        // Runs whatever the activity queued on the main looper during setup, before the caller
        // inspects the screen.
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the tasks on the main looper that are due at the current clock; tasks delayed past
        // it stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews (buttons included) under a view, in tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first visible TextView showing exactly this text, or null. */
    public static TextView findText(View view, String text) {
        // A hidden or gone view hides its whole subtree, so the search stops here even when a
        // child is itself marked visible.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // contentEquals compares characters, so a styled or spanned text matches the plain string,
        // while a substring or extra whitespace does not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            // Depth first in child order, so when two views show the same text, the one earlier in
            // the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest clickable view that holds it gets the click. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null)
            throw new AssertionError("no visible text " + text + " in " + visibleTexts(root));
        // Climbs from the label to its first clickable ancestor, the way a touch on a label inside
        // a row reaches the row's listener.
        while (!view.isClickable())
            view = (View) view.getParent();
        // performClick calls the listener directly without a touch event, and idle then runs
        // whatever the listener queued.
        view.performClick();
        idle();
    }

    /** Taps 交易 on the bottom bar and signs in to the stand-in's account. */
    public static void signInToTrade(View root) {
        // The code takes the tap to open an AlertDialog and reads the most recent dialog
        // Robolectric recorded; launch leaves the trade login off beforehand.
        tap(root, "交易");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The fields are taken in tree order: the first EditText gets 880001 and the second gets
        // 123456.
        List<EditText> edits = edits(dialog.getWindow().getDecorView());
        edits.get(0).setText("880001");
        edits.get(1).setText("123456");
        // The positive button submits, and idle drains anything the click queued.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static List<EditText> edits(View view) {
        // All EditTexts under the view, in depth-first order; unlike visibleTexts, hidden ones are
        // included.
        List<EditText> edits = new ArrayList<>();
        collectViews(view, EditText.class, edits);
        return edits;
    }

    public static Button findButton(View view, String text) {
        // Ignores visibility and compares the string form with equals, returning the first
        // matching Button in tree order, or null.
        List<Button> buttons = new ArrayList<>();
        collectViews(view, Button.class, buttons);
        for (Button button : buttons)
            if (button.getText().toString().equals(text))
                return button;
        return null;
    }

    /** The page of a tab container whose view is of the given class. */
    public static View tabView(View view, Class<?> cls) {
        // A view matches by its tag, not its own class: it counts when its tag is an instance of
        // cls. The root is checked before its children.
        if (cls.isInstance(view.getTag()))
            return view;
        // The instanceof test sits in the loop condition, so a view that is not a group simply has
        // no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tabView(((ViewGroup) view).getChildAt(i), cls);
            if (found != null)
                return found;
        }
        return null;
    }

    public static String latestMessage() {
        // The message text of the most recently shown AlertDialog, read through its Robolectric
        // shadow.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** Subscribes a page to szKey: the params it is sent, in order. */
    public static List<String> subscribe(String szKey) {
        // The callback fills this list, so it grows whenever the app sends to szKey; callers read
        // it later, after idle or waitFor. Nothing here unregisters the object.
        List<String> got = new ArrayList<>();
        tdxAppFuncs.getInstance().RegisterSubscribeObj(new IRegWebInterface() {
            @Override
            public int GetRegWebType() {
                return 0;
            }

            @Override
            public void onSendOper(String strCallBack, String strOperType, String strParam) {
                // Only strParam is kept; the callback name and the operation type are dropped.
                got.add(strParam);
            }
        }, szKey, "");
        return got;
    }

    public static <T extends View> void collectViews(View view, Class<T> cls, List<T> found) {
        // Collects in depth-first pre-order, root included, with no visibility check. Results are
        // appended to found, so an already filled list keeps its entries.
        if (cls.isInstance(view))
            found.add(cls.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectViews(((ViewGroup) view).getChildAt(i), cls, found);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped, as in findText.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out, so a blank label adds no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // tdxZdyTextView is checked on its own, through its getText that returns a String, so its
        // text is listed too.
        if (view instanceof tdxZdyTextView && !((tdxZdyTextView) view).getText().isEmpty())
            texts.add(((tdxZdyTextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

/*
 * Declares the contract a UI view object fulfils. InitView builds it from a context, the app core,
 * a parent view, an item, a bundle and a creator listener, and returns an Android View. Key,
 * notify, OEM and activity events are forwarded in through the other methods. Nested listener
 * interfaces let the owner receive creator notifications, activity results and lifecycle changes,
 * each paired with a setter or a register/unregister method.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public interface ITdxUIViewBase {

    /**
     * Callback through which a view reports an action name and a string parameter to its creator.
     */
    interface tdxCreatorListener {
        public void OnNotifyCreator(String sAction, String sParam);
    }
    public void SetTdxCreatorListener(tdxCreatorListener listener);
    public void UpdateContext(Context context);
    public View InitView(Context context, ITdxAppCoreInterface appCoreImp, ITdxUIViewBase superView, Object item, Bundle bundle, tdxCreatorListener listener);
    public View GetShowView();
    public void SendParentNotify(Message bundle);
    public int SendOemNotify(JSONObject obj);
    public void ExitView();
    public void vitualExitView();

    public int SendCallBackMsg(JSONObject obj);

    public int OnParentNotify(Message msg);
    public boolean onKeyDown(int keyCode, KeyEvent msg);

    public boolean onKeyUp(int keyCode, KeyEvent event);
    public void onPostOemNotify(JSONObject object);

    public void ResetColorSet();
    public void tdxActivity();
    public void tdxReActivity();
    public void tdxUnActivity();

    public interface tdxUIViewBaseActivityResultListener {
        /**
         * Returns an int, unlike Activity.onActivityResult, which returns nothing.
         */
        public int onActivityResult(int requestCode, int resultCode, Intent data);
    }
    public void SetTdxUIViewBaseActivityResultListener(tdxUIViewBaseActivityResultListener listener);
    public boolean OnWindowChanged();

    void registerUIViewBaseLifecycleCallback(UIViewBaseLifecycleCallback callback);

    void unregisterUIViewBaseLifecycleCallbacks(UIViewBaseLifecycleCallback callback);

    interface UIViewBaseLifecycleCallback{
        void onLifecycleCallback(UIViewBase uiViewBase,UIViewBaseLifeState state);
    }

    void setOnNotifyListener(UIViewBase.tdxViewOnNotifyListener listener);

    void SetTdxViewOemListener(UIViewBase.tdxViewOemListener listener);

}

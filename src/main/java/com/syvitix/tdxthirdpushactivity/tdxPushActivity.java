/*
 * Serves as the screen a push notification opens. On resume it pulls the message payload out of
 * its own launch intent, starts the app's main activity, hands the payload to the push-message
 * handler from tdxPushUtil and then finishes itself. Setting mOrExecutionResume to false skips all
 * of this, and a non-empty mClassName picks a different target activity.
 */
package com.syvitix.tdxthirdpushactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxRecPushMsgBase;
import com.syvitix.tdxthirdpusmodule.tdxPushUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxPushActivity extends Activity {
  public boolean mOrExecutionResume = true;
  public String mClassName="";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mOrExecutionResume) {
      Intent intent = getIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      String myUrl = intent.toUri(Intent.URI_INTENT_SCHEME);
      String charSequence = myUrl.substring(myUrl.indexOf("?") + 1, myUrl.lastIndexOf("#"));

      Class<?> cls;
      try {
        cls = Class.forName(TextUtils.isEmpty(mClassName)?"com.syvitix.Android.TdxAndroidActivity":mClassName);
        Intent i = new Intent(tdxPushActivity.this, cls);
        startActivity(i);
        onNotificationMessage(charSequence);
        finish();
      }
      catch (ClassNotFoundException e) {
        // If the class cannot be found, nothing is started and this activity is not finished.
        e.printStackTrace();
      }
    }
  }

  public void onNotificationMessage(String theMsgObj){
    tdxRecPushMsgBase thePushMsgBase=tdxPushUtil.getInstance().CreateRecPushMsgObject(this);
    if(thePushMsgBase!=null) {
      try {
        JSONObject theJsonParam = new JSONObject(theMsgObj);
        String msg=theJsonParam.optString("message","");
        // Only a non-empty "message" field reaches the handler; invalid JSON is printed and
        // dropped.
        if(!TextUtils.isEmpty(msg))
          thePushMsgBase.onNotificationMessageClicked(this,msg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}

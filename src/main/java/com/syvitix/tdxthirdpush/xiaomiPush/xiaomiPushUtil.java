/*
 * Wraps the Xiaomi MiPushClient calls for alias, user account, topic subscription, the delivery
 * time window and pausing or resuming pushes. Each method forwards its arguments unchanged and
 * passes null as the SDK's last argument, and none of them returns a result.
 */
package com.syvitix.tdxthirdpush.xiaomiPush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

public class xiaomiPushUtil {
  public void setAlias(Context context, String theParam) {
    MiPushClient.setAlias(context, theParam, null);
  }

  public void unsetAlias(Context context, String theParam) {
    MiPushClient.unsetAlias(context, theParam, null);
  }

  public void setAccount(Context context, String theParam) {
    MiPushClient.setUserAccount(context, theParam, null);
  }

  public void unsetAccount(Context context, String theParam) {
    MiPushClient.unsetUserAccount(context, theParam, null);
  }

  public void subscribeTopic(Context context, String strParam) {
    MiPushClient.subscribe(context, strParam, null);
  }

  public void unsubscribeTopic(Context context, String strParam) {
    MiPushClient.unsubscribe(context, strParam, null);
  }

  /**
   * The window runs from nStartHour:nStartMin to nEndHour:nEndMin, and these values reach the SDK
   * with no range check here.
   */
  public void setAcceptTime(Context context, int nStartHour, int nStartMin, int nEndHour,
      int nEndMin) {
    MiPushClient.setAcceptTime(context, nStartHour, nStartMin, nEndHour, nEndMin,
        null);
  }

  public void pausePush(Context context) {
    MiPushClient.pausePush(context, null);
  }

  public void resumePush(Context context) {
    MiPushClient.resumePush(context, null);
  }
}

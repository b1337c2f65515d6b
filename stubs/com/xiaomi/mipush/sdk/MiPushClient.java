/*
 * The context and category arguments are ignored, and no command result reaches a
 * PushMessageReceiver, unlike the SDK, which reports each command's outcome there.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashSet;

/**
 * Stand-in for the Xiaomi MiPush SDK's client (MiPush is not served here): alias, account, topics,
 * accept time and the pause flag are kept in memory; nothing is sent.
 */
public class MiPushClient {
    private static final HashSet<String> mAliasSet = new HashSet<>();
    private static final HashSet<String> mAccountSet = new HashSet<>();
    private static final HashSet<String> mTopicSet = new HashSet<>();
    private static String mszAcceptTime = "00:00-23:59";
    private static boolean mbPaused = false;

    public static synchronized void setAlias(Context context, String szAlias, String szCategory) {
        mAliasSet.add(szAlias);
    }

    public static synchronized void unsetAlias(Context context, String szAlias, String szCategory) {
        mAliasSet.remove(szAlias);
    }

    public static synchronized void setUserAccount(Context context, String szAccount, String szCategory) {
        mAccountSet.add(szAccount);
    }

    public static synchronized void unsetUserAccount(Context context, String szAccount, String szCategory) {
        mAccountSet.remove(szAccount);
    }

    public static synchronized void subscribe(Context context, String szTopic, String szCategory) {
        mTopicSet.add(szTopic);
    }

    public static synchronized void unsubscribe(Context context, String szTopic, String szCategory) {
        mTopicSet.remove(szTopic);
    }

    public static synchronized void setAcceptTime(Context context, int nStartHour, int nStartMin, int nEndHour,
                                                  int nEndMin, String szCategory) {
        mszAcceptTime = String.format("%02d:%02d-%02d:%02d", nStartHour, nStartMin, nEndHour, nEndMin);
    }

    public static synchronized void pausePush(Context context, String szCategory) {
        mbPaused = true;
    }

    public static synchronized void resumePush(Context context, String szCategory) {
        mbPaused = false;
    }

}

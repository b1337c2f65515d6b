/*
 * Turns a pushed message bundle into a posted system notification whose tap sends a broadcast to
 * MsgNotifyReceiver carrying the message fields. notify reads the bundle, takes an id from the
 * counter and wraps an explicit broadcast intent in a PendingIntent keyed by that id. It then
 * passes through notifyNormal to setCompatBuilder, which builds and posts the notification. On
 * Android O and later the builder is bound to a channel named after the package, and both channels
 * are registered once per instance, guarded by mChan1.
 */
package com.syvitix.tdxMsgZx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgNotifier
{
	/**
	 * Action placed on every click intent built by notify.
	 */
	public static final String ACTION_SWITCH_CLICK = "com.syvitix.msgpush.TDX_BROADCAST";

	private Context mContext = null;
	private NotificationManager mNotificationManager = null;
	private Notification notification;
	private Notification.Builder cBuilder;
	/**
	 * Per-instance id counter starting at 0, so the first id is 1; a new MsgNotifier starts over
	 * and can reuse an id, replacing an earlier notification.
	 */
	private AtomicInteger atomicInteger=new AtomicInteger();
	/**
	 * Sent unchanged as the tdxmsg_checkTradeLogin extra; starts at 0.
	 */
	private int mNotifyCheckTradeLoginFlag = 0;
	/**
	 * Non-null means both channels were already registered by this instance.
	 */
	NotificationChannel mChan1;
	/**
	 * Replaced by the package name on O and later before it is used.
	 */
	private String mChannel = "0";
	public MsgNotifier(Context context)
	{
		this.mContext = context;
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	public void notify(Bundle bundle)
	{
		String msgtitle = bundle.getString("tdxmsg_msgtitle");
		String msgabstract = bundle.getString("tdxmsg_msgAbstract");
		int notifyid;
		// Falls back to epoch seconds cast to int when there is no counter.
		if (atomicInteger != null) {
			notifyid = atomicInteger.incrementAndGet();
		} else {
			notifyid = (int) (System.currentTimeMillis() / 1000);
		}

		Class l_intentClass = null ;
		// Resolves the receiver by name; on failure the trace is printed, the class stays null and
		// building continues.
		try {
			l_intentClass = Class.forName("com.syvitix.tdxMsgZx.MsgNotifyReceiver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(mContext, l_intentClass);
		intent.setAction(ACTION_SWITCH_CLICK);
		intent.putExtra("tdxmsg_msgID", bundle.getString("tdxmsg_msgID"));
		intent.putExtra("tdxmsg_msgtype", bundle.getString("tdxmsg_msgtype"));
		intent.putExtra("tdxmsg_msgtitle", msgtitle);
		intent.putExtra("tdxmsg_msgAbstract", msgabstract);
		intent.putExtra("tdxmsg_msgOtherID", bundle.getString("tdxmsg_msgOtherID"));
		intent.putExtra("tdxmsg_msgOtherType", bundle.getString("tdxmsg_msgOtherType"));
		intent.putExtra("tdxmsg_msgOpen", bundle.getString("tdxmsg_msgOpen"));
		intent.putExtra("tdxmsg_checkTradeLogin", mNotifyCheckTradeLoginFlag);
		intent.putExtra("tdxmsg_rawdata", bundle.getString("tdxmsg_rawdata"));

		// Using notifyid as request code keeps each notification's PendingIntent separate, so
		// FLAG_UPDATE_CURRENT does not overwrite an earlier one's extras; FLAG_IMMUTABLE exists
		// from API 23, hence the version check.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notifyid, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
		// Requests sound and vibration but not lights.
		notifyNormal(pendingIntent, tdxResourceUtil.getDrawableId(mContext, "icon"), "您有一条新通知", msgtitle, msgabstract,true,true,false, notifyid);
	}
	public void notifyNormal(PendingIntent pendingIntent, int iconid, String ticker, String title, String content,boolean bSound, boolean bVibrate, boolean bLights,int notifyid)
	{
		setCompatBuilder(pendingIntent, iconid, ticker, title, content,bSound, bVibrate, bLights, notifyid);
	}

	/** 兼容处理 */
	private void setCompatBuilder(PendingIntent pendingIntent, int iconid, String ticker, String title ,String content,boolean bSound, boolean bVibrate, boolean bLights,int notifyid)
	{
		// Bit mask of DEFAULT_* flags built from the three booleans.
		int defaults = 0;
		// Used as is below O; replaced by a channel-bound builder on O and later.
		cBuilder =new Notification.Builder(mContext);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//通知兼容
			mChannel = mContext.getPackageName();
			if(mChan1 == null) {
				// IMPORTANCE_LOW channels do not make sound on O and later, and channel importance
				// takes the place of the priority and sound defaults set below.
				mChan1 = new NotificationChannel(mChannel, "示例应用", NotificationManager.IMPORTANCE_LOW);
				mChan1.enableLights(true);
				mChan1.setLightColor(Color.GREEN);
				mChan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				mChan1.setBypassDnd(true);
				mChan1.enableVibration(false);
				mChan1.setVibrationPattern(new long[]{0});
				// Registered together with mChan1, but the builder is bound only to mChannel.
				final String channelId="private";
				final String channelName="普通通知";
				NotificationChannel channel=new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
				channel.enableLights(true);
				channel.setLightColor(Color.GREEN);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				channel.setBypassDnd(true);
				channel.enableVibration(false);
				channel.setVibrationPattern(new long[]{0});

                List<NotificationChannel> channels=new ArrayList<>();
                channels.add(mChan1);
                channels.add(channel);
				// Re-creating an existing channel id does not reset the user's settings for it.
				mNotificationManager.createNotificationChannels(channels);
			}
			// The channel must exist before a notification naming it is posted.
			cBuilder = new Notification.Builder(mContext).setChannelId(mChannel);
			cBuilder.setOnlyAlertOnce(true);//是否只进行一次警报声音
		}

		cBuilder.setContentIntent(pendingIntent);
		cBuilder.setSmallIcon(iconid);
		cBuilder.setTicker(ticker);
		cBuilder.setWhen(System.currentTimeMillis());
		cBuilder.setAutoCancel(true);
		// Overridden later by setPriority(1), which is PRIORITY_HIGH, since PRIORITY_MAX is 2 and
		// the last call wins.
		cBuilder.setPriority(Notification.PRIORITY_MAX);
		if(bSound)
			defaults |= Notification.DEFAULT_SOUND;
		if(bVibrate)
			defaults |= Notification.DEFAULT_VIBRATE;
		if(bLights)
			defaults |= Notification.DEFAULT_LIGHTS;
		cBuilder.setDefaults(defaults);
		// A null or empty title leaves the title unset.
		if(!TextUtils.isEmpty(title))
			cBuilder.setContentTitle(title);
		cBuilder.setContentText(content);
		cBuilder.setPriority(1);
		notification = cBuilder.build();
		// Posting again with an id already shown replaces that notification.
		mNotificationManager.notify(notifyid, notification);
	}


}

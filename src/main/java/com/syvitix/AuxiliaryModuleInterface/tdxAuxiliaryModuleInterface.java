/*
 * Runs file downloads for the host app and reports their progress to web pages through
 * SendWebOper. tdxSetModuleActions takes JSON commands: "download_helper" starts a task or
 * controls one (Delete, OpenVideo, Start, Paust), and "download_helper_progress" looks up several
 * tasks by URL. Each task goes to the shared DownloadHelper and gets a notification with a button.
 * A receiver set up in tdxModuleInit (via InitDownLoadHelper) and removed in tdxModuleExit handles
 * download broadcasts, button taps and connectivity changes, updating the notification and sending
 * "tdxDownLoadInfo". tdxModuleInit must run first, since mContext, mDownloadHelper,
 * mNotificationManager and mMap are only set there.
 */
package com.syvitix.AuxiliaryModuleInterface;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.download.DownloadHelper;
import com.syvitix.download.FileInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only tdxModuleInit, tdxModuleExit and tdxSetModuleActions do work; the other interface methods
 * return null.
 */
public class tdxAuxiliaryModuleInterface implements tdxModuleInterface {

    private Context mContext;
    private ITdxAppCoreInterface mTdxAppCoreIn;
    
    /**
     * Kept so updataNotify can build the completion notice from the builder, and so its channel,
     * that setUpNotification last created.
     */
    private Notification.Builder builder = null;
    /**
     * One notification object shared by all tasks; each new download replaces it in
     * setUpNotification, and button and progress updates for any task edit this latest one.
     */
    private Notification mNotification = null;  
    private NotificationManager mNotificationManager =  null;  
    /**
     * Taken from DownloadHelper.getInstance() in InitDownLoadHelper.
     */
    private DownloadHelper mDownloadHelper;
    
    //可以保证多线程情况下生成的值一定是唯一的  
    private AtomicInteger atomicInteger = new AtomicInteger();
    /**
     * Maps each download id from atomicInteger to the listener passed with the start command.
     */
    private HashMap<Integer,tdxActionResultListener> mMap = null;
    
    /**
     * Serves as the action of download broadcasts, as a receiver filter action and as the
     * notification channel id.
     */
    private static final String DOWNLOAD_ACTION = "download_action";
    
    /**
     * Holds the last report built by toAnsJsResult; each call replaces it.
     */
    private JSONObject object = null;
    
    /**
     * Button label used while a task has status 45 or 47; PAUST is used for every other status.
     */
    private static final String START = "开始";
    private static final String PAUST = "暂停";
    
    /**
     * Both button ids take the same path in the receiver, which chooses start or the other call
     * from the task's current state, not from the id.
     */
    public static final int BUTTON_IV_ID = 1;
    public static final int BUTTON_IV_ID2 = 2;
    
    /**
     * Action of the notification button broadcast; on API 33+ the receiver is registered as not
     * exported.
     */
    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
    
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface theAppCoreIn, Context context) {
        // mContext must be set before InitDownLoadHelper, which registers the receiver and gets
        // the notification service through it.
        mContext = context;
        mTdxAppCoreIn = theAppCoreIn;
        
        InitDownLoadHelper();
    }

    @Override
    public void tdxModuleExit(Context context) {
        // Unregisters the receiver registered in InitDownLoadHelper.
        if (mContext != null) {
            mContext.unregisterReceiver(receiver);
        }

    }

    @Override
    public String tdxQueryModuleInfo(Context theAppContext, String szKey, String Param, Object objParam) {
        return null;
    }

    @Override
    public String tdxSetModuleActions(Context theAppContext, String szkey, String szResult, Object objParam,
                                      tdxActionResultListener listener) {
        // "#NoProcess#" is returned for a null key and after every handled control command.
        if (szkey == null) {
            return "#NoProcess#";
        }
        
        if (szkey.equals("download_helper")) {
            if (szResult == null || szResult.isEmpty()) {
                return "#NoProcess#";
            }
            try {
                // A malformed szResult throws JSONException, which is caught below, and the method
                // then returns null.
                JSONObject jsObj = new JSONObject(szResult);
                // optString gives "" for absent keys, so a payload without "controlopen" (for
                // example {"Url": ".../media/clip.mp4"}) starts a download.
                String szUrl = jsObj.optString("Url");
                String szControlOpen = jsObj.optString("controlopen");
                String szNotifyId = jsObj.optString("notifyid"); //下载id
                
                if (szControlOpen == null || szControlOpen.isEmpty()) { //开始下载
                    // The file name is the text after the last '/': ".../media/clip.mp4" becomes
                    // clip.mp4 in the sd-card tmp folder. With no '/', lastIndexOf gives -1 and
                    // the whole URL is the name.
                    String szfileName = szUrl.substring(szUrl.lastIndexOf("/") + 1);
                    File file = new File(tdxAppFuncs.getInstance().GetSdcardTmpPath() + "/" + szfileName);
                    // incrementAndGet starts at 1, so ids are positive, which the Delete, Start
                    // and Paust paths require (notifyId > 0).
                    int id = atomicInteger.incrementAndGet();
                    mDownloadHelper.addTask(szUrl, file, DOWNLOAD_ACTION, id)
                                   .submit(tdxAppFuncs.getInstance().getMainActivity());
    
                    // The listener is stored under the same id given to the download task.
                    mMap.put(id,listener);
                    
                    // 创建一个Notification  
                    ArrayList list = new ArrayList();
                    // The order matters: setUpNotification and the receiver read index 1 as the
                    // Integer id, and NotifyExtra builds the same file, id, url order.
                    list.add(file);   //文件名称
                    list.add(id);     //文件下载id
                    list.add(szUrl);  //文件url地址
                    // Builds the notification but does not post it; it first appears when a
                    // download broadcast reaches updataNotifyBtn or updataNotify.
                    setUpNotification(list);
                } else {// 控制操作
                    int notifyId = tdxTransfersDataTypeUtil.GetParseInt(szNotifyId);
                    // Delete works by Url. It removes the local file, removes the task from the
                    // service, reports, and cancels the notification when a positive notifyid is
                    // given.
                    if (szControlOpen.equals("Delete") && szUrl != null && !szUrl.isEmpty()) { //删除任务
                        String szfileName = szUrl.substring(szUrl.lastIndexOf("/") + 1);
                        File file = new File(tdxAppFuncs.getInstance().GetSdcardTmpPath() + "/" + szfileName);
                        
                        int isDeleteResult = deleteFile(file);
                        
                        // This local object is not the field. State 4 marks a deletion, next to
                        // states 0–3 from downloadState.
                        JSONObject object = new JSONObject();
                        object.put("result", isDeleteResult);
                        object.put("state", 4);
                        object.put("url", szUrl);
                        
                        if (mDownloadHelper != null) {
                            mDownloadHelper.invokeServiceRemove(szUrl);
                        }
                        
                        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "tdxDownLoadInfo", object.toString());
                        if (notifyId > 0) {
                            mNotificationManager.cancel(notifyId);
                        }
                        return "#NoProcess#";
                    } else if (szControlOpen.equals("OpenVideo") && szUrl != null && !szUrl.isEmpty()) { //打开视频
                        String szfileName = szUrl.substring(szUrl.lastIndexOf("/") + 1);
                        
                        Intent openVideo = new Intent(Intent.ACTION_VIEW);
                        // The path is built the same way as in the start branch, so this opens the
                        // file that a start with the same Url targets.
                        // A viewer reads it through the app's FileProvider (content:// URI).
                        openVideo.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider",
                                new File(tdxAppFuncs.getInstance().GetSdcardTmpPath(), szfileName)), "video/*");
                        openVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);   // mContext 为应用 Context
                        mContext.startActivity(openVideo);
                        
                        return "#NoProcess#";
                    }
                    
                    
                    // Start and Paust are ignored until a download has been started in this
                    // process, because mNotification is only set by setUpNotification.
                    if (mNotification == null) {
                        return "#NoProcess#";
                    }   
                    
                    // Both calls pass false and the task id. The connectivity receiver instead
                    // passes true and 0 to the same methods.
                    if (szControlOpen.equals("Start") && notifyId > 0) { 
                        mDownloadHelper.invokeServiceStart(false, notifyId);
                    } else if (szControlOpen.equals("Paust") && notifyId > 0) {
                        mDownloadHelper.invokeService(false, notifyId);
                    }
                    // An unknown controlopen value also falls through to here.
                    return "#NoProcess#";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szkey.equals("download_helper_progress")) {
            if (szResult == null || szResult.isEmpty()) {
                return "#NoProcess#";
            }
            try {
                JSONObject jsRequest = new JSONObject(szResult);
                JSONArray jsArray = jsRequest.getJSONArray("URL");
                JSONObject jsObj = new JSONObject();
                // Empty URLs and URLs the service does not know are skipped. Each found task is
                // stored under its URL as a JSON string, not a nested object.
                for (int i = 0; i < jsArray.length(); i++) { //通过下载地址查找下载进度的具体数据
                    String url = jsArray.getString(i);
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    FileInfo fileInfo = mDownloadHelper.invokeServiceProgress(url);
                    if (fileInfo != null) {
                        JSONObject object1 = new JSONObject();
                        
                        int state = downloadState(fileInfo.getDownloadStatus());
                        
                        object1.put("state", state);
                        object1.put("url", fileInfo.getDownloadUrl());
                        object1.put("filesize", fileInfo.getSize());
                        object1.put("downloadsize", fileInfo.getDownloadLocation());
                        
                        String path = fileInfo.getFilePath();
                        // Strips folder and extension: "/tmp/clip.mp4" has '/' at 4 and '.' at 9,
                        // so "clip" is sent. In "/tmp.d/clip" the dot comes before the last slash,
                        // so the end becomes the length and the name is "clip".
                        int nLastPos = path.lastIndexOf("/");   //文件名加扩展名
                        int nDhPos = path.lastIndexOf(".");
                        if (nDhPos <= nLastPos)
                            nDhPos = path.length();
                        String szfileName = path.substring(nLastPos + 1, nDhPos);
                        object1.put("filename", szfileName);
                        object1.put("notifyid", fileInfo.getNotifyId());
                        object1.put("filepath", path);
                       
                        jsObj.put(url, object1.toString());
                    }
                    
                }

                // Sent even when no URL matched, as "{}".
                tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "tdxDownLoadInfoProgress", jsObj.toString());
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for unknown keys, after a progress report, and after a caught JSONException.
        return null;
    }
    
    private void InitDownLoadHelper() {
        //初始化下载辅助器
        mDownloadHelper = DownloadHelper.getInstance();
        //注册消息通知
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_BUTTON);
        // From API 33 a runtime receiver must be declared exported or not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
            
       
        mNotificationManager =  (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);  
        
        mMap = new HashMap<Integer,tdxActionResultListener>();
    }
    
    private void setUpNotification(ArrayList list) {
        int icon = tdxResourceUtil.getDrawableId(mContext, "icon");
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists is accepted, so calling this on
            // every download is harmless. IMPORTANCE_LOW keeps the updates silent.
            mNotificationManager.createNotificationChannel(new NotificationChannel(DOWNLOAD_ACTION, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, DOWNLOAD_ACTION);
        } else {
            builder = new Notification.Builder(mContext);
        }
        mNotification = builder.setSmallIcon(icon)
                               .setContentText(tickerText)
                               .setWhen(when)
                               .build();
        
        // The assignment replaces any flags set by the builder with FLAG_ONGOING_EVENT alone, so
        // the notice cannot be swiped away while downloading.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT ;  
        
        View view = LayoutInflater.from(mContext).inflate(tdxResourceUtil.getLayoutId(mContext, "download_layout"), null);
        RelativeLayout contentLayout = (RelativeLayout)view.findViewById(tdxResourceUtil.getId(mContext, "download_content"));
        RelativeLayout notificationtLayout = (RelativeLayout)contentLayout.findViewById(tdxResourceUtil.getId(mContext, "download_notification_image"));
        
        RelativeLayout.LayoutParams mnotificationtLayoutParams = (RelativeLayout.LayoutParams)notificationtLayout.getLayoutParams();
        notificationtLayout.setLayoutParams(mnotificationtLayoutParams);
        
        ImageView imageview = (ImageView)notificationtLayout.findViewById(tdxResourceUtil.getId(mContext, "download_image"));
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        mLayoutParams.width = tdxAppFuncs.getInstance().GetValueByVRate(30.f);
        mLayoutParams.height = tdxAppFuncs.getInstance().GetValueByVRate(30.f);
        imageview.setLayoutParams(mLayoutParams);

        TextView nameview = (TextView)view.findViewById(tdxResourceUtil.getId(mContext, "download_name"));
        nameview.setTextColor(Color.BLACK);
        
        TextView tv_progressview = (TextView)view.findViewById(tdxResourceUtil.getId(mContext, "download_tv_progress"));
        tv_progressview.setTextColor(Color.BLACK);
       
        //notifi的自定义UI实现View的功能
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), tdxResourceUtil.getLayoutId(mContext, "download_layout"));
        //setTextViewText设置文字
        contentView.setTextViewText(tdxResourceUtil.getId(mContext, "download_name"), mContext.getResources().getText(tdxResourceUtil.getStringId(mContext, "app_name")) + " 正在下载...");  
        
        Intent buttonIntent = new Intent();
        buttonIntent.setAction(ACTION_BUTTON);
        // The first button sends BUTTON_IV_ID2 with label text from the layout. updataNotifyBtn
        // later swaps the label and id according to the status.
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_IV_ID2);
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("notity_intent_extra", list);   
            buttonIntent.putExtras(bundle);
        }
        // The download id is the request code, so each task's notification gets its own
        // PendingIntent carrying its own extras.
        PendingIntent btnIntent = PendingIntent.getBroadcast(mContext,  list != null ? (Integer)list.get(1) : 0,buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);    
        contentView.setOnClickPendingIntent(tdxResourceUtil.getId(mContext, "download_btn"), btnIntent);
        
        // Replaces the builder's standard layout with the custom view.
        mNotification.contentView = contentView;
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            if (intent != null) {  
               String action = intent.getAction();  
               
               // On Wi-Fi connected or connecting, invokeServiceStart(true, 0) runs. On mobile
               // connected or connecting, invokeService(true, 0) runs when there is no active
               // network info or it is available. If neither is up, invokeService(true, 0) runs.
               // With both up, the start call comes first and then invokeService.
               if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                   boolean useNetState = false;  
                   ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                   // 获取网络连接对象
                   NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                   // Missing Wi-Fi info counts as UNKNOWN, so that branch is skipped.
                   NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
                
                   if (NetworkInfo.State.CONNECTED ==  wifiState || wifiState == NetworkInfo.State.CONNECTING) {
                       useNetState = true;
                       mDownloadHelper.invokeServiceStart(true, 0);
                   }
                   //获取相应连接的查询
                   NetworkInfo  mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                   
                   if (mobileNetworkInfo != null) {  
                       NetworkInfo.State mobileState = mobileNetworkInfo.getState();  
                       if (NetworkInfo.State.CONNECTED ==  mobileState || mobileState == NetworkInfo.State.CONNECTING) {  
                           useNetState = true;
                           if ((connManager.getActiveNetworkInfo() == null) || (connManager.getActiveNetworkInfo().isAvailable())) {
                               mDownloadHelper.invokeService(true, 0);
                           }
                       }
                   }
                   if (!useNetState) {
                       mDownloadHelper.invokeService(true, 0);
                   }
               } else if (action.equals(ACTION_BUTTON)) { 
                 /*获取Button按键ID*/   
                 int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);  
                 // Index 1 of the extra list is the download id used in every service call below.
                 ArrayList list = (ArrayList)intent.getSerializableExtra("notity_intent_extra");
                 
                 RemoteViews contentview = mNotification.contentView;

                 switch (buttonId) {  
                  case BUTTON_IV_ID:
                  case BUTTON_IV_ID2:  

                     // 45：已暂停，47：等待开始
                     if (mDownloadHelper.invokeServiceState((Integer)list.get(1)) == 45 || 
                             mDownloadHelper.invokeServiceState((Integer)list.get(1)) == 47) {
                         mDownloadHelper.invokeServiceStart(false, (Integer)list.get(1));
                     } else {
                         mDownloadHelper.invokeService(false, (Integer)list.get(1));
                     }
                     break;  
                 default:  
                    break;  
                }  
              } else if (action.equals(DOWNLOAD_ACTION)) {
                 // The download service attaches FileInfo under this key.
                 FileInfo fileInfo = (FileInfo)intent.getSerializableExtra("yaoxiaowen_download_extra");
                 // Status 45 or 47 updates the button and reports. Other statuses are handled only
                 // when getSize() is not -1, and they also update progress.
                 if (fileInfo != null && (fileInfo.getDownloadStatus() == 47 || 
                         fileInfo.getDownloadStatus() == 45)) {  //如果下载任务被暂停，显示开始下载　
                     updataNotifyBtn(fileInfo); 
                     
                     if (fileInfo.getSize() == -1) {
                     }
                     
                     toAnsJsResult(fileInfo);
                     
                 } else if (fileInfo != null && fileInfo.getSize() != -1) {
                     
                     toAnsJsResult(fileInfo);
                     updataNotifyBtn(fileInfo); 
                     updataNotify(fileInfo);
                     
                 }
              }
            }  
        }  
    }; 
    
    /**
     * Relabels and rebinds the button for this task, with its notify id as request code, and then
     * posts the shared notification under that id.
     */
    private void updataNotifyBtn(FileInfo fileInfo) {
        // 完成后的通知没有自定义视图 (contentView 为 null), 不再有按钮
        if (mNotification != null && fileInfo != null && mNotification.contentView != null) {
            RemoteViews contentview = mNotification.contentView;
            if (fileInfo.getDownloadStatus() == 45 || 
                    fileInfo.getDownloadStatus() == 47) { //显示开始下载
                contentview.setTextViewText(tdxResourceUtil.getId(mContext, "download_btn"), START);
                Intent buttonIntent = new Intent(ACTION_BUTTON);  
                buttonIntent.setAction(ACTION_BUTTON);
                buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_IV_ID);
                buttonIntent.putExtra("notity_intent_extra", NotifyExtra(fileInfo));
                // FLAG_IMMUTABLE only. When a PendingIntent with this request code and action
                // already exists, the system returns it with its first extras.
                PendingIntent btnIntent = PendingIntent.getBroadcast(mContext,  fileInfo.getNotifyId(),buttonIntent, PendingIntent.FLAG_IMMUTABLE);    
                contentview.setOnClickPendingIntent(tdxResourceUtil.getId(mContext, "download_btn"), btnIntent);

            } else {                      //显示暂停下载
                contentview.setTextViewText(tdxResourceUtil.getId(mContext, "download_btn"), PAUST);
                Intent buttonIntent = new Intent(ACTION_BUTTON);   
                buttonIntent.setAction(ACTION_BUTTON);
                buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_IV_ID2);
                buttonIntent.putExtra("notity_intent_extra", NotifyExtra(fileInfo));
                PendingIntent btnIntent = PendingIntent.getBroadcast(mContext,  fileInfo.getNotifyId(),buttonIntent, PendingIntent.FLAG_IMMUTABLE);    
                contentview.setOnClickPendingIntent(tdxResourceUtil.getId(mContext, "download_btn"), btnIntent);
            }
        
            // This posts mNotification. Before that, nothing from setUpNotification is shown.
            mNotificationManager.notify(fileInfo.getNotifyId(), mNotification);    
        }
    }
    
    // 按钮广播带的任务信息: 文件, 通知号, 地址 (同 setUpNotification)
    private ArrayList<Object> NotifyExtra(FileInfo fileInfo) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(new File(fileInfo.getFilePath()));
        list.add(fileInfo.getNotifyId());
        list.add(fileInfo.getDownloadUrl());
        return list;
    }

    /**
     * Percent is downloaded / size, so 512 of 2048 gives 0.25 and 25. A size of 0 with bytes
     * downloaded gives an infinite ratio, which casts to Integer.MAX_VALUE and takes the
     * completion branch.
     */
    private void updataNotify(FileInfo fileInfo) {
        if (mNotification != null) {   
            float pro = (float) (fileInfo.getDownloadLocation() * 1.0 / fileInfo.getSize());
            int progress =  (int) (100 * pro);
            // Holds the notification to put back into mNotification after posting, so later
            // updates still find a notification with a content view.
            Notification progressNotification = mNotification;

            if (progress < 100) {
                RemoteViews contentview = mNotification.contentView;
                if (contentview == null)    // 已是完成的通知
                    return;
                contentview.setTextViewText(tdxResourceUtil.getId(mContext, "download_tv_progress"), progress + "%");
                
                contentview.setProgressBar(tdxResourceUtil.getId(mContext, "download_progressbar"), 100, progress, false);
            } else {
                
                // The clone keeps the custom view and ongoing flag for later updates. The original
                // loses its view and becomes auto-cancel, then is replaced by a "download
                // complete" notice that opens the main activity.
                progressNotification = mNotification.clone();
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;  
                mNotification.contentView = null;
                Intent intent = new Intent();
                try {
                    // If the class cannot be loaded, the intent has no target and only the stack
                    // trace is printed.
                    intent.setClass(mContext, Class.forName("com.syvitix.Android.TdxAndroidActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Request code 0 with FLAG_UPDATE_CURRENT means all completion notices share one
                // PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);  
                if (builder != null) {
                    mNotification = builder.setContentTitle("下载完成")
                            .setContentText("文件已下载完毕")
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent)
                            .build();
                }
            }
            
            // Posts either the progress view or the completion notice under the task's id. Then
            // the field reverts to the saved notification.
            mNotificationManager.notify(fileInfo.getNotifyId(), mNotification);  
            mNotification = progressNotification;
        }
    }
    
    /**
     * Sends one task's state to web pages as "tdxDownLoadInfo", in the same fields as each entry
     * of the progress query.
     */
    private void toAnsJsResult(FileInfo fileInfo) {
        object = new JSONObject();
        try {
            
            int state = downloadState(fileInfo.getDownloadStatus());
                
            object.put("state", state);
            object.put("url", fileInfo.getDownloadUrl());
            object.put("filesize", fileInfo.getSize());
            object.put("downloadsize", fileInfo.getDownloadLocation());
            
            String path = fileInfo.getFilePath();
            int nLastPos = path.lastIndexOf("/");   //文件名加扩展名
            int nDhPos = path.lastIndexOf(".");
            if (nDhPos <= nLastPos)
                nDhPos = path.length();
            String szfileName = path.substring(nLastPos + 1, nDhPos);
            object.put("filename", szfileName);
            object.put("notifyid", fileInfo.getNotifyId());
            object.put("filepath", path);
            
            // State 1 cancels the notification under this id. The receiver calls this before
            // updataNotify, so the finished notice posted afterwards stays.
            if (state == 1) {
                mNotificationManager.cancel(fileInfo.getNotifyId());           
            }
            
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "tdxDownLoadInfo", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Maps service statuses to report states: 46 to 1, 45 to 2, 47 to 3, and any other status to
     * 0.
     */
    private int downloadState(int fileDownloadState)
    {
        int state = 0; 
        if (fileDownloadState == 46) {   //下载完成
            state = 1;
        } else if (fileDownloadState == 45) {    //下载暂停
            state = 2;
        } else if (fileDownloadState == 47) {    //下载开始
            state = 3;
        }
        
        return state;
    }
    
    /**
     * Gives the "result" field of the Delete report.
     */
    private int deleteFile(File file) {
        int result = 0;

        if (file != null && file.exists()) {
            // 文件存在时删除文件操作，成功返回0，失败返回2
            boolean isDeleteResult = file.delete();
            if (isDeleteResult == true) {
                result = 0;
            } else  {
                result = 2;
            }
        } else if (file == null || (file != null && !file.exists())) {
            // 文件不存在，无需删除，并返回1
            result = 1;
        }
        
        return result;
    }

    @Override
    public Object QueryModuleInterface() {
        return null;
    }

    @Override
    public String tdxSetModuleWebCall(Context theAppContext, String tdxFuncName, String tdxFuncParam,
            String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener tdxListener) {
        return null;
    }
}

/*
 * Lists string keys that name notifications exchanged with web pages. It also declares three
 * calls: register a web receiver for a key, remove that receiver, and send an operation with a
 * string parameter under a key. The payment module sends its results through SendWebOper with a
 * null receiver under "tdxWebPayReturnMSG", a key passed as a literal rather than taken from these
 * constants.
 */
package com.syvitix.Control;

public interface ITdxRegWebManagerInterface
{
	public static final String KEY_JYLOGINSTAT="JYLoginStat";
	public static final String KEY_L2LoginStat="tdxL2LoginStat";//L2登录状态
	public static final String KEY_ADDZXG="TdxAddZxg";
	public static final String KEY_DELZXG="TdxDelZxg";
	public static final String KEY_SESSIONCONNECT = "tdxSessionConnect";  //连接上主站
	public static final String KEY_SESSIONDISCONN = "tdxSessionDisConn";  //断开主站
	public static final String KEY_CCSTKINFO = "CCSTKINFO";               //持仓品种信息
	public static final String KEY_ZXGFILECHG = "TdxZxgFileChanged";      //自选股文件被修改
	public static final String KEY_CURZXGFZCHANGED = "tdxCurZxgFzChanged";//当前页变化
	public static final String KEY_ZXGCHGNOTIFY = "tdxZxgChgNotify";      //自选股变化通知
	public static final String KEY_SETZXGFZ = "tdxSetZxgFz";              //修改自选股当前页比如【0自选股】【2板块】
	public static final String KEY_RADIO_SEND_WEBNOTIFICATION="tdxRadioSendWebNotification";
	public static final String KEY_STOP_SPEAK="tdxStopSpeak";
	public static final String KEY_TDXBOTTOMBARCLICK="TdxBottomBarClick";
	public static final String KEY_TDXKEYBOARDSHOW="tdxKeyBoardShow";
	public static final String KEY_TDXKEYBOARDHIDE="tdxKeyBoardHide";
	
	public static final String KEY_DOWNLOADINFO="tdxDownLoadInfo";
	public static final String KEY_DOWNLOADINFO_PROGRESS="tdxDownLoadInfoProgress";
	/**
	 * Ends with an underscore, so it serves as a prefix joined to further text rather than as a
	 * whole key.
	 */
	public static final String KEY_GGHQMAINTAINPRE="tdxHqGgMaintain_";//股票维护信息
	public static final String KEY_TDXDOWNLOADZIPDONE="tdxDownloadZipDone";
	public static final String KEY_TDXGETTHEMENAME="tdxGetThemeName";
	public static final String KEY_OPENWEBMORE="tdxOpenWebMore";//打开新网页或者其他方式

	public static final String KEY_SETPUSHTOKENINFO="tdxSetPushTokenInfo";//设置pushTokenInfo
	public static final String KEY_OPENZXGFZEdit="tdxOpenZxgFzEdit";//修改自选股分组
	public static final String KEY_CHECKSSGGIPFAILED="CHECKSSGGIPFAILED";//检测失败
	public static final String KEY_EXITALLZJZH="TdxExitAllZJZH";//退出所有资金账号
	public static final String KEY_ZDYTABEDITED="ZDYTABEDIT";
	public static final String KEY_ZXGSTATECHG = "tdxZxgStateChanged";      //自选股状态改变通知
	public static final String KEY_ZXGZSEDIT = "tdxZxgZsEdited";      //自选股走势编辑通知
	public static final String KEY_ZXGFZINFOCHANGED = "tdxZxgFzInfoChanged";      //自选股分组信息变化通知
	public static final String KEY_LOGINZJZH = "TdxLoginZJZH";      //资金账号登录通知
	public static final String KEY_EXITZJZH = "TdxExitZJZH";      //资金账号退出通知
	public static final String KEY_SAVETXBJHEAD = "tdxSaveTXBJHead";      //保存头像
	
	public static final String KEY_COPYZXGTOOTHERGROUPS = "tdxCopyZxgToOtherGroups";      //复制自选股到其他分组
	public static final String KEY_SETSCGLFLAG = "tdxSetScglFlag";      //设置内嵌页面自选股右上角标识
	public static final String KEY_CLOSEDIALOG = "tdxCloseDialog";      //设置关闭弹框
	public static final String KEY_CHGZJZH="TdxChgZJZH"; 
	
	/**
	 * Each call returns a boolean; the payment module ignores the value from SendWebOper.
	 */
	public boolean RegisterWeb(IRegWebInterface pRegWeb,String szKey,String szParam);
	public boolean UnRegisterWeb(IRegWebInterface pRegWeb,String szKey);
	/**
	 * Every shown caller passes null for pRegWeb and JSON text as szParam.
	 */
	public boolean SendWebOper(IRegWebInterface pRegWeb,String szKey,String szParam);
}

package com.syvitix.Android;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxReceiver;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.HqggV2.UIHqggView;
import com.syvitix.View.UIHqPmView;
import com.syvitix.View.UIHqGzXgrlView;
import com.syvitix.View.UITdxQuestionNaireView;
import com.syvitix.View.UITdxZSEditView;
import com.syvitix.View.UITdxZdyGuideViewXc;
import com.syvitix.View.UITdxZdyGuideView_SCPM;
import com.syvitix.View.UITdxZdyView;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.JyViewV3.JyUISearchGgView;
import com.syvitix.JyViewV3.V2JyDepositWithdrawView;
import com.syvitix.JyViewV3.V2JyGgtWtView;
import com.syvitix.JyViewV3.V2JyGhgtWtView;
import com.syvitix.JyViewV3.V2JyQhWtView2;
import com.syvitix.JyViewV3.V2JySdxView;
import com.syvitix.JyViewV3.V2JyXyMqhqView;
import com.syvitix.JyViewV4.V4JyPtWtView;
import com.syvitix.JyViewV4.V4JyXyWtView;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.HqCardViewUI.UIKkDgView;
import com.syvitix.ViewV2.UIHqTickViewV2;
import com.syvitix.yht.UICxGgTxView;
import com.syvitix.ViewV2.UIHqZljkViewV2;
import com.syvitix.ViewV3.UIZljkSetViewZszqV3;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;

/**
 * 主界面: 注册界面类型,建立消息处理,登记网络广播,加载首页 (1342177285)
 */
public class TdxAndroidActivity extends tdxMainActivity {
    private tdxReceiver mReceiver = null;

    static {
        UIViewManage.RegisterClass(0x2F400000, UITdxZdyGuideViewXc.class);
        UIViewManage.RegisterClass(0x2F410000, UITdxZdyView.class);
        UIViewManage.RegisterClass(0x2F420000, UITdxZSEditView.class);
        UIViewManage.RegisterClass(0x2F430000, UITdxZdyGuideView_SCPM.class);
        UIViewManage.RegisterClass(0x2F440000, UITdxQuestionNaireView.class);
        // 股转新股日历 (首页股转新股条打开的项 Sec.HQ.GZ.WEBXGRL)
        UIViewManage.RegisterClass(0x2F4C0000, UIHqGzXgrlView.class);
        // 排名 (板块排名 BKPMVIEW, 分类行情排名 SHPMVIEW)
        UIViewManage.RegisterClass(0x2F0A0000, UIHqPmView.class);
        UIViewManage.RegisterClass(0x20080000, UIHqPmView.class);
        UIViewManage.RegisterClass(788987904, UIHqggView.class);
        // 委托: 普通买入/卖出, 信用买入/卖出, 买入代码查询, 卖出持仓选择
        UIViewManage.RegisterClass(0x52450000, V4JyPtWtView.class);
        UIViewManage.RegisterClass(0x52460000, V4JyPtWtView.class);
        UIViewManage.RegisterClass(0x52470000, V4JyXyWtView.class);
        UIViewManage.RegisterClass(0x52480000, V4JyXyWtView.class);
        // 港股通: 沪港通/深港通买入/卖出, 港股通 (按代码选沪深) 买入/卖出
        UIViewManage.RegisterClass(0x52130000, V2JyGgtWtView.class);
        UIViewManage.RegisterClass(0x52140000, V2JyGgtWtView.class);
        UIViewManage.RegisterClass(0x52230000, V2JyGhgtWtView.class);
        UIViewManage.RegisterClass(0x52240000, V2JyGhgtWtView.class);
        // 买券还券, 存款/取款, 期货委托, 适当性提示 (代码未给界面类型, 在此编号)
        UIViewManage.RegisterClass(0x52500000, V2JyXyMqhqView.class);
        UIViewManage.RegisterClass(0x52510000, V2JyDepositWithdrawView.class);
        UIViewManage.RegisterClass(0x52520000, V2JyQhWtView2.class);
        UIViewManage.RegisterClass(0x52530000, V2JySdxView.class);
        UIViewManage.RegisterClass(0x52220000, JyUISearchGgView.class);
        UIViewManage.RegisterClass(0x52020000, V2JyMcCxView.class);
        // 短线列表 (首页指数条 沪深 的更多), 详细分笔 (Sec.L1MORETICK), 个股提醒 (HQ_CXGGTX);
        // 个股提醒的行打开 0x63100000 (带 zqdm/domain/name), 即该股的个股界面
        UIViewManage.RegisterClass(544210944, UIKkDgView.class);
        UIViewManage.RegisterClass(0x2F450000, UIHqTickViewV2.class);
        UIViewManage.RegisterClass(0x2F460000, UICxGgTxView.class);
        UIViewManage.RegisterClass(0x63100000, UIHqggView.class);
        // 主力监控, 异动设置 (代码未给界面类型, 在此编号)
        UIViewManage.RegisterClass(0x2F470000, UIHqZljkViewV2.class);
        UIViewManage.RegisterClass(0x2F480000, UIZljkSetViewZszqV3.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitMsgProcess();
        tdxIntentProcess.getTdxIntentProcess(this);
        tdxAppFuncs.getInstance().SetMsgId(getIntent().getStringExtra("tdxmsg_msgID"));

        mReceiver = new tdxReceiver();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 会话由本地通讯引擎直接建立,运行状态 2 (等待连接) 后即加载首页
        tdxAppFuncs.getInstance().__SetTdxAppRunStat(2);
        mHandler.sendEmptyMessage(1342177285);
        OpenIntentItem(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        OpenIntentItem(intent);
    }

    /**
     * tdxandroidapp://?MSGTYPE=tdxOpenNativeModule&ITEMID=<id> 打开配置项
     */
    private void OpenIntentItem(Intent intent) {
        Uri theUri = intent.getData();
        if (theUri == null || tdxFrameCfgV3.getInstance() == null)
            return;
        tdxItemInfo theItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(theUri.getQueryParameter("ITEMID"));
        if (theItem != null && "tdxOpenNativeModule".equals(theUri.getQueryParameter("MSGTYPE")))
            mHandler.post(() -> new tdxZdyListViewClickProcess(this).onClickZdyListItem(theItem, null));
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}

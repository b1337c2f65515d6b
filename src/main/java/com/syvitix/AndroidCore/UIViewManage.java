/*
 * Keeps a static map from view type to screen class. Each instance also holds a back stack of main
 * screens whose last element is the current screen, a single sub-screen slot, and the shared top
 * and bottom bars. CreateUIView first offers creation to the message-handle listener and then
 * falls back to the registry. After that it either fills the sub slot, or deactivates the current
 * screen and pushes the new one. GetBackUIView reverses a push, or asks to exit at the root.
 * CreateBarByViewBase works on the singleton's manager, so tdxAppFuncs.InitMainActivity and
 * RegisterClass must run before screens open.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.util.ArrayList;

/**
 * 界面管理: 界面类型与界面类的注册表,主界面回退栈,子界面和工具栏
 */
public class UIViewManage {
    /**
     * Only VIEWSTYLE_SUB is tested; any other style value, VIEWSTYLE_MAIN included, takes the
     * main-screen path.
     */
    public static final int VIEWSTYLE_MAIN = 2;
    public static final int VIEWSTYLE_SUB = 5;

    /**
     * Static, so one registry serves every manager instance. Registering a type a second time
     * replaces its class.
     */
    private static final SparseArray<Class<? extends UIViewBase>> mClassList = new SparseArray<>();

    private final Context mContext;
    private final ArrayList<UIViewBase> mViewStack = new ArrayList<>();
    private UIViewBase mSubView = null;
    private UITopBar mTopBar = null;
    private UIBottomBar mBottomBar = null;
    /**
     * When set, it gets the first chance to build a screen in CreateUIView.
     */
    private tdxOnMsgProcessImp.OnTdxMsgHandleListener mMsgHandleListener = null;

    public UIViewManage(Context context) {
        mContext = context;
    }

    public static void RegisterClass(int nViewType, Class<? extends UIViewBase> cls) {
        mClassList.put(nViewType, cls);
    }

    public void SetMsgHandleListener(tdxOnMsgProcessImp.OnTdxMsgHandleListener listener) {
        mMsgHandleListener = listener;
    }

    /**
     * 按界面类型创建界面,未注册的类型返回null
     */
    public static UIViewBase CreateViewBase(Context context, int nViewType, Bundle bundle) {
        Class<? extends UIViewBase> cls = mClassList.get(nViewType);
        if (cls == null)
            return null;
        try {
            // getConstructor finds only public constructors, so a registered class needs a public
            // constructor taking a Context. Any reflection failure is caught and turned into null.
            UIViewBase theView = cls.getConstructor(Context.class).newInstance(context);
            // The type is assigned after construction, so code running inside the constructor
            // still sees 0.
            theView.mViewType = nViewType;
            // The bundle is applied after the type is set, so setBundleData can already rely on
            // mViewType.
            if (bundle != null)
                theView.setBundleData(bundle);
            return theView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public UIViewBase CreateUIView(Activity activity, int nViewType, int nStyle) {
        return CreateUIView(activity, nViewType, nStyle, null);
    }

    /**
     * nStyle 5 为子界面,其他为主界面 (压入回退栈,原当前界面转入后台)
     */
    public UIViewBase CreateUIView(Activity activity, int nViewType, int nStyle, Bundle bundle) {
        UIViewBase theView = null;
        if (mMsgHandleListener != null)
            theView = mMsgHandleListener.onPreCreateView(activity, nViewType, bundle);
        if (theView == null)
            theView = CreateViewBase(activity, nViewType, null);
        if (theView == null)
            return null;
        // The type is set again here because a listener-built screen may not have set it.
        theView.mViewType = nViewType;
        if (nStyle == VIEWSTYLE_SUB) {
            // Only one sub screen is held. It goes into its own slot, so the back stack and the
            // current screen stay unchanged.
            mSubView = theView;
        } else {
            UIViewBase theCurView = GetCurView();
            // The covered screen is deactivated before the push. The new screen is not activated
            // here; that is left to the caller.
            if (theCurView != null)
                theCurView.tdxUnActivity();
            mViewStack.add(theView);
        }
        return theView;
    }

    public UIViewBase GetCurView() {
        return mViewStack.isEmpty() ? null : mViewStack.get(mViewStack.size() - 1);
    }

    /**
     * 仍由界面管理使用 (回退栈或子界面) 的界面不能由容器释放
     */
    public boolean IsResidentView(UIViewBase view) {
        // Membership is checked by equals on the list and by identity on the sub slot. A screen
        // found in either place still belongs to the manager.
        return mViewStack.contains(view) || view == mSubView;
    }

    public UIViewBase GetSubView() {
        return mSubView;
    }

    /**
     * 回退: 关闭当前界面。返回3表示回到上一个界面需重建布局,0表示已在首个界面
     */
    public int GetBackUIView() {
        // With zero or one screen on the stack nothing is popped; instead the root view's exit
        // dialog opens.
        if (mViewStack.size() <= 1) {
            tdxAppFuncs.getInstance().GetRootView().OpenAskExitDlg();
            return 0;
        }
        // The popped screen is deactivated and then exited. The screen now on top is not
        // reactivated here, which is why the return value 3 asks the caller to rebuild.
        UIViewBase theView = mViewStack.remove(mViewStack.size() - 1);
        theView.tdxUnActivity();
        theView.ExitView();
        return 3;
    }

    /**
     * 首页界面类型: 框架配置中首个界面项,项ID放入bundle的"tdxItemInfo"
     */
    public int GetFirstViewId(Bundle bundle) {
        // With no framework config or no home item the result is 0 and the bundle is left
        // untouched.
        tdxItemInfo theItem = tdxFrameCfgV3.getInstance() != null ? tdxFrameCfgV3.getInstance().GetHomeItem() : null;
        if (theItem == null)
            return 0;
        if (bundle != null)
            bundle.putString("tdxItemInfo", theItem.mstrID);
        return theItem.mnViewType;
    }

    public void OnViewNotify(Message msg) {
        UIViewBase theCurView = GetCurView();
        // msg.what becomes the message id and arg1 and arg2 fill slots 0 and 1, with pointer 0.
        // Only the top of the back stack is notified, never the sub screen.
        if (theCurView != null)
            theCurView.SendNotify(msg.what, msg.arg1, msg.arg2, 0);
    }

    public UITopBar GetTopBar() {
        return mTopBar;
    }

    public UIBottomBar GetBottomBar() {
        return mBottomBar;
    }

    /**
     * 按界面的 mTopBarClass 建立顶栏,底栏全局一个,焦点跟随界面
     */
    public static void CreateBarByViewBase(Context context, UIViewBase view) {
        // Although static, this writes the bars of the singleton's manager, so it assumes
        // InitMainActivity has created both the manager and the layout manager.
        UIViewManage theManage = tdxAppFuncs.getInstance().GetViewManage();
        // A new top bar is created on every call. The bottom bar is created once and then reused,
        // with only its focused button changed.
        theManage.mTopBar = UITopBar.CreateTopBar(context, view.mTopBarClass);
        theManage.mTopBar.SetToolBarText(view.GetTopBarText());
        theManage.mTopBar.SetTopFrameSec(view.GetBaseItemInfo());
        theManage.mTopBar.SetToolbarType(view.mViewType, tdxAppFuncs.getInstance().GetUILayoutManage().GetLayoutStyle());
        if (theManage.mBottomBar == null)
            theManage.mBottomBar = UIBottomBar.CreateBottomBar(context);
        theManage.mBottomBar.SetFoucsBtn(view.mViewType);
        // The layout manager receives both bars on every call, including the reused bottom bar.
        tdxAppFuncs.getInstance().GetUILayoutManage().SetBars(theManage.mTopBar, theManage.mBottomBar);
    }
}

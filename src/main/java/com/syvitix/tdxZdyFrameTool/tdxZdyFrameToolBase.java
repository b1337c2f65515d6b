/*
 * Builds custom frame toolbar tools by reflection from a config item, and gives each tool a title
 * button that is created when first asked for. CreateTool turns the item's Ctrl run parameter into
 * a subclass. That subclass needs a public constructor taking a Context. CreateTool then attaches
 * the item, so GetShowView can show its title. The host calls SetToolBarListener and pushes
 * messages in through OnToolBarMsgCallBack, and tools reply through SendToolBarListener.
 * Subclasses override OnBtnClicked and OnToolBarMsgCallBack.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 自定义框架工具按钮的基类: 按配置项建立 (运行参数 Ctrl 为本包内的类名), 显示为项标题的按钮;
 * 宿主界面用 OnToolBarMsgCallBack 把消息 (SetStkInfo 等) 传给工具, 工具用 SendToolBarListener 通知宿主
 */
public class tdxZdyFrameToolBase {
    /**
     * 宿主界面接收工具发出的消息
     */
    public interface tdxToolBarListener {
        /**
         * The sending tool is passed along, so one listener can serve several tools.
         */
        void OnToolBarMsg(tdxZdyFrameToolBase tool, String szMsg, String szParam);
    }

    protected Context mContext;
    protected tdxItemInfo mItemInfo = null;
    /**
     * Null until the host sets it; while it is null, SendToolBarListener drops messages.
     */
    private tdxToolBarListener mToolBarListener = null;
    /**
     * Built on the first GetShowView call and reused after that, so the title text is read only
     * once.
     */
    private TextView mBtnView = null;

    public tdxZdyFrameToolBase(Context context) {
        mContext = context;
    }

    /**
     * 按配置项建立工具: 运行参数 Ctrl 为类名 (本包内), 找不到时返回 null
     */
    public static tdxZdyFrameToolBase CreateTool(Context context, tdxItemInfo itemInfo) {
        if (itemInfo == null || itemInfo.getRunParamValue("Ctrl").isEmpty())
            return null;
        try {
            String szClass = itemInfo.getRunParamValue("Ctrl");
            // A name without a dot is taken as a class in this package, e.g. "Abc" becomes
            // com.syvitix.tdxZdyFrameTool.Abc; a dotted name is used as a full class name.
            if (!szClass.contains("."))
                szClass = "com.syvitix.tdxZdyFrameTool." + szClass;
            // Any failure, such as an unknown class, no Context constructor or a class outside
            // this hierarchy, lands in the catch and returns null.
            tdxZdyFrameToolBase theTool = (tdxZdyFrameToolBase) Class.forName(szClass).getConstructor(Context.class).newInstance(context);
            theTool.mItemInfo = itemInfo;
            return theTool;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void SetToolBarListener(tdxToolBarListener listener) {
        mToolBarListener = listener;
    }

    public tdxItemInfo GetItemInfo() {
        return mItemInfo;
    }

    /**
     * 工具按钮: 显示项标题, 点击调 OnBtnClicked
     */
    public View GetShowView() {
        if (mBtnView == null) {
            mBtnView = new TextView(mContext);
            mBtnView.setGravity(Gravity.CENTER);
            // The title passes through ConvertJT2FT before display; with no item the button is
            // blank.
            mBtnView.setText(mItemInfo == null ? "" : tdxAppFuncs.getInstance().ConvertJT2FT(mItemInfo.mstrTitle));
            mBtnView.setOnClickListener(v -> OnBtnClicked(v));
        }
        return mBtnView;
    }

    public void OnBtnClicked(View v) {
    }

    /**
     * 宿主传来的消息, 返回处理结果 (缺省空串)
     */
    public String OnToolBarMsgCallBack(String szMsg, String szParam) {
        return "";
    }

    public void SendToolBarListener(String szMsg, String szParam) {
        if (mToolBarListener != null)
            mToolBarListener.OnToolBarMsg(this, szMsg, szParam);
    }
}

/*
 * Builds a column subscription editor with two draggable grids: the top grid holds the subscribed
 * columns and the bottom grid holds the unsubscribed ones. Each grid item is a bitmap drawn from
 * the column name and tagged with its column id. The static lists must be filled before InitView
 * runs, because the grids are built from them at that point. Taps move items between the grids.
 * Saving rebuilds both static lists in on-screen order by looking each tag up in mAllLmList,
 * raises the static save flag and sends the back message.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.DraggableGridViewBottom;
import com.syvitix.javaControl.DraggableGridViewTop;
import com.syvitix.javaControl.tdxRoundImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.tdxJsonIXComm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 栏目订阅编辑页面
 */
public class MsgDylmEditView extends UIViewBase {
    /**
     * The three lists are static, so they are shared by every instance and outlive the view. Other
     * code can read them and the save flag after this screen closes.
     */
    public static ArrayList<MsgZxContentScrollView.DylmTabInfo> mWdyLmList;//未订阅列表
    public static ArrayList<MsgZxContentScrollView.DylmTabInfo> mYdyLmList;//已订阅列表
    public static ArrayList<MsgZxContentScrollView.DylmTabInfo> mAllLmList;//所有栏目
    public static final int ZDY_TOOL_XXZXSAVE = 1;
    private DraggableGridViewTop mSelItemView = null;
    private DraggableGridViewBottom mUnSelItemView = null;
    /**
     * These defaults are placeholders only; the constructor replaces all five colours through
     * GetCfgValue.
     */
    private int mTitleBarColor = Color.rgb(29, 34, 40);
    private int mTitleBarTextColor = Color.rgb(29, 34, 40);
    private int mTopColor = Color.rgb(29, 34, 40);
    private int mBottomColor = Color.rgb(29, 34, 40);
    private int mFgxColor = Color.rgb(29, 34, 40);
    private int mOwnerGenID = -1;
    public static final String SM_MSGZX_GETCOLUMNS = "SM_MSGZX_GETCOLUMNS";//获取资讯栏目
    public static final String SM_MSGZX_DYSUBSCRIBE = "SM_MSGZX_DYSUBSCRIBE";//资讯栏目订阅
    public static final String SM_MSGZX_TDSUBSCRIBE = "SM_MSGZX_DDSUBSCRIBE";//资讯栏目退订
    public static final String SM_MSGZX_DELCOLUMN = "SM_MSGZX_DELCOLUMN";//资讯栏目删除
    public static final int MAX_LM = 80;
    /**
     * Static so the result of the last save stays readable through GetSaveFlag after the view is
     * gone; tdxReActivity clears it.
     */
    private static boolean mSaveFlag = false;

    /**
     * Top bar settings are set before GetCfgValue so the base class sees them. The colours are
     * loaded here so they are ready before InitView uses them.
     */
    public MsgDylmEditView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "栏目订阅编辑";
        mPhoneTopbarType = 12;
        GetCfgValue();//取配置色
    }

    public void GetCfgValue(){
        mTitleBarColor = tdxAppFuncs.getInstance().GetXtColorSet("ScEdit_TitleBarColor");
        mTitleBarTextColor = tdxColorSetV2.getInstance().GetScEditSelColor("SubTxtColor");
        mTopColor = tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor");
        mBottomColor = tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor");
        mFgxColor = tdxAppFuncs.getInstance().GetXtColorSet("ScEdit_FkxColor");
    }

    /**
     * Creates an empty list on first use so callers never get null. SetSelItemView and SaveData
     * read the field directly and do not go through this getter.
     */
    public static ArrayList<MsgZxContentScrollView.DylmTabInfo> GetYdyLmList(){
        if(mYdyLmList == null){
            mYdyLmList = new ArrayList<MsgZxContentScrollView.DylmTabInfo>(0);
        }
        return mYdyLmList;
    }

    public static ArrayList<MsgZxContentScrollView.DylmTabInfo> GetWdyLmList(){
        if(mWdyLmList == null){
            mWdyLmList = new ArrayList<MsgZxContentScrollView.DylmTabInfo>(0);
        }
        return mWdyLmList;
    }

    public static ArrayList<MsgZxContentScrollView.DylmTabInfo> GetAllLmList(){
        if(mAllLmList == null){
            mAllLmList = new ArrayList<MsgZxContentScrollView.DylmTabInfo>(0);
        }
        return mAllLmList;
    }

    /**
     * Clears the shared save flag each time the view becomes active again, so a save from an
     * earlier visit is not reported twice.
     */
    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        SetSaveFlag(false);
    }

    /**
     * Stacks the tool bar, separator, top hint, subscribed grid, middle hint and unsubscribed
     * grid. It then fills the grids and attaches their listeners, which needs mSelItemView and
     * mUnSelItemView to exist first.
     */
    @Override
    public View InitView(Handler handler, Context context){
        super.InitView(handler,context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        //列表高度
        int mTopHeight = (int)(tdxAppFuncs.getInstance().GetHeight() * 0.35);
       float mFontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSCEditSelEdge("FontSub"));
        //布局LayoutParams
        LinearLayout.LayoutParams mTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mTopHeight);
        // The bottom grid takes the height left after the top grid and 3.6 top-bar heights. For
        // example, with a 1920 px screen and a 120 px bar: 1920 - 672 - 432 = 816 px.
        LinearLayout.LayoutParams mBottmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(tdxAppFuncs.getInstance().GetHeight() - mTopHeight -tdxAppFuncs.getInstance().GetTopBarHeight() * 3.6));//底部高度=总高度-顶部高度-标题栏等高度
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(tdxAppFuncs.getInstance().GetTopBarHeight() * 0.8));
        LinearLayout.LayoutParams fgxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ((int)(tdxAppFuncs.getInstance().GetHRate() * 1.5)));
        txtParams.setMargins(0,(int)(1 * tdxAppFuncs.getInstance().GetVRate()),0,(int)(1 * tdxAppFuncs.getInstance().GetVRate()));
        mSelItemView = new DraggableGridViewTop(context);
        mSelItemView.setBackgroundColor(mTopColor);
        mUnSelItemView = new DraggableGridViewBottom(context);
        mUnSelItemView.setBackgroundColor(mBottomColor);

        tdxTextView txtTop = new tdxTextView(context,0);
        txtTop.setId(45056);
        txtTop.setText(tdxAppFuncs.getInstance().ConvertJT2FT("单击移除/长按拖动调整排序 "));
        txtTop.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize() * 0.75));
        txtTop.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        txtTop.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteBackColor"));
        txtTop.setTextColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteTxtColor"));
        txtTop.SetCommboxFlag(true);
        txtTop.setLayoutParams(txtParams);

        tdxTextView fgxTxt = new tdxTextView(context,0);
        fgxTxt.setId(45057);
        fgxTxt.SetCommboxFlag(true);
        fgxTxt.setBackgroundColor(mFgxColor);
        fgxTxt.setLayoutParams(fgxParams);

        tdxTextView txtMidd = new tdxTextView(context,0);
        txtMidd.setId(45058);
        txtMidd.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击添加更多栏目"));
        txtMidd.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize() * 0.75));
        txtMidd.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        txtMidd.setTextColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteTxtColor"));
        txtMidd.SetCommboxFlag(true);
        txtMidd.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteBackColor"));
        txtMidd.setLayoutParams(txtParams);

        LinearLayout mLinTool = new LinearLayout(context);
        mLinTool.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // In the tool bar, cancel takes a quarter of the width and the settings label takes half.
        // Save is added last with MATCH_PARENT, so it fills what remains.
        LinearLayout.LayoutParams mImgParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mLinEditParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 4, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mLinSaveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((int) (52 * tdxAppFuncs.getInstance().GetHRate())));
        mLinSaveParams.setMargins(0,(int)(1 * tdxAppFuncs.getInstance().GetVRate()),0,(int)(1 * tdxAppFuncs.getInstance().GetVRate()));

        tdxTextView txtEditSave = new tdxTextView(context,0);
        txtEditSave.setId(40960);
        txtEditSave.setText(tdxAppFuncs.getInstance().ConvertJT2FT("完成"));
        txtEditSave.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize() * 0.8));
        txtEditSave.setGravity(Gravity.CENTER);
        txtEditSave.setTextColor(mTitleBarTextColor);
        txtEditSave.SetCommboxFlag(true);
        txtEditSave.setBackgroundColor(mTitleBarColor);
        txtEditSave.setLayoutParams(mTextParams);
        txtEditSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the done label saves the grids and closes the view; see SaveData.
                SaveData();
            }
        });

        tdxTextView txtEditCancel = new tdxTextView(context,0);
        txtEditCancel.setId(40961);
        txtEditCancel.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
        txtEditCancel.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize() * 0.8));
        txtEditCancel.setGravity(Gravity.CENTER);
        txtEditCancel.setTextColor(mTitleBarTextColor);
        txtEditCancel.SetCommboxFlag(true);
        txtEditCancel.setBackgroundColor(mTitleBarColor);
        txtEditCancel.setLayoutParams(mTextParams);
        txtEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftBack();
            }
        });

        tdxTextView txtEditSetting = new tdxTextView(context, 0);
        txtEditSetting.setId(40961);
        txtEditSetting.setText(tdxAppFuncs.getInstance().ConvertJT2FT("显示设置"));
        txtEditSetting.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.9));
        txtEditSetting.setGravity(Gravity.CENTER);
        txtEditSetting.setTextColor(mTitleBarTextColor);
        txtEditSetting.SetCommboxFlag(true);
        txtEditSetting.setBackgroundColor(mTitleBarColor);
        mLinTool.addView(txtEditCancel, mLinEditParams);
        mLinTool.addView(txtEditSetting, mImgParams);
        mLinTool.addView(txtEditSave, mTextParams);

        //添加到根布局
        root.addView(mLinTool, mLinSaveParams);
        root.addView(fgxTxt, fgxParams);
        root.addView(txtTop, txtParams);
        root.addView(mSelItemView, mTopParams);
        root.addView(txtMidd, txtParams);
        root.addView(mUnSelItemView, mBottmParams);
        root.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor"));
        // The grids are filled after SetShowView and before the listeners are set, so listeners
        // are never attached to empty grids.
        SetShowView(root);
        SetSelItemView();
        SetUnSelItemView();
        setSelViewListeners();
        setUnselViewListeners();
        return root;
    }

    /**
     * Sends a fixed command code to the host handler, which closes the page. Both cancel and
     * SaveData end here.
     */
    public void SoftBack(){
        Message msg = new Message();
        msg.what = 1342177300;
        mHandler.sendMessage(msg);
    }

    /**
     * In OEM mode with a listener set, the reload request goes to the OEM callback as a "msgzx"
     * message with parameter 1. Otherwise it goes to the handler as a message with fixed codes.
     */
    public void ReLoadMsgZx(){
        if(mOemListener != null && tdxAppFuncs.getInstance().IsOemMode()){
            tdxCallBackMsg msgObj = new tdxCallBackMsg("msgzx");
            msgObj.SetParam(1);
            mOemListener.onOemNotify(msgObj.GetMsgObj());
        }else{
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 1657798656;
            msg.arg2 = 2;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void OnRecTqlData(String puser, String sfunc, int nret, String errMsg, String sUrl, JIXCommon jsonix) {
        super.OnRecTqlData(puser, sfunc, nret, errMsg, sUrl, jsonix);
        if(nret != 0){
            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(errMsg));
        }
    }

    /**
     * 设置已订阅栏目布局
     */
    public void SetSelItemView() {
        // Does nothing if either the list or the grid is null. Otherwise it clears the grid and
        // adds one image per subscribed column, in list order, each tagged with mColId so SaveData
        // can map it back.
        if (mYdyLmList != null && mSelItemView != null) {
            mSelItemView.removeAllViews();
            for (int i = 0; i < mYdyLmList.size(); i++) {
                tdxRoundImageView img = new tdxRoundImageView(mContext, 0, 0);
                img.setImageBitmap(getThumb(tdxAppFuncs.getInstance().ConvertJT2FT(mYdyLmList.get(i).mSzName),
                        tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor1")));
                img.setTag(mYdyLmList.get(i).mColId);
                mSelItemView.addView(img);
            }
        }
    }

    /**
     * 设置未订阅栏目布局
     */
    public void SetUnSelItemView() {
        // Mirrors SetSelItemView for the unsubscribed list, but uses the second module text colour
        // so the two grids look different.
        if (mWdyLmList != null && mUnSelItemView != null) {
            mUnSelItemView.removeAllViews();
            for (int i = 0; i < mWdyLmList.size(); i++) {
                tdxRoundImageView img = new tdxRoundImageView(mContext, 0, 0);
                img.setImageBitmap(getThumb(tdxAppFuncs.getInstance().ConvertJT2FT(mWdyLmList.get(i).mSzName),
                        tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor2")));
                img.setTag(mWdyLmList.get(i).mColId);
                mUnSelItemView.addView(img);
            }
        }
    }


    //设置sel里面的监听器
    private void setSelViewListeners() {
        mSelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        //点击事件
        mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {
                if(mSelItemView == null){
                    return;
                }else if(mSelItemView.getChildCount() <= 3){
                    Toast.makeText(mContext,"可显示栏目过少！",Toast.LENGTH_SHORT).show();
                    return;
                }
                //点击后将对应的view 删除，添加到下面
                mSelItemView.removeViewAt(position);
                mUnSelItemView.addView(itemView);
            }
        });
    }

    //设置unsel里面的监听器
    private void setUnselViewListeners() {
        //点击事件
        mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {
                //删除
                mUnSelItemView.removeViewAt(position);
                //添加
                mSelItemView.addView(itemView);
            }
        });
    }

    /**
     * Returns the pixel height from the font top to the descent, rounded up; negative sizes give
     * 0. For example, a top of -10.2 and a descent of 2.5 give ceil(12.7) = 13.
     */
    public int getFontHeight(int fontSize) {
        if (fontSize < 0) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top);
    }

    /**
     * Draws the column name as centred text on a transparent tile one fifth of the screen wide and
     * half as tall. For a 1080 px screen that is a 216 x 108 tile.
     */
    private Bitmap getThumb(String content, int mColor) {
        if (mColor == 0)
            mColor = Color.WHITE;
        float fontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSCEditSelEdge("Font"));
        int width = tdxAppFuncs.getInstance().GetWidth() / 5;
        int mHeight = width / 2;
        Bitmap bmp = Bitmap.createBitmap(width, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint drawpaint = new Paint();
        drawpaint.setTextSize(fontSize);
        drawpaint.setAntiAlias(true);
        drawpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        drawpaint.setColor(mColor);
        drawpaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits at 65% of the tile height; for a 108 px tile that is 70 after
        // truncation.
        int baseline = (int)(((mHeight) * 0.65));
        // mHeight equals width / 2, so with centre alignment this x value puts the text in the
        // horizontal middle.
        canvas.drawText(content, mHeight, baseline, drawpaint);
        return bmp;
    }

    /**
     * 保存栏目数据
     */
    public void SaveData(){
        // Both grids must exist, because the lists are cleared and rebuilt from their children.
        if(mSelItemView == null || mUnSelItemView == null){
            return;
        }
        JSONArray mAddColIdList = new JSONArray();
        tdxJsonIXComm mAddComm;
        int mIndex = 0;
        int mSelItemCount = mSelItemView.getChildCount();
        if(mYdyLmList != null){
            mYdyLmList.clear();
        }
        //已订阅数据
        for(int i = 0;i < mSelItemCount;i++){
            View selItemView = mSelItemView.getChildAt(i);
            if(selItemView != null){
                // Columns whose id is not in mAllLmList are skipped. They leave both the rebuilt
                // list and the JSON array, and take no seq.
                MsgZxContentScrollView.DylmTabInfo mSelItemInfo = GetAllLmInfoByTag((String)selItemView.getTag());
                if(mSelItemInfo != null) {
                    mYdyLmList.add(mSelItemInfo);
                    try {
                        mAddComm = new tdxJsonIXComm();

                        mAddComm.Add("r_account", "");
                        mAddComm.Add("col_id",mSelItemInfo.mColId);
                        mAddComm.Add("subscribe","1");
                        mAddComm.Add("comment","");
                        // A subscribed column's seq is its position among the matched columns in
                        // the top grid, so the saved order follows the drag order on screen.
                        mAddComm.Add("seq",mIndex++ + "");
                        mAddColIdList.put(mAddComm.GetJosnObj());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        int mTotalCount = mAddColIdList.length();
        // Numbering for unsubscribed columns continues after the subscribed ones. For example, 5
        // matched top items get seq 0-4, and 3 bottom items then get seq 5-7.
        mIndex = mTotalCount;
        //未订阅数据
        int mUnSelItemCount = mUnSelItemView.getChildCount();
        if(mWdyLmList != null){
            mWdyLmList.clear();
        }
        for(int i = 0;i < mUnSelItemCount;i++){
            View selItemView = mUnSelItemView.getChildAt(i);
            if(selItemView != null){
                // As in the top loop, a tag with no match in mAllLmList is skipped and takes no
                // seq.
                MsgZxContentScrollView.DylmTabInfo mSelItemInfo = GetAllLmInfoByTag((String)selItemView.getTag());
                if(mSelItemInfo != null) {
                    mWdyLmList.add(mSelItemInfo);
                    try {
                        mAddComm = new tdxJsonIXComm();

                        mAddComm.Add("r_account", "");
                        mAddComm.Add("col_id", mSelItemInfo.mColId);
                        mAddComm.Add("subscribe", "0");
                        mAddComm.Add("comment", "");
                        mAddComm.Add("seq", mIndex++ + "");
                        mAddColIdList.put(mAddComm.GetJosnObj());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The flag is raised before the view closes, so code reading GetSaveFlag after the back
        // message sees that the lists changed.
        SetSaveFlag(true);
        SoftBack();
    }

    /**
     * Does a linear search of mAllLmList and returns the first entry whose mColId equals the tag,
     * or null if none matches or the list is null. The tag must not be null, since equals is
     * called on it.
     */
    public MsgZxContentScrollView.DylmTabInfo GetAllLmInfoByTag(String tag){
        if(mAllLmList != null){
            for(int i=0;i<mAllLmList.size();i++){
                if(tag.equals(mAllLmList.get(i).mColId)){
                    return mAllLmList.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public int onNotify(int iCmd,tdxParam pam,long gID){
        if(iCmd == 1342181502){
            SaveData();
        }
        return super.onNotify(iCmd,pam,gID);
    }

    @Override
    public void setBundleData(Bundle data){
        super.setBundleData(data);
        if(data != null){
            mOwnerGenID = data.getInt("GENID_CONTENTSCROLLVIEW");
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    public static boolean GetSaveFlag(){
        return mSaveFlag;
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed into the primitive field.
     */
    public static void SetSaveFlag(Boolean boo){
        mSaveFlag = boo;
    }
}

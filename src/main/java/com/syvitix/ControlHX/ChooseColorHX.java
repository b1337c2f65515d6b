/*
 * Builds and shows a pop-up palette for picking a drawing-line color. The constructor fills a
 * fixed 25-entry color table and reads the dialog colors from the GGDRLINE_TOOLBAR theme group.
 * ShowDialog builds the content through InitView and CreateView, which lay the colors out as rows
 * of five buttons, each button keeping its color in its tag. SetBtnState repaints every button
 * from that tag and mCurColor, so only a matching button shows the selection frame. The listener
 * receives the color on every click and again with mCurColor when the dialog is dismissed, so
 * SetCurColor must be called before ShowDialog to set the first highlight.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControlV3.V3Dialog;

import java.util.ArrayList;

import org.json.JSONArray;

//画线颜色选择界面
public class ChooseColorHX
{
    private Context mContext;
    /**
     * Landscape flag; ShowDialog uses it to place the window at the right edge instead of the
     * bottom, and passes it on to the dialog's show call.
     */
    private boolean mbHp = false;// 是否横屏
    private OnDialogListener mOnDialogListener = null;
    private V3Dialog mDialog;
    private LinearLayout mShowLayout;//显示界面Layout
    private int mBackColor;	//窗口背景色
    private int mTitleBackColor;//标题背景色
    private int mTitleTextColor;//标题字体色
    private int mBtnFrameColor_Sel;//按钮边框选中色
    private int mTitleHeight;//标题高度
    private int mRowHeight = 0;//单行高度
    private JSONArray mColorArr = null;
    private ArrayList<Button> mListBtn;
    /**
     * Currently selected ARGB color; the default 0 is transparent and matches no table entry, so
     * no button is framed until a color is set or clicked.
     */
    private int mCurColor = 0;

    public ChooseColorHX(Context mContext, String subName, boolean bHp)
    {
        super();
        mbHp = bHp;
        this.mContext = mContext;
        // Heights go through GetValueByVRate so they scale with the device rather than being raw
        // pixels.
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate((float) (65));
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate((float) (70));
        InitCtrl();
        InitColor();
    }

    //设置当前颜色
    public void SetCurColor(int curColor)
    {
        // Only stores the value and repaints nothing, so a call made after the dialog is shown
        // takes effect at the next click or rebuild.
        mCurColor = curColor;
    }

    private int TU_RGBA(int r, int g, int b, int a) {
        // Reorders the arguments into Color.argb's alpha-first order, so TU_RGBA(255, 0, 0, 255)
        // gives opaque red 0xFFFF0000.
        return Color.argb(a, r, g, b);
    }

    private void InitCtrl()
    {
        // Holds the buttons built by CreateView so that SetBtnState can repaint them.
        mListBtn = new ArrayList<>(0);
        //颜色表
        mColorArr = new JSONArray();
        mColorArr.put(TU_RGBA(255, 255, 0, 255));     //黄色
        mColorArr.put(TU_RGBA(255, 255, 128, 255));   //浅黄色
        mColorArr.put(TU_RGBA(255, 128, 64, 255));    //咖啡色
        mColorArr.put(TU_RGBA(128, 64, 0, 255));      //褐色

        mColorArr.put(TU_RGBA(128, 128, 0, 255));     //暗黄色
        mColorArr.put(TU_RGBA(128, 255, 128, 255));   //粉绿色(豆绿)
        mColorArr.put(TU_RGBA(0, 255, 0, 255));       //绿色
        mColorArr.put(TU_RGBA(0, 128, 0, 255));       //暗绿色

        mColorArr.put(TU_RGBA(0, 64, 0, 255));        //深绿色
        mColorArr.put(TU_RGBA(128, 128, 64, 255));    //灰绿色
        mColorArr.put(TU_RGBA(0, 255, 255, 255));     //青色
        mColorArr.put(TU_RGBA(128, 128, 255, 255));   //浅蓝色

        mColorArr.put(TU_RGBA(0, 0, 255, 255));       //蓝色
        mColorArr.put(TU_RGBA(0, 0, 128, 255));       //暗蓝色
        mColorArr.put(TU_RGBA(64, 128, 128, 255));    //灰蓝色
        mColorArr.put(TU_RGBA(255, 0, 0, 255));       //红色

        mColorArr.put(TU_RGBA(255, 128, 128, 255));   //浅玫色(玫红)
        mColorArr.put(TU_RGBA(128, 64, 64, 255));     //灰咖啡色
        mColorArr.put(TU_RGBA(128, 0, 0, 255));       //暗红色
        mColorArr.put(TU_RGBA(64, 0, 0, 255));        //深红色

        mColorArr.put(TU_RGBA(0, 0, 0, 255));         //黑色
        mColorArr.put(TU_RGBA(60, 60, 60, 255));      //深灰色
        mColorArr.put(TU_RGBA(120, 120, 120, 255));   //灰色
        mColorArr.put(TU_RGBA(180, 180, 180, 255));   //浅灰色

        mColorArr.put(TU_RGBA(255, 255, 255, 255));   //白色
    }

    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet( "GGDRLINE_TOOLBAR", "DlgBackColor");//窗口背景色
        mBtnFrameColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet( "GGDRLINE_TOOLBAR", "DlgSelectColor");//按钮边框选中色
        // The title bar shares the window background, and the title text is fixed black instead of
        // coming from the theme.
        mTitleBackColor = mBackColor;
        mTitleTextColor = Color.BLACK;
    }

    private View CreateTitleView(String titleName)
    {
        // Tapping the title's close control dismisses the dialog, which in turn fires the dismiss
        // listener set in ShowDialog.
        ChooseTitleHX title = new ChooseTitleHX(mContext,titleName);
        title.SetOnClickListener(new ChooseTitleHX.OnClickListener()
        {
            @Override
            public void OnClose()
            {
                CloseDialog();
            }
        });
        return title.GetShowView();
    }

    private View CreateView()
    {
        // Cleared first so that a rebuilt view leaves no stale buttons from an earlier build in
        // the list SetBtnState walks.
        mListBtn.clear();
        LinearLayout m_ShowLayout = new LinearLayout(mContext);
        m_ShowLayout.setOrientation(LinearLayout.VERTICAL);
        m_ShowLayout.setBackgroundColor(mBackColor);
        //----------------------标题控件----------------------
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
        View viewTitle = CreateTitleView("选择颜色");
        m_ShowLayout.addView(viewTitle, layoutparams);
        //----------------------列表控件----------------------
        int pad = tdxAppFuncs.getInstance().GetValueByVRate((float) (20.0));//左右边距
        // Each of the five buttons takes a left margin of pad, and one more pad is left over on
        // the right, hence six pads: with a width of 415 and a pad of 20, each button is (415 -
        // 120) / 5 = 59 wide.
        int btnWidth = (GetWidth() - 6 * pad)/5;//每个按钮宽度

        LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(GetWidth(), mRowHeight);
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Only the left and top margins are nonzero, so the gap between neighbouring buttons comes
        // entirely from each button's left margin.
        btnParam.setMargins(pad,tdxAppFuncs.getInstance().GetValueByVRate((float) (20.0)),tdxAppFuncs.getInstance().GetValueByVRate((float) (0.0)),tdxAppFuncs.getInstance().GetValueByVRate((float) (0.0)));
        LinearLayout linearLayout = null;
        for(int i =0;i<mColorArr.length();i++)
        {
            //每行5个按钮
            if(i%5 ==0) {
                // A new row starts at indexes 0, 5, 10 and so on; because i starts at 0, a row
                // always exists before the first button is added to it.
                linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setBackgroundColor(mBackColor);
                m_ShowLayout.addView(linearLayout,rowParam);
            }

            int clr = mColorArr.optInt(i);
            Button btn = new Button(mContext);
            btn.setId(View.generateViewId());
            // The tag is the only link from a button to its color; both the click handler and
            // SetBtnState read it back.
            btn.setTag(clr);
            btn.setBackground(GetLayerDrawable(clr, mBtnFrameColor_Sel));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Reports the choice immediately without closing the dialog, then repaints
                    // every button so the frame moves to the clicked color.
                    if(v != null && v.getTag() instanceof Integer)
                    {
                        mCurColor =(Integer)v.getTag();
                        if( mOnDialogListener != null ){
                            mOnDialogListener.OnDialogClose(mCurColor);
                        }
                        SetBtnState();
                    }
                }
            });
            mListBtn.add(btn);
            linearLayout.addView(btn,btnParam);
        }
        // Applies the initial highlight from whatever mCurColor held before the view was built.
        SetBtnState();
        return m_ShowLayout;
    }

    //选中状态的drawable
    private LayerDrawable GetLayerDrawable(int clr, int ClrSel)
    {
        int sClr = clr;
        // The fill layer always uses the button's own color and only the frame changes: an
        // unselected button's frame is drawn in its own color so it blends in, while the button
        // equal to mCurColor gets ClrSel as a visible border.
        if(mCurColor != clr)
            sClr = clr;
        else//选中状态
            sClr = ClrSel;

        //按钮质感shape
        Drawable mShapeDrawable = tdxAppFuncs.getInstance().GetShapeDrawable(clr);
        //边框质感shape
        Drawable mShapeDrawable1 = tdxAppFuncs.getInstance().GetShapeDrawableEx(sClr,
                tdxAppFuncs.getInstance().GetValueByVRate((float) (5.250)), (float) 3.0);
        // Array order draws the frame layer over the fill.
        Drawable[] arr = {mShapeDrawable, mShapeDrawable1};
        return new LayerDrawable(arr);
    }

    //设置选中的颜色按钮的状态
    private void SetBtnState() {
        // Rebuilds every background instead of tracking the previous selection, so any button
        // whose tag equals mCurColor ends up framed.
        if (mListBtn != null) {
            for (int i = 0; i < mListBtn.size(); i++) {
                Button btn = mListBtn.get(i);
                if (btn != null && btn.getTag() instanceof Integer) {
                    btn.setBackground(GetLayerDrawable((Integer)btn.getTag(), mBtnFrameColor_Sel));
                }
            }
        }
    }

    //获取界面
    public View  InitView(Context context)
    {
        // Wraps the palette in one more vertical layout that becomes the dialog content; every
        // call creates fresh views.
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        View view = CreateView();
        mShowLayout.addView(view);
        return mShowLayout;
    }

    //界面宽度
    public int GetWidth()
    {
        // 41.5% of the width reported by tdxAppFuncs; CreateView sizes its rows and buttons from
        // the same value, so both stay consistent.
        return (int) (tdxAppFuncs.getInstance().GetWidth()*0.415);
    }

    //界面弹窗
    public void  ShowDialog()
    {
        // A new dialog is created on each call and replaces the reference that CloseDialog
        // dismisses.
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	//无标题
        mDialog.setContentView(InitView(mContext));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Runs on any dismissal, whether from the close control, a tap outside or
                // CloseDialog, and reports the last color even if it was already reported by a
                // click.
                if( mOnDialogListener != null )
                    mOnDialogListener.OnDialogClose(mCurColor);
            }
        });
        //根据Activity的方向锁定弹出的Dialog的位置
        Window window = mDialog.getWindow();
        if( mbHp) window.setGravity( Gravity.RIGHT );						//设置对话框右侧显示
        else	  window.setGravity( Gravity.BOTTOM );						//设置对话框底部显示
        window.setBackgroundDrawable(new ColorDrawable(mBackColor));		//设置窗口背景

        WindowManager.LayoutParams lay = window.getAttributes();
        lay.dimAmount 	= (float) 0.215;									//背景部分变暗的程度0~1
        lay.width 		= GetWidth();										//宽度
        // GetHeight returns -1, which is WindowManager.LayoutParams.MATCH_PARENT, so the window
        // takes the full available height.
        lay.height 		= GetHeight();										//高度
        lay.alpha 		= (float) (1);										//透明度
        window.setAttributes(lay);
        mDialog.show(mbHp);
    }

    //关闭弹窗
    public void  CloseDialog()
    {
        // The null check allows this to be called before ShowDialog has ever run.
        if(mDialog != null)
            mDialog.dismiss();
    }

    //界面高度
    private int GetHeight()
    {
        return -1;
    }

    //设置弹窗界面关闭时的回调通知监听器
    public void SetOnDialogListener(OnDialogListener listener)
    {
        this.mOnDialogListener = listener;
    }

    //颜色选择结果通知
    public interface OnDialogListener
    {
        /**
         * Receives an ARGB int from the table, or the value last given to SetCurColor if the
         * dialog closes without a click.
         */
        void OnDialogClose(int iColor);
    }

}

/*
 * Builds an editing screen for web tab entries, with a grid of shown tabs on top and a grid of
 * hidden tabs below, and saves the result to an XML file. setBundleData supplies the entry list
 * and InitView builds the layout and fills both grids, so the list must arrive before InitView for
 * any tiles to appear. Each tile carries its entry as a view tag, and tapping a tile moves it to
 * the other grid. The finish button calls SaveData, which reads the tags back in grid order, sets
 * each hide flag from the tile's grid and writes the file through writeXML.
 */
package com.syvitix.webzx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.DraggableGridViewBottom;
import com.syvitix.javaControl.DraggableGridViewTop;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.webzx.UIScrollWebZx.tdxWebZxInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlSerializer;

public class UIWebZxEditView extends UIViewBase {
    private DraggableGridViewTop mSelItemView = null;
    private DraggableGridViewBottom mUnSelItemView = null;
    /**
     * These defaults hold only until GetCfgValue, which the constructor calls, replaces them with
     * colors from the shared color set.
     */
    private int mTitleBarColor =Color.rgb(29,34,40);
    private int mTitleBarTextColor =Color.rgb(29,34,40);
    private int mTopColor =Color.rgb(16,20,25);
    private int mBottomColor =Color.rgb(16,20,25);
    private int mFgxColor =Color.rgb(29,34,40);
    /**
     * Entries from setBundleData; SaveData writes new hide flags into these same objects.
     */
    private ArrayList<tdxWebZxInfo> mWebZxInfoList;

    public UIWebZxEditView(Context context)
    {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "栏目编辑";
        mPhoneTopbarType = 12;
        // Colors are loaded here, before InitView reads them to paint the title row, grids and
        // labels.
        GetCfgValue();
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout SubLayout = new LinearLayout(context);
        SubLayout.setOrientation(LinearLayout.VERTICAL);

        double fscale = 0.35;
        int itopbarsize = 0;
        int iheight = 0;
        // The shown grid gets 35% of the screen height; for example, a 1920 px screen gives 672
        // px.
        iheight = (int)(tdxAppFuncs.getInstance().GetHeight()*fscale);
        LinearLayout.LayoutParams SubParm = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,iheight);
        // The hidden grid takes the height left after the shown grid and 3.6 top bar heights; with
        // a 1920 px screen and a 100 px bar this is 1920 - 672 - 360 = 888 px.
        itopbarsize = (int)(tdxAppFuncs.getInstance().GetHeight()-iheight-tdxAppFuncs.getInstance().GetTopBarHeight()*3.6);
        // Both label rows are 0.8 of the top bar height, so 80 px with a 100 px bar.
        iheight = (int)(tdxAppFuncs.getInstance().GetTopBarHeight()*0.8);
        LinearLayout.LayoutParams SubParm2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                iheight);
        iheight =  (int)(tdxAppFuncs.getInstance().GetHRate()*1.5);
        LinearLayout.LayoutParams SubParm3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                iheight);
        LinearLayout.LayoutParams SubParm1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,itopbarsize);

        mSelItemView = new DraggableGridViewTop(context);
        mSelItemView.setBackgroundColor(mTopColor);
        mUnSelItemView = new DraggableGridViewBottom(context);
        mUnSelItemView.setBackgroundColor(mBottomColor);

        tdxTextView txt_top = new tdxTextView(context,0);
        txt_top.setId(45056);
        txt_top.setText(tdxAppFuncs.getInstance().ConvertJT2FT("单击移除/长按拖动排序 "));
        txt_top.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.75));
        txt_top.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        txt_top.setTextColor(tdxColorSetV2.getInstance().GetScEditSelColor("TxtColor"));
        txt_top.SetCommboxFlag(true);
        txt_top.setBackgroundColor(mTopColor);
        txt_top.setLayoutParams(SubParm2);

        tdxTextView txt_fgx = new tdxTextView(context,0);
        txt_fgx.setId(45057);
        txt_fgx.SetCommboxFlag(true);
        txt_fgx.setBackgroundColor(mFgxColor);
        txt_fgx.setLayoutParams(SubParm3);

        tdxTextView txt_bottom = new tdxTextView(context,0);
        txt_bottom.setId(45058);
        txt_bottom.setText(tdxAppFuncs.getInstance().ConvertJT2FT(" 单击选择"));
        txt_bottom.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.75));
        txt_bottom.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        txt_bottom.setTextColor(tdxColorSetV2.getInstance().GetScEditSelColor("TxtColor"));
        txt_bottom.SetCommboxFlag(true);
        txt_bottom.setBackgroundColor(mBottomColor);
        txt_bottom.setLayoutParams(SubParm2);

        LinearLayout SubLayout2 = new LinearLayout(context);
        SubLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams SubParm_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The title row splits its width so that cancel takes a quarter, the title takes half, and
        // finish fills whatever width remains.
        LinearLayout.LayoutParams SubParm_t = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth()/2,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams SubParm_cat =new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth()/4,
                LinearLayout.LayoutParams.MATCH_PARENT);
        iheight = (int)(tdxAppFuncs.getInstance().GetHRate()*52);
        LinearLayout.LayoutParams SubParm_1 =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,iheight);
        // The 1 px top margin leaves a thin strip of the parent background above the title row.
        SubParm_1.setMargins(0,1,0,0);
        tdxTextView txt_finish = new tdxTextView(context,0);
        txt_finish.setId(40960);
        txt_finish.setText(tdxAppFuncs.getInstance().ConvertJT2FT("完成"));
        txt_finish.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.8));
        txt_finish.setGravity(Gravity.CENTER);
        txt_finish.setTextColor(mTitleBarTextColor);
        txt_finish.SetCommboxFlag(true);
        txt_finish.setBackgroundColor(mTitleBarColor);
        txt_finish.setLayoutParams(SubParm_2);
        txt_finish.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing false keeps the grid order as the user arranged it; only a true argument
                // would sort by original order.
                SaveData(false);
                mHandler.sendEmptyMessage(1342177300);
            }
        } );

        tdxTextView txt_cancel= new tdxTextView(context,0);
        txt_cancel.setId(40961);
        txt_cancel.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
        txt_cancel.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.8));
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setTextColor(mTitleBarTextColor);
        txt_cancel.SetCommboxFlag(true);
        txt_cancel.setBackgroundColor(mTitleBarColor);
        txt_cancel.setLayoutParams(SubParm_2);
        txt_cancel.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel sends the same message as finish without saving, so grid changes are not
                // written and SaveData never runs to change the entries' hide flags.
                mHandler.sendEmptyMessage(1342177300);

            }
        } );

        tdxTextView txt_tt= new tdxTextView(context,0);
        txt_tt.setId(40961);
        txt_tt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("显示设置"));
        txt_tt.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.9));
        txt_tt.setGravity(Gravity.CENTER);
        txt_tt.setTextColor(mTitleBarTextColor);
        txt_tt.SetCommboxFlag(true);
        txt_tt.setBackgroundColor(mTitleBarColor);

        SubLayout2.addView(txt_cancel,SubParm_cat);
        SubLayout2.addView(txt_tt,SubParm_t);
        SubLayout2.addView(txt_finish,SubParm_2);

        SubLayout.addView(SubLayout2,SubParm_1);
        SubLayout.addView(mSelItemView,SubParm);
        SubLayout.addView(txt_top,SubParm2);
        SubLayout.addView(txt_fgx,SubParm3);
        SubLayout.addView(txt_bottom,SubParm2);
        SubLayout.addView(mUnSelItemView,SubParm1);
        SubLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetScEditSelColor("BackColor"));
        SetShowView(SubLayout);
        // The grids are filled only after SetShowView; the listeners are attached after that.
        SetItemView();
        setSelViewListeners();
        setUnselViewListeners();
        return SubLayout;
    }
    public void GetCfgValue()
    {
        mTitleBarColor = tdxColorSetV2.getInstance().GetScEditHeadColor("BackColor");
        mTitleBarTextColor = tdxColorSetV2.getInstance().GetScEditHeadColor("TxtColor");
        mTopColor = tdxColorSetV2.getInstance().GetScEditSelColor("BackColor");
        mBottomColor = tdxColorSetV2.getInstance().GetScEditUnSelColor("BackColor");
        mFgxColor = tdxColorSetV2.getInstance().GetScEditSelColor("DivideColor");
    }
    /**
     * Fills the shown grid with every non-fixed entry whose hide flag is 0 and the hidden grid
     * with every non-fixed entry whose hide flag is 1. Entries with mFixFlag nonzero, and entries
     * with any other hide value, get no tile. It returns without doing anything if the list or the
     * top grid is not yet set.
     */
    public void SetItemView()
    {
      if(mWebZxInfoList==null)
          return;
      if(mSelItemView==null)
          return;
        // Only the top grid is cleared, so a second call adds the hidden tiles to the bottom grid
        // again.
        mSelItemView.removeAllViews();
        int size = mWebZxInfoList.size();
        for (int i=0;i<size;i++)
        {
            tdxWebZxInfo info = mWebZxInfoList.get(i);
            if(info.mFixFlag==0 && info.mHideFlag==0) {
                ImageView btn = new ImageView(mContext);
                btn.setImageBitmap(getThumb(tdxAppFuncs.getInstance().ConvertJT2FT(info.mstrName)));
                // The tag is how SaveData maps a tile back to its entry, so every tile must carry
                // one.
                btn.setTag(info);
                mSelItemView.addView(btn);
            }
            if(info.mFixFlag==0 && info.mHideFlag==1)
            {
                ImageView btn = new ImageView(mContext);
                btn.setImageBitmap(getThumb(tdxAppFuncs.getInstance().ConvertJT2FT(info.mstrName)));
                btn.setTag(info);
                mUnSelItemView.addView(btn);
            }
        }
    }
    private void setSelViewListeners()
    {
        mSelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,long id) {
                // Tapping a shown tile moves that view to the end of the hidden grid; it keeps its
                // tag, so SaveData can still read its entry.
                mSelItemView.removeViewAt(pos);
                mUnSelItemView.addView(view);
                return;
            }

        });
    }

    private void setUnselViewListeners()
    {
        mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,long id) {
                // The reverse move: a hidden tile goes to the end of the shown grid.
                mUnSelItemView.removeViewAt(pos);
                mSelItemView.addView(view);

                return;
            }

        });
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if(data==null)
            return;
        // The parcelable list is expected to hold the entry list itself as its first element.
        ArrayList tmplist = data.getParcelableArrayList("arrayList");
        mWebZxInfoList = (ArrayList) tmplist.get(0);
    }
    /**
     * Rebuilds the whole entry list in display order. It returns early if either grid or the list
     * is missing, or if the list is empty.
     */
    protected void SaveData(boolean brefresh)
    {
        if(mSelItemView==null)
            return;
        if(mUnSelItemView==null)
            return;
        if(mWebZxInfoList==null)
            return;

        int size = mWebZxInfoList.size();
        if(size==0)
            return;
        // Fixed entries (mFixFlag 1) keep their order from the input list and come before all
        // editable ones.
        ArrayList<tdxWebZxInfo> info1 = new ArrayList<tdxWebZxInfo>();
        // fixed items always come first
        for(int j=0;j<size;j++)
            {
            tdxWebZxInfo info = mWebZxInfoList.get(j);
            if(info.mFixFlag==1)
            info1.add(info);
         }

        int isel = mSelItemView.getChildCount();
        for(int m =0 ;m<isel;m++)
            {
           View itemView = mSelItemView.getChildAt(m);
           if(itemView!=null)
           {
               tdxWebZxInfo info = (tdxWebZxInfo)itemView.getTag();
               // A tile's grid decides its saved hide flag, whatever the flag held before.
               info.mHideFlag = 0;
               info1.add(info);
           }
        }
        int iuncount = mUnSelItemView.getChildCount();
        for(int m =0 ;m<iuncount;m++)
        {
            View itemView =  mUnSelItemView.getChildAt(m);
            if(itemView!=null)
            {
                tdxWebZxInfo info = (tdxWebZxInfo)itemView.getTag();
                info.mHideFlag = 1;
                info1.add(info);
            }
        }
        // The sort orders entries by mOriginOrder from high to low, because it subtracts the left
        // value from the right.
        if(brefresh)
        {
            Collections.sort(info1,new SortComparator());
        }
        if(writeXML(info1)!=1)
        {
            Toast.makeText(mContext, tdxAppFuncs.getInstance().ConvertJT2FT("保存失败"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only when writeXML succeeded.
        UIScrollWebZx.ResetLoadFlag();
    }

    /**
     * Writes the given entries to webzxcfg.xml under the user path. It returns 0 for a null list,
     * -1 if any serializer step throws, and 1 otherwise.
     */
    public int writeXML(ArrayList<tdxWebZxInfo> list)
    {
        if(list==null)
            return 0;
        String strpath = tdxAndroidCore.GetUserPath()+"webzxcfg.xml";
        File file = new File(strpath);
        try
        {
            if (!file.exists())
            {
                // A failure to create the file is ignored here; any later write error is caught by
                // the block below.
                file.createNewFile();
            }
        }
        catch (IOException e1)
        {
        }

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
        }

        XmlSerializer serializer = Xml.newSerializer();
        try
        {
            serializer.setOutput(fos, "UTF-8");
            // The XML declaration uses UTF-8 and marks the document standalone.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.startTag(null, "ProfileOfSystem");

            for(int j=0;j<list.size();j++)
            {
                tdxWebZxInfo info = list.get(j);
                // Each entry becomes one webtab element with its name, hide flag, fix flag,
                // original order and web URL stored as attributes, and numbers are written as
                // decimal text.
                serializer.startTag(null,"webtab");
                serializer.attribute("","name",info.mstrName);
                serializer.attribute("","hideflag",""+info.mHideFlag);
                serializer.attribute("","fixflag",""+info.mFixFlag);
                serializer.attribute("","originorder",""+info.mOriginOrder);
                serializer.attribute("","weburl",info.mstrWebUrl);
                serializer.endTag(null, "webtab");
            }
            serializer.endTag(null, "ProfileOfSystem");
            serializer.endDocument();

            // The serializer is flushed so that all buffered output reaches the stream before it
            // is closed.
            serializer.flush();
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            // The finally block closes the stream again, so it is also closed when the serializer
            // fails; a close error there is ignored.
            if(fos!=null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e2)
                {
                }
            }
        }
        return 1;
    }


    public class SortComparator implements Comparator{
        @Override
        public int compare(Object lsrc, Object rsrc) {
            tdxWebZxInfo lfxjs = (tdxWebZxInfo) lsrc;
            tdxWebZxInfo rfxjs = (tdxWebZxInfo) rsrc;
                // For example, original orders 3 and 5 give 5 - 3 = 2 when the 3 is on the left,
                // so 5 sorts first.
                return (rfxjs.mOriginOrder - lfxjs.mOriginOrder);

        }
    }
    /**
     * Draws a tab name as a tile image that is one fifth of the screen width wide and half of that
     * high. A 1080 px screen gives 216 by 108.
     */
    private Bitmap getThumb(String str) {
        double fscale = 0.78;
        int isize = (int)(tdxAppFuncs.getInstance().GetNormalSize()*fscale);
        int ibigs = (int)(tdxAppFuncs.getInstance().GetWidth()/5);
        fscale = 0.68;
        int ismall = ibigs/2;
        // The bitmap is left unfilled, so only the text is drawn; the grid's background shows
        // around it.
        Bitmap bmp = Bitmap.createBitmap(ibigs, ismall, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setTextSize(isize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(tdxColorSetV2.getInstance().GetScEditSelColor("BtnTxtColor"));
        paint.setTextAlign(Paint.Align.CENTER);
        // With center alignment, x = ismall puts the text in the horizontal middle, since ismall
        // is half the width. The baseline sits at 68% of the height, for example 73 for a 108 px
        // tile.
        canvas.drawText(str, ismall , (int)(ismall*fscale), paint);

        return bmp;
    }

}

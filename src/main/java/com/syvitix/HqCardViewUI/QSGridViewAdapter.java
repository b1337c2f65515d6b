/*
 * Feeds a grid of sector tiles from a list of QSGridViewBean, each tile showing a name, its
 * percent change, a leading company and that company's percent change. Tile size, fonts, spacing
 * and colors all come from CustomData. The size is computed only when a tile is inflated, and its
 * four text views are cached in a ViewHolder for reuse. A tap reads the current list and either
 * opens a topic page by its ztid through tdxOpenUrl or, without a ztid, sends the root view the
 * listed codes and names along with the tapped index.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QSGridViewAdapter extends BaseAdapter {

    private Context            myContext;
    /**
     * Replaced as a whole by setData; getCount and getView read it directly, so it must not be
     * null.
     */
    private List<QSGridViewBean> gridViewBeanList;
    private CustomData customData;

    public QSGridViewAdapter(Context context, List<QSGridViewBean> gridViewBeanList, CustomData customData) {
        this.gridViewBeanList = gridViewBeanList;
        this.customData = customData;
        this.myContext = context;
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setData(List<QSGridViewBean> gridViewBeanList) {
        this.gridViewBeanList = gridViewBeanList;
    }

    @Override
    public int getCount() {
        return gridViewBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridViewBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Size and background are set only here, so a recycled tile keeps the values from its
            // first inflation.
            convertView = LayoutInflater.from(myContext).inflate(R.layout.qsbk_grid_item_view, null);

            //按间距计算每项的大小
            int rowNum = customData.getShowNum() / customData.getColumnNum();
            int itemHeight = (customData.getHeight() - ((rowNum - 1) * customData.getVerSpace()))
                    / rowNum
                    + (int) (tdxAppFuncs.getInstance().GetVRate()*0.75);
            // Screen width minus both edges and the gaps between columns, split evenly. Example:
            // width 1080, edge 20, horSpace 10 and 3 columns give (1080 - 40 - 20) / 3 = 340 plus
            // a pad.
            int itemWidth = (tdxAppFuncs.getInstance().GetWidth() - customData.getEdge() * 2
                    - ((customData.getColumnNum() - 1) * customData.getHorSpace())) / customData.getColumnNum()
                    + (int) (tdxAppFuncs.getInstance().GetHRate()*0.5);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            //设置背景色
            convertView.setBackgroundColor(customData.getBackColor());
            viewHolder = new ViewHolder();
            viewHolder.fieldName = (TextView) convertView.findViewById(R.id.item_field);
            viewHolder.fieldZdf = (TextView) convertView.findViewById(R.id.item_field_value);
            viewHolder.companyName = (TextView) convertView.findViewById(R.id.item_company_name);
            viewHolder.companyZdf = (TextView) convertView.findViewById(R.id.item_company_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        QSGridViewBean gvBean = gridViewBeanList.get(index);
        // A null bean or null name leaves the tile's texts untouched.
        if (gvBean != null && gvBean.getFieldName() != null) {
            //设置板块名称
            viewHolder.fieldName.setText(gvBean.getFieldName());
            viewHolder.fieldName.setTextColor(customData.getTxtColor());
            viewHolder.fieldName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, customData.getSpace2(), 0, 0);
            viewHolder.fieldName.setLayoutParams(layoutParams1);
            //设置板块涨幅
            DecimalFormat myformat = new DecimalFormat("#0.00");
            String zstrvalue = myformat.format(gvBean.getFieldZdf()) + "%";
            viewHolder.fieldZdf.setText(zstrvalue);

            viewHolder.fieldZdf.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getZdfFont().m_fSize));
            int black = customData.getLevelColor();
            // Flag 1 picks the up color, flag 2 the down color, and any other value the level
            // color.
            int zdfColor = gvBean.getFieldUpFlag() == 1 ? customData.getUpColor() : black;
            // 设置涨幅字体颜色
            zdfColor = gvBean.getFieldUpFlag() == 2 ? customData.getDownColor() : zdfColor;
            viewHolder.fieldZdf.setTextColor(zdfColor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, customData.getSpace1(), 0, customData.getSpace1());
            viewHolder.fieldZdf.setLayoutParams(layoutParams);

            //领涨股
            viewHolder.companyName.setText(gvBean.getCompanyName());
            viewHolder.companyName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize));
            viewHolder.companyName.setTextColor(customData.getSubTxtColor());
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, 0, customData.getEdge1(), 0);
            viewHolder.companyName.setLayoutParams(layoutParams2);

            DecimalFormat myformat2 = new DecimalFormat("#0.00");
            String zstrvalue2 = myformat2.format(gvBean.getCompanyZdf()) + "%";
            viewHolder.companyZdf.setText(zstrvalue2);
            viewHolder.companyZdf.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize));
            int levelColor = customData.getLevelColor();
            // Same flag rule as for the sector change, applied to the company flag.
            int zdfColor1 = gvBean.getCompanyUpFlag() == 1 ? customData.getUpColor() : levelColor;
            // 设置涨幅字体颜色
            zdfColor1 = gvBean.getCompanyUpFlag() == 2 ? customData.getDownColor() : zdfColor1;
            viewHolder.companyZdf.setTextColor(zdfColor1);
        }


        // A new listener is set on every bind, so the captured index matches the current position
        // of a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "UIHqLHBView onItemClick position：" + index);
                // The list is read again at tap time, so the bean is whatever now sits at index,
                // including after setData.
                if (gridViewBeanList == null){
                    return;
                }
                QSGridViewBean gvBean = gridViewBeanList.get(index);
                if (gvBean == null){
                    return;
                }
                String ztid = gvBean.getZtId();
                // A non-empty ztid opens the local topic detail page with ztid in the query string
                // and the sector name as OpenName.
                if (ztid != null && !ztid.isEmpty()) {
                    JSONObject callFuncParam = new JSONObject();
                    String ztUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/find/page_find_index_zttzxq.html?ztid=" + ztid;
                    try {
                        callFuncParam.put("OpenName", gvBean.getFieldName()).put("OpenUrl", ztUrl)
                                .put("OpenType", "native");
                        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", callFuncParam.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Without a ztid, the message carries the array of codes, names and set
                        // codes first and the tapped index second, and goes to the root view's
                        // SendNotify.
                        tdxCallBackMsg CallBackMsg = new tdxCallBackMsg("GGVIEW");
                        JSONArray JA = new JSONArray();
                        // At most showNum beans are listed; a null bean adds an empty entry so
                        // positions still match the clicked index.
                        for (int i = 0; i < customData.getShowNum() && i < gridViewBeanList.size(); i++) {
                            QSGridViewBean qsGridViewBean = gridViewBeanList.get(i);
                            JSONObject JO = new JSONObject();
                            if (qsGridViewBean != null) {
                                JO.put("zqdm", qsGridViewBean.getFieldCode());
                                JO.put("ZQNAME", qsGridViewBean.getFieldName());
                                JO.put("setcode", qsGridViewBean.getFieldSetCode());
                            }
                            JA.put(JO);
                        }
                        CallBackMsg.SetParam(JA);
                        CallBackMsg.SetParam(index);
                        tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, CallBackMsg.GetMsgString(), 0L);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the four text views of one tile and is stored as the view's tag, so rebinding skips
     * findViewById.
     */
    class ViewHolder {
        TextView fieldName;
        TextView fieldZdf;
        TextView companyName;
        TextView companyZdf;
    }
}

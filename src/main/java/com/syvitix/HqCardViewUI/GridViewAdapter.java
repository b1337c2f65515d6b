/*
 * Builds each grid cell in code on first use as a vertical stack: the name, the change line, and a
 * row holding the net-buy label and value. The four text views are kept in a ViewHolder tag. Every
 * getView rebinds texts, sizes and colours from the bean at that position. Cell height comes from
 * the shared CustomData, while text sizes and the change and net-buy colours come from each bean.
 * setData only swaps the list, so the caller has to notify the adapter before the grid redraws.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.tdxLogOut;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cells of the dragon-tiger grid: stock name, change percent and net buy, with the sizes and
 * colours carried by each bean. A flat change is shown in the level colour. A bean without a name
 * is an empty cell ("--"). Tapping a filled cell opens the stock view with all filled cells.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context myContext;
    private List<GridViewBean> gridViewBeanList;
    private CustomData customData;

    /**
     * The list is kept by reference, so later changes to it are seen on the next bind.
     */
    public GridViewAdapter(Context context, List<GridViewBean> gridViewBeanList, CustomData customData) {
        this.myContext = context;
        this.gridViewBeanList = gridViewBeanList;
        this.customData = customData;
    }

    public void setData(List<GridViewBean> gridViewBeanList) {
        this.gridViewBeanList = gridViewBeanList;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid asks for no views.
        return gridViewBeanList == null ? 0 : gridViewBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridViewBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(myContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // The grid height is shared by the rows after the vertical gaps, e.g. height 300, 2 rows
            // and VerSpace 10 give 145 per cell.
            int columnNum = Math.max(customData.getColumnNum(), 1);
            // Rows round up: showNum 5 with 2 columns gives (5 + 1) / 2 = 3. A showNum of 0 still
            // gives one row.
            int rowNum = Math.max((customData.getShowNum() + columnNum - 1) / columnNum, 1);
            int itemHeight = (customData.getHeight() - (rowNum - 1) * customData.getVerSpace()) / rowNum;
            // Computed only when the cell is created, so a recycled cell keeps its first height
            // even if the counts change.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            cell.setBackgroundColor(customData.getBackColor());

            viewHolder = new ViewHolder();
            viewHolder.name = NewText();
            viewHolder.zdf = NewText();
            viewHolder.jmTxt = NewText();
            viewHolder.jmValue = NewText();
            // The label text is converted through ConvertJT2FT once at creation. After that,
            // binding changes only its colour and size.
            viewHolder.jmTxt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("净买"));

            // The same params object is passed for the name, for the label inside the row and for
            // the row itself.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cell.addView(viewHolder.name, lp);
            LinearLayout.LayoutParams zdfLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives the change line the same margin above and below it.
            zdfLp.setMargins(0, customData.getSpace1(), 0, customData.getSpace1());
            cell.addView(viewHolder.zdf, zdfLp);

            LinearLayout jmLayout = new LinearLayout(myContext);
            jmLayout.setOrientation(LinearLayout.HORIZONTAL);
            jmLayout.setGravity(Gravity.CENTER_VERTICAL);
            jmLayout.addView(viewHolder.jmTxt, lp);
            LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            valueLp.setMarginStart(customData.getSpace2());
            jmLayout.addView(viewHolder.jmValue, valueLp);
            cell.addView(jmLayout, lp);

            convertView = cell;
            // The holder is stored as the tag, so a recycled cell skips building and goes straight
            // to binding.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GridViewBean bean = gridViewBeanList.get(position);
        // Name and label colours are set before the branch because both kinds of cell use them.
        viewHolder.name.setTextColor(customData.getTxtColor());
        viewHolder.jmTxt.setTextColor(customData.getTxtColor());
        // A null bean, or one without a name, shows dashes. Text sizes are not reset here, so the
        // cell keeps whatever sizes the recycled view had.
        if (bean == null || bean.getName() == null) {
            viewHolder.name.setText("--");
            viewHolder.zdf.setText("--");
            viewHolder.zdf.setTextColor(customData.getLevelColor());
            viewHolder.jmValue.setText("--");
            viewHolder.jmValue.setTextColor(customData.getLevelColor());
        } else {
            viewHolder.name.setText(bean.getName());
            viewHolder.name.setTextSize(bean.getTitleSize());

            // For example, 1.5 formats as 1.50%, and a + is put in front when isUpFlag is set. A
            // negative value carries its own minus from the format.
            DecimalFormat format = new DecimalFormat("#0.00");
            String szZdf = format.format(bean.getUpOrDown()) + "%";
            viewHolder.zdf.setText(bean.isUpFlag() ? "+" + szZdf : szZdf);
            viewHolder.zdf.setTextSize(bean.getZdfSize());
            // A change within 0.0001 of zero counts as flat, e.g. 0.00004 shows 0.00% in the level
            // colour.
            viewHolder.zdf.setTextColor(Math.abs(bean.getUpOrDown()) <= 0.0001f
                    ? customData.getLevelColor() : bean.getUpOrDown_color());

            viewHolder.jmTxt.setTextSize(bean.getJmSize());
            viewHolder.jmValue.setText(bean.getBuyOrSell());
            viewHolder.jmValue.setTextSize(bean.getJmValueSize());
            viewHolder.jmValue.setTextColor(bean.getBuyOrSell_color());
        }

        // Set on every bind, so a recycled cell opens its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenStock(position);
            }
        });
        return convertView;
    }

    /**
     * Kept to one line and centred within its own bounds.
     */
    private TextView NewText() {
        TextView text = new TextView(myContext);
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Sends GGVIEW with the cells that have a code, then the tapped cell's index among them. An
     * empty cell opens nothing.
     */
    private void OpenStock(int position) {
        // Skips a position beyond the list, which can happen after setData swapped in a shorter
        // list.
        if (gridViewBeanList == null || position >= gridViewBeanList.size()) {
            return;
        }
        GridViewBean clickBean = gridViewBeanList.get(position);
        // A tapped cell without a code opens nothing, even if it shows a name.
        if (clickBean == null || TextUtils.isEmpty(clickBean.getCode())) {
            return;
        }
        try {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGVIEW");
            JSONArray jsonArray = new JSONArray();
            // Only coded cells are counted, so skipped ones shift the index, e.g. tapping position
            // 3 when position 1 has no code gives index 2.
            int nIndex = 0;
            for (int i = 0; i < gridViewBeanList.size(); i++) {
                GridViewBean bean = gridViewBeanList.get(i);
                if (bean == null || TextUtils.isEmpty(bean.getCode())) {
                    continue;
                }
                if (i == position) {
                    nIndex = jsonArray.length();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("zqdm", bean.getCode());
                jsonObject.put("ZQNAME", bean.getName());
                jsonObject.put("setcode", bean.getSetCode());
                jsonArray.put(jsonObject);
            }
            callBackMsg.SetParam(jsonArray);
            callBackMsg.SetParam(nIndex);
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, callBackMsg.GetMsgString(), 0L);
        } catch (JSONException e) {
            // On a JSON failure the message is only logged and nothing is sent.
            tdxLogOut.i("tdx", "GridViewAdapter OpenStock JSONException");
        }
    }

    /**
     * Each holder keeps the four text views of one cell.
     */
    class ViewHolder {
        TextView name;
        TextView zdf;
        TextView jmTxt;
        TextView jmValue;
    }
}

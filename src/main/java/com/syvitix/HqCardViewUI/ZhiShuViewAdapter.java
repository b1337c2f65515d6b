/*
 * Binds a list of ZhiShuBean to card views for an AbsListView. getView builds a vertical card only
 * for a view that is not recycled and caches its four TextViews in a ViewHolder stored as the view
 * tag. On every bind it copies the bean's texts, colours the price and change through GetZdColor
 * and resets the click listener. A tap goes to OpenStock, which packs each card that has a code
 * into a JSON list and sends it, with the tapped card's index, through the root view. Sizes and
 * colours all come from the CustomData passed in.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cards of the market index strip: name, latest price, change and change percent. Price and
 * change are red when the change is positive, green when negative and grey when flat or not yet
 * known. Tapping a card opens the stock view with every loaded card to page through.
 */
public class ZhiShuViewAdapter extends BaseAdapter {

    private Context myContext;
    private List<ZhiShuBean> beanList;
    /**
     * Source of every size, margin and colour used by the cards; it is read on each view build and
     * each colour choice.
     */
    private CustomData customData;

    public ZhiShuViewAdapter(Context context, List<ZhiShuBean> beanList, CustomData customData) {
        this.myContext = context;
        this.beanList = beanList;
        this.customData = customData;
    }

    /**
     * Only swaps the list reference; the adapter does not notify its view here, so the caller
     * calls notifyDataSetChanged to redraw.
     */
    public void setData(List<ZhiShuBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a strip set up before data arrives shows no cards.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh card is built here; a recycled one keeps its layout and is rebound below
        // through the holder saved in its tag.
        if (convertView == null) {
            LinearLayout card = new LinearLayout(myContext);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER);
            // Card height is the configured height minus one space on each side, e.g. 200 and 10
            // give 180.
            card.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    customData.getHeight() - customData.getSpace() * 2));
            GradientDrawable cardBack = new GradientDrawable();
            cardBack.setColor(customData.getBackColor());
            cardBack.setStroke(1, customData.getDevideColor());
            card.setBackground(cardBack);

            viewHolder = new ViewHolder();
            viewHolder.name = NewText(customData.getNameFont().m_fSize);
            viewHolder.name.setTextColor(customData.getNameColor());
            viewHolder.total = NewText(customData.getPriceFont().m_fSize);
            viewHolder.changeNumber = NewText(customData.getZdfFont().m_fSize);
            viewHolder.changePercentage = NewText(customData.getZdfFont().m_fSize);

            // This params object is shared by the name, the change text and the change row, so
            // editing it would move all three.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            card.addView(viewHolder.name, lp);
            LinearLayout.LayoutParams priceLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Text space goes above and below the price only, separating it from the name and from
            // the change row.
            priceLp.setMargins(0, customData.getTextSpace(), 0, customData.getTextSpace());
            card.addView(viewHolder.total, priceLp);

            LinearLayout zdLayout = new LinearLayout(myContext);
            zdLayout.setOrientation(LinearLayout.HORIZONTAL);
            zdLayout.addView(viewHolder.changeNumber, lp);
            LinearLayout.LayoutParams pctLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Sets the gap between the change and the change percent on the start side, so it
            // mirrors in right-to-left layouts.
            pctLp.setMarginStart(customData.getTextSpace());
            zdLayout.addView(viewHolder.changePercentage, pctLp);
            card.addView(zdLayout, lp);

            convertView = card;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ZhiShuBean bean = beanList.get(position);
        viewHolder.name.setText(bean.getName());
        viewHolder.total.setText(bean.getTotal());
        viewHolder.changeNumber.setText(bean.getChangeNumber());
        viewHolder.changePercentage.setText(bean.getChangePercentage());
        // One colour covers the price and both change texts and is taken from the change amount
        // alone: "+12.34" parses to 12.34 and gives the up colour, while "", "--" or any
        // unparsable text count as 0 and give the level colour.
        int zdColor = GetZdColor(bean.getChangeNumber());
        viewHolder.total.setTextColor(zdColor);
        viewHolder.changeNumber.setTextColor(zdColor);
        viewHolder.changePercentage.setTextColor(zdColor);

        // The listener is set on every bind, so a recycled card uses its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenStock(position);
            }
        });
        return convertView;
    }

    private TextView NewText(float fFontSize) {
        TextView text = new TextView(myContext);
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        // The configured size is passed through GetFontSize1080_JZ before use, so CustomData sizes
        // are not applied as raw values.
        text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fFontSize));
        return text;
    }

    // 涨跌额大于0为涨, 小于0为跌, 其余(平或无数据)为平
    private int GetZdColor(String szChange) {
        double dChange = 0;
        if (!TextUtils.isEmpty(szChange)) {
            try {
                dChange = Double.parseDouble(szChange);
            } catch (NumberFormatException e) {
                dChange = 0;
            }
        }
        if (dChange > 0.0001) {
            return customData.getUpColor();
        }
        if (dChange < -0.0001) {
            return customData.getDownColor();
        }
        return customData.getLevelColor();
    }

    /**
     * Sends GGVIEW with the cards that have a code, then the tapped card's index among them. A card
     * still waiting for its answer (empty code) opens nothing.
     */
    private void OpenStock(int position) {
        // Guards against a tap that arrives after setData has shrunk or cleared the list.
        if (beanList == null || position >= beanList.size()) {
            return;
        }
        if (TextUtils.isEmpty(beanList.get(position).getCode())) {
            return;
        }
        try {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGVIEW");
            JSONArray jsonArray = new JSONArray();
            int nIndex = 0;
            // Empty-code cards are left out, so the index counts only the cards sent: with cards
            // A, B (empty) and C, tapping C sends [A, C] and index 1.
            for (int i = 0; i < beanList.size(); i++) {
                ZhiShuBean bean = beanList.get(i);
                if (TextUtils.isEmpty(bean.getCode())) {
                    continue;
                }
                if (i == position) {
                    // Read before the put, so it is the position the tapped card is about to take.
                    nIndex = jsonArray.length();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("zqdm", bean.getCode());
                jsonObject.put("ZQNAME", bean.getName());
                jsonObject.put("setcode", bean.getSetCode());
                jsonArray.put(jsonObject);
            }
            // Parameter order is the list first, then the index.
            callBackMsg.SetParam(jsonArray);
            callBackMsg.SetParam(nIndex);
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, callBackMsg.GetMsgString(), 0L);
        } catch (JSONException e) {
            tdxLogOut.i("tdx", "ZhiShuViewAdapter OpenStock JSONException");
        }
    }

    class ViewHolder {
        TextView name;
        TextView total;
        TextView changeNumber;
        TextView changePercentage;
    }
}

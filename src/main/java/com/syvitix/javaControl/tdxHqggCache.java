/*
 * Builds a two-line top-bar header, with a title over a subtitle placed between a left and a right
 * jump icon, and refills it from a JSON record on each SetGgHqInfo call. The constructor reads the
 * config values and builds the whole view tree once, so GetShowView, setLayoutParams and
 * setSwitchIconVisiblity can be called at any time after it. SetGgHqInfo picks one of two layouts
 * by nType. A positive value shows name(code), a timestamp and a row of marker icons. Any other
 * value shows the Xj, Qrsd and Zaf strings coloured by the sign of Qrsd. Clicking an icon posts a
 * notification to the current view, carrying 0 for the left icon and 1 for the right.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

public class tdxHqggCache {

    protected float mFontSize = 0;
    protected Context mContext;

    private LinearLayout mLayout;
    private tdxZdyTextView mTextTitle;
    private tdxZdyTextView mTextSubTitle;
    private RelativeLayout mWrapLayout;
    private ImageView leftImg;
    private ImageView rightImg;
    private int mHqggPzxxMode;

    /**
     * Read once in initView. A value of 1 leaves Qrsd out of the subtitle in the nType <= 0
     * layout, and any other value keeps it.
     */
    private int mHQGGHEADMode;
    /**
     * Read once in initView, so a config change only affects headers built afterwards. A value of
     * 1 collapses both jump icons, and any other value shows them.
     */
    private int mHideTopbarJump;

    public tdxHqggCache(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mHQGGHEADMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHEADMode", 0);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHqggPzxxMode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "SHOWMODE", 0);
        //0-不隐藏 1-隐藏
        mHideTopbarJump = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "HIDETOPBARJUMP", 0);

        mTextTitle = new tdxZdyTextView(mContext);
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_title.weight = (float) 0.7;
        mTextTitle.setLayoutParams(LP_title);
        mTextTitle.SetPadding(0, 0, 0, 0);
        // This is only the starting size. In the positive-nType layout, SetGgHqInfo replaces it
        // with a size scaled by the title's length.
        mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1")));
        mTextTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mTextTitle.setTextAlign(1052672);

        mTextSubTitle = new tdxZdyTextView(mContext);
        LinearLayout.LayoutParams LP_Subtitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Subtitle.weight = (float) 1.0;
        mTextSubTitle.setLayoutParams(LP_Subtitle);
        mTextSubTitle.SetPadding(0, 0);
        mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
        mTextSubTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font2")));
        mTextSubTitle.setTextAlign(4352);

        mLayout.addView(mTextTitle);
        mLayout.addView(mTextSubTitle);

        mLayout.setId(4097);

        mWrapLayout = new RelativeLayout(mContext);
        int whSize = tdxAppFuncs.getInstance().GetValueByVRate((float) 30.0);

        leftImg = new ImageView(mContext);
        // Each icon needs its id before the RIGHT_OF and LEFT_OF rules on lpText read it through
        // getId(). Without it, those rules would refer to View.NO_ID.
        leftImg.setId(ImageView.generateViewId());
        leftImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_left_jump"));

        rightImg = new ImageView(mContext);
        rightImg.setId(ImageView.generateViewId());
        rightImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_right_jump"));
        // jump icons take no space when hidden
        whSize = 0;
        // When HIDETOPBARJUMP is 1, the wrapper also gets no side padding, so the text column
        // spans the full width. Any other value gives each icon 30 scaled units plus 3 units of
        // padding on each side.
        if (mHideTopbarJump != 1) {
            whSize = tdxAppFuncs.getInstance().GetValueByVRate(30f);
            mWrapLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(3.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(3.0f), 0);
        }


        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(whSize, whSize);
        // -1 is RelativeLayout.TRUE, which verb rules such as ALIGN_PARENT_LEFT and
        // CENTER_VERTICAL require.
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lpLeft.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(whSize, whSize);
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lpRight.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        // The text column fills only the gap between the two icons. With zero-size icons, that gap
        // is the whole inner width.
        lpText.addRule(RelativeLayout.RIGHT_OF, leftImg.getId());
        lpText.addRule(RelativeLayout.LEFT_OF, rightImg.getId());

        mWrapLayout.addView(leftImg, lpLeft);
        mWrapLayout.addView(mLayout, lpText);
        mWrapLayout.addView(rightImg, lpRight);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons send the same notify code, and the receiver tells them apart by the
                // first argument: 0 here, 1 for the right icon. GetCurView is looked up at click
                // time, so the notification goes to whichever view is current then.
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177454, 0, 0, 0);
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177454, 1, 0, 0);
            }
        });

    }

    /**
     * Returns the outer RelativeLayout. This is the view a parent should add; the inner title
     * column is not exposed.
     */
    public View GetShowView() {
        return mWrapLayout;
    }

    /**
     * Only leftImg is checked because both icons have their visibility changed only here and
     * always together, so they stay in step. A repeated call with the same value returns early.
     */
    public void setSwitchIconVisiblity(int visibility) {
        if (leftImg.getVisibility() == visibility) return;

        leftImg.setVisibility(visibility);
        rightImg.setVisibility(visibility);
    }

    /**
     * Scales initSize by the length that GetSpaceStringLen reports for szTxt. A length of 8 or
     * less keeps the size. Lengths 9 to 14 step down by 0.05 each, from 0.95 to 0.7. A length of
     * 15 gives 0.6, and 16 or more gives 0.5. For example, a base of 40 with a reported length of
     * 12 returns 32.
     */
    private float getTextSize(String szTxt, float initSize) {
        if (9 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.95f;
        } else if (10 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.9f;
        } else if (11 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.85f;
        } else if (12 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.8f;
        } else if (13 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.75f;
        } else if (14 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.7f;
        } else if (15 == tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.6f;
        } else if (16 <= tdxStaticFuns.GetSpaceStringLen(szTxt)) {
            initSize *= 0.5f;
        }
        return initSize;
    }

    /**
     * Applies to the outer RelativeLayout, which is the same view GetShowView returns.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mWrapLayout.setLayoutParams(params);
    }

    /**
     * Nothing happens for a null record. optString and optInt turn missing keys into empty strings
     * or 0, so absent fields show up as empty text.
     */
    public void SetGgHqInfo(int nType, JSONObject jsonHqInfo) {
        if (jsonHqInfo != null) {
            String szSetcode = jsonHqInfo.optString("SetCode");
            String szCode = jsonHqInfo.optString("Zqdm");
            String szName = jsonHqInfo.optString("Zqmc");
            String szZjcj = jsonHqInfo.optString("Xj");
            String szZaf = jsonHqInfo.optString("Zaf");
            String szQrsd = jsonHqInfo.optString("Qrsd");
            String szFlag = jsonHqInfo.optString("Flag");
            int nSpecType = jsonHqInfo.optInt("SpecType");

            int intHqData = jsonHqInfo.optInt("HqDate");
            int intHqTime = jsonHqInfo.optInt("HqTime");
            int intIconFlag = jsonHqInfo.optInt("IconFlag");

            // Each date and time part defaults to "-", so a missing or short value still renders
            // as dashes.
            String szHqDataMonth = "-";
            String szHqDataDay = "-";
            String szHqTimeHour = "-";
            String szHqTimeMin = "-";
            String szHqTimeSec = "-";

            String szHqData = String.valueOf(intHqData);
            // This needs at least seven digits. Characters 4 and 5 become the month part and
            // everything from index 6 becomes the day part, so 12345678 gives "56" and "78". A
            // missing HqDate reads as 0, keeps both dashes, and renders as "---".
            if (szHqData.length() > 6) {
                szHqDataMonth = szHqData.substring(4, 6);
                szHqDataDay = szHqData.substring(6);
            }

            // Zero-padding to six digits makes this length check pass for every non-negative
            // value. For example, 93005 becomes "093005" and splits into "09", "30" and "05". A
            // missing HqTime shows as 00:00:00.
            String szHqTime = String.format("%06d", intHqTime);
            if (szHqTime.length() > 4) {
                szHqTimeHour = szHqTime.substring(0, 2);
                szHqTimeMin = szHqTime.substring(2, 4);
                szHqTimeSec = szHqTime.substring(4);
            }

            // A positive nType selects the name(code) title with the timestamp and icons. Zero or
            // a negative value selects the Xj/Qrsd/Zaf layout.
            if (nType > 0) {
                String szTitleTxt = szName + "(" + szCode + ")";
                mTextTitle.setText(szTitleTxt);
                // The size is recomputed from the Font1 base size on every call. A long name(code)
                // string shrinks through getTextSize, and a later short one returns to the full
                // size.
                mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(getTextSize(szTitleTxt, tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1").m_fSize)));

                mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));

                mTextSubTitle.setText(szHqDataMonth + "-" + szHqDataDay + " " + szHqTimeHour + ":" + szHqTimeMin + ":" + szHqTimeSec);

                int nFlag = tdxTransfersDataTypeUtil.GetParseInt(szFlag);
                int nSetcode = tdxTransfersDataTypeUtil.GetParseInt(szSetcode);
                // nXs counts the icon slots added to the subtitle. It is multiplied into the text
                // offset below so that the text starts after the icons.
                int nXs = 0;

                // Icons are added only when IconFlag is exactly 1. Otherwise, this branch does not
                // call SetXOffSet at all.
                if (intIconFlag == 1) {
                    // The market icons are exclusive: the US check is tried before the HK check,
                    // and HK splits further on IsHKQZDomain.
                    if (tdxStaticFuns.IsMgStockDomain(nSetcode)) {
                        mTextSubTitle.AddImageName("img_us", 1);
                        nXs++;
                    } else if (tdxStaticFuns.IsHKStockDomain(nSetcode)) {
                        if (tdxStaticFuns.IsHKQZDomain(nSetcode)) {
                            mTextSubTitle.AddImageName("img_hk", 1);
                            nXs++;
                            // Each SpecType from 0 to 4 adds one more image counted as 3 slots.
                            // For example, SpecType 2 with no other icons gives nXs 4, while any
                            // other SpecType adds only img_hk.
                            if (nSpecType == 0) {
                                mTextSubTitle.AddImageName("img_topbar_rg", 1);
                                nXs += 3;
                            } else if (nSpecType == 1) {
                                mTextSubTitle.AddImageName("img_topbar_rgu", 1);
                                nXs += 3;
                            } else if (nSpecType == 2) {
                                mTextSubTitle.AddImageName("img_topbar_nz", 1);
                                nXs += 3;
                            } else if (nSpecType == 3) {
                                mTextSubTitle.AddImageName("img_topbar_xz", 1);
                                nXs += 3;
                            } else if (nSpecType == 4) {
                                mTextSubTitle.AddImageName("img_topbar_jnz", 1);
                                nXs += 3;
                            }
                        } else {
                            mTextSubTitle.AddImageName("img_hk", 1);
                            nXs++;
                        }
                    }

                    if (tdxStaticFuns.IsRzrqFlag(nSetcode, nFlag)) {
                        //如果是融资融券
                        mTextSubTitle.AddImageName("img_r");
                        nXs++;
                    }
                    if (tdxStaticFuns.IsHuGangTFlag(nSetcode, nFlag)) {
                        //如果是沪港通
                        mTextSubTitle.AddImageName("img_t");
                        nXs++;
                    }
                    // The QQ icon here, and the X icon below, are considered only for SetCode 0 or
                    // 1.
                    if ((nSetcode == 1 || nSetcode == 0) && tdxStaticFuns.IsZqQQFlag(nSetcode, nFlag)) {
                        //如果是QQ标志
                        mTextSubTitle.AddImageName("img_q");
                        nXs++;
                    }

                    // The root view is queried on every call. Only a "KCB" reply adds an icon, and
                    // the "ABGG" fallback adds none.
                    String strBreedType = GetBreedTypeStr(szName, szCode, nSetcode);
                    if (TextUtils.equals(strBreedType, "KCB")) {
                        mTextSubTitle.AddImageName("img_kcb");
                        nXs++;
                    }

                    if (nSetcode == 1 || nSetcode == 0) {
                        // Both flags show the same img_x image, and the else-if counts it at most
                        // once.
                        if (tdxStaticFuns.IsHSXgFlag(nSetcode, nFlag)) {
                            mTextSubTitle.AddImageName("img_x");
                            nXs++;
                        } else if (tdxStaticFuns.IsHSCxgFlag(nSetcode, nFlag)) {
                            mTextSubTitle.AddImageName("img_x");
                            nXs++;
                        }
                    }

                    if (tdxStaticFuns.IsHLT(nSetcode, nSpecType)) {
                        mTextSubTitle.AddImageName("img_hqgg_hlt");
                        nXs++;
                    }
                    if (tdxStaticFuns.IsZczCYB(nSetcode, nSpecType)) {
                        mTextSubTitle.AddImageName("img_topbar_zcz");
                        nXs++;
                    }
                    if (tdxStaticFuns.IsTbZdtJJ(nSetcode, nSpecType)) {
                        mTextSubTitle.AddImageName("img_topbar_tbzdtjj");
                        nXs++;
                    }
                    // The offset is one scaled 14.5-unit slot times nXs. For example, a US record
                    // that also has the R flag gives nXs 2, so the offset is two slots.
                    mTextSubTitle.SetXOffSet(tdxAppFuncs.getInstance().GetValueByVRate((float) 14.5) * nXs);
                }
            } else {
                // The title here keeps whatever text size was last set, because getTextSize is not
                // applied in this branch.
                mTextTitle.setText(szName + "(" + szCode + ")");
                float fQrsd = tdxTransfersDataTypeUtil.GetParseFloat(szQrsd, 0f);
                int nColor = tdxColorSetV2.getInstance().GetTopBarColor("Level");
                // Values within 0.0001 of zero keep the Level colour. For example, a Qrsd of "0.5"
                // gives Up and "-0.5" gives Down.
                if (fQrsd > 0.0001f)
                    nColor = tdxColorSetV2.getInstance().GetTopBarColor("Up");
                else if (fQrsd < -0.0001f)
                    nColor = tdxColorSetV2.getInstance().GetTopBarColor("Down");

                mTextSubTitle.setTextColor(nColor);
                if (mHQGGHEADMode == 1) {
                    mTextSubTitle.setText(szZjcj + " " + szZaf);
                } else {
                    mTextSubTitle.setText(szZjcj + " " + szQrsd + " " + szZaf);
                }
                // Resets any icon offset left by the positive-nType layout, so the text starts at
                // the left edge.
                mTextSubTitle.SetXOffSet(0);
            }
        }
    }

    /**
     * Sends a GETBREEDTYPESTR message with the name, code and SetCode, in that order, to the root
     * view and returns its reply. It returns "ABGG" when there is no root view, the name or code
     * is null, the code is empty, or the reply is null or empty, so callers never get null.
     */
    public String GetBreedTypeStr(String szName, String szCode, int nSetCode) {
        String szType = "";
        if (tdxAppFuncs.getInstance().GetRootView() != null && szName != null && szCode != null && !szCode.isEmpty()) {
            tdxCallBackMsg theMsg = new tdxCallBackMsg("GETBREEDTYPESTR");
            theMsg.SetParam(szName);
            theMsg.SetParam(szCode);
            theMsg.SetParam(nSetCode);

            szType = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(theMsg.GetMsgString());

            if (szType == null || szType.isEmpty()) {
                szType = "ABGG";
            }
        } else {
            szType = "ABGG";
        }
        return szType;
    }

}

/*
 * Stores one quote row as display strings filled through setters and turns them into cells on
 * demand: GetColInfoByID2 maps zone-list column ids, and GetColInfoByID maps kk-list column ids,
 * to a tdxColInfo holding the text and a colour code. For the zone list, colours are worked out at
 * read time by parsing the strings: CmpColor compares against the previous close and SignColor
 * uses the sign. The kk list uses flags set from outside instead. dgListComparator reads cells
 * through these same methods and breaks ties by nNo.
 */
package com.syvitix.HqCardViewUI;

/**
 * One row of a zone quote list. Values are display text as the list formatted them; a value the
 * answer did not carry stays null and shows as "--". Cells are read by client column id through
 * GetColInfoByID2.
 */
public class KKAllListViewBean {

    /**
     * Text of one cell and its colour code: 1 up, 2 down, 0 level.
     */
    public static class tdxColInfo {
        public String szColValue;
        /**
         * Colour code read by the list; GetColInfoByID2 computes it from the row's text, while
         * GetColInfoByID copies it from zdfFlag or kpzfFlag.
         */
        public int szColColor;

        tdxColInfo(String szValue, int nColor) {
            // Null and empty both become "--", so a cell's text is never null;
            // dgListComparator.GetSortValue cannot parse "--", gets NaN and sorts that cell last.
            szColValue = (szValue == null || szValue.isEmpty()) ? "--" : szValue;
            szColColor = nColor;
        }
    }

    private String code;
    private String market;
    private String name;
    private String close;           //昨收
    private String max;             //最高
    private String min;             //最低
    private String now;             //最新
    private String vol;             //总量
    private String amount;          //总金额
    private String volInStock;      //持仓
    private String preVolInStock;   //昨持仓
    private String clearPrice;      //结算价
    private String lb;              //量比
    private String zgb;             //总股本
    private String activecapital;   //流通股本
    private String zsz;             //总市值
    private String hsl;             //换手率
    /**
     * Starts as "" rather than null, so getSpecType returns a non-null string until a caller sets
     * null.
     */
    private String specType = "";   //特殊标识
    private String zdf;             //涨跌幅
    private String zd;              //涨跌
    private String zf;              //振幅
    private String diffVolInStock;  //持仓差
    /**
     * dgListComparator falls back to this number for ties and for the unsorted order, so each row
     * needs its own value to keep that order stable.
     */
    private int nNo;                //服务器返回的顺序
    // kk列表 (UIKkDgView) 的列, 涨跌色由列表给出
    private String kpzf;            //开盘涨幅
    private String sjhsl;           //实际换手率
    private String cje;             //成交额
    private String sjltsz;          //实际流通市值
    /**
     * Left at 0 until set, so a kk row shows its change percent in the level colour until then.
     */
    private int zdfFlag;            //涨跌幅颜色 1涨 2跌 0平
    private int kpzfFlag;           //开盘涨幅颜色

    /**
     * Cell of a client column id. Prices are coloured against the previous close, the change,
     * change percent and open-interest difference by their sign, everything else is level.
     * Unknown ids give "--".
     */
    public tdxColInfo GetColInfoByID2(int nColID) {
        switch (nColID) {
            case 1:
                // The change percent is coloured by the sign of zd, not of zdf: zd "-0.35" gives 2
                // whatever zdf holds.
                return new tdxColInfo(zdf, SignColor(zd));
            case 2:
                return new tdxColInfo(close, 0);
            case 4:
                // High, low, latest and settlement prices go through CmpColor against close; e.g.
                // max "10.50" with close "10.20" differs by 0.30 and gives 1.
                return new tdxColInfo(max, CmpColor(max, close));
            case 5:
                return new tdxColInfo(min, CmpColor(min, close));
            case 6:
                return new tdxColInfo(now, CmpColor(now, close));
            case 9:
                return new tdxColInfo(vol, 0);
            case 10:
                return new tdxColInfo(amount, 0);
            case 12:
                return new tdxColInfo(zd, SignColor(zd));
            case 14:
                return new tdxColInfo(zf, 0);
            case 15:
                // The open-interest difference is coloured by its own sign.
                return new tdxColInfo(diffVolInStock, SignColor(diffVolInStock));
            case 17:
                return new tdxColInfo(volInStock, 0);
            case 22:
                return new tdxColInfo(zsz, 0);
            case 35:
                return new tdxColInfo(lb, 0);
            case 36:
                return new tdxColInfo(hsl, 0);
            case 37:
                return new tdxColInfo(activecapital, 0);
            case 52:
                return new tdxColInfo(zgb, 0);
            case 89:
                return new tdxColInfo(clearPrice, CmpColor(clearPrice, close));
            case 107:
                return new tdxColInfo(preVolInStock, 0);
            default:
                // An unknown id builds a cell from null, which the constructor shows as "--" with
                // colour 0.
                return new tdxColInfo(null, 0);
        }
    }

    /**
     * Cell of a kk list column: 1 涨跌幅, 2 开盘涨幅 (coloured by the flags the list set), 3 换手率,
     * 4 成交额, 5 流通市值. Unknown ids give "--".
     */
    public tdxColInfo GetColInfoByID(int nColID) {
        switch (nColID) {
            case 1:
                // No parsing here: the colour is taken straight from the flag set by the list,
                // independent of the text.
                return new tdxColInfo(zdf, zdfFlag);
            case 2:
                return new tdxColInfo(kpzf, kpzfFlag);
            case 3:
                return new tdxColInfo(sjhsl, 0);
            case 4:
                return new tdxColInfo(cje, 0);
            case 5:
                return new tdxColInfo(sjltsz, 0);
            default:
                return new tdxColInfo(null, 0);
        }
    }

    // 与昨收比较: 高于为涨, 低于为跌, 无成交(0)或无昨收为平
    private static int CmpColor(String szValue, String szBase) {
        float fValue = ParseValue(szValue);
        float fBase = ParseValue(szBase);
        // A value that is not a number, is 0 or is negative, on either side, gives 0; e.g. now "0"
        // before the first trade shows level rather than down against a positive close.
        if (Float.isNaN(fValue) || Float.isNaN(fBase) || fValue < 0.0001f || fBase < 0.0001f) {
            return 0;
        }
        // 0.0001 is the dead band: 10.20 against 10.20 lands inside it and falls through to 0.
        if (fValue - fBase > 0.0001f) {
            return 1;
        }
        if (fBase - fValue > 0.0001f) {
            return 2;
        }
        return 0;
    }

    private static int SignColor(String szValue) {
        float fValue = ParseValue(szValue);
        // Uses the same dead band as CmpColor: "+0.00" and "0" give 0, and "-0.35" gives 2.
        if (Float.isNaN(fValue) || Math.abs(fValue) <= 0.0001f) {
            return 0;
        }
        return fValue > 0 ? 1 : 2;
    }

    private static float ParseValue(String szValue) {
        if (szValue == null) {
            return Float.NaN;
        }
        try {
            // Only "%" is stripped, so "+1.20%" parses to 1.20. Text with a unit such as "3.46万",
            // or the "--" placeholder, fails and yields NaN, which both colour helpers treat as
            // level.
            return Float.parseFloat(szValue.replace("%", ""));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVolInStock() {
        return volInStock;
    }

    public void setVolInStock(String volInStock) {
        this.volInStock = volInStock;
    }

    public String getPreVolInStock() {
        return preVolInStock;
    }

    public void setPreVolInStock(String preVolInStock) {
        this.preVolInStock = preVolInStock;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public void setZgb(String zgb) {
        this.zgb = zgb;
    }

    public void setActivecapital(String activecapital) {
        this.activecapital = activecapital;
    }

    public void setZsz(String zsz) {
        this.zsz = zsz;
    }

    public void setHsl(String hsl) {
        this.hsl = hsl;
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public void setZdf(String zdf) {
        this.zdf = zdf;
    }

    public void setZd(String zd) {
        this.zd = zd;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }

    public void setDiffVolInStock(String diffVolInStock) {
        this.diffVolInStock = diffVolInStock;
    }

    public void setKpzf(String kpzf) {
        this.kpzf = kpzf;
    }

    public void setSjhsl(String sjhsl) {
        this.sjhsl = sjhsl;
    }

    public void setCje(String cje) {
        this.cje = cje;
    }

    public void setSjltsz(String sjltsz) {
        this.sjltsz = sjltsz;
    }

    public void setZdfFlag(int zdfFlag) {
        this.zdfFlag = zdfFlag;
    }

    public void setKpzfFlag(int kpzfFlag) {
        this.kpzfFlag = kpzfFlag;
    }

    public int getnNo() {
        return nNo;
    }

    public void setnNo(int nNo) {
        this.nNo = nNo;
    }
}

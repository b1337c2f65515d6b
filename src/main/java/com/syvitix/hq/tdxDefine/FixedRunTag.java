/*
 * Declares string tag constants for user chart and panel settings, each a dotted path beginning
 * USERSET.HQGG and grouped by its third segment. The class has no behaviour or state; a value is
 * meaningful only as the exact string that the storage uses for that setting.
 */
package com.syvitix.hq.tdxDefine;

/**   
 * @Description: 运行存储器TAG
 */
public class FixedRunTag {
	/**
	 * The FST group ends here and the FXT group starts below; a new key belongs in the group whose
	 * segment it shares, in the same upper-case dotted form.
	 */
	public static final String RT_USERSET_HQGG_FST_PHCJ = "USERSET.HQGG.FST.PHCJ";		//分时图均价算法
	public static final String RT_USERSET_HQGG_FST_DJ = "USERSET.HQGG.FST.DJ";			//涨停股分时图，显示单笔的手数 
	public static final String RT_USERSET_HQGG_FST_LZJG = "USERSET.HQGG.FST.LZJG";		//分时图主动量周期 
	public static final String RT_USERSET_HQGG_FST_QJTJ = "USERSET.HQGG.FST.QJTJ";		//分时图区间统计 
	/**
	 * The entries from here through RESIDUETIME all share the USERSET.HQGG.FXT prefix, and QJTJ
	 * appears under both FST and FXT as two separate keys.
	 */
	public static final String RT_USERSET_HQGG_FXT_ZDLINE = "USERSET.HQGG.FXT.ZDLINE"; 	//K线图最大行图标志
	public static final String RT_USERSET_HQGG_FXT_DJ = "USERSET.HQGG.FXT.DJ";			//K线图动静切换 
	public static final String RT_USERSET_HQGG_FXT_AUTO_EXTEND = "USERSET.HQGG.FXT.AUTO.EXTEND";//K线自动延长 
	public static final String RT_USERSET_HQGG_FXT_HPHX = "USERSET.HQGG.FXT.HPHX";		//横屏均线回显 
	public static final String RT_USERSET_HQGG_FXT_FTSZ = "USERSET.HQGG.FXT.FTSZ";		//飞天龙结束位置 
	public static final String RT_USERSET_HQGG_FXT_QJTJ = "USERSET.HQGG.FXT.QJTJ";		//区间统计 
	public static final String RT_USERSET_HQGG_FXT_STYLE = "USERSET.HQGG.FXT.STYLE";	//K线类型 
	public static final String RT_USERSET_HQGG_FXT_RESIDUETIME = "USERSET.HQGG.FXT.RESIDUETIME";//剩余时间
	/**
	 * The stored value for this key is a boolean that selects between the two display modes
	 * described in the note that follows.
	 */
	public static final String RT_USERSET_HQGG_QHQQ_ZDF = "USERSET.HQGG.QHQQ.ZDF";		//期货期权的涨跌幅显示，true：涨跌幅；false：涨幅 
	public static final String RT_USERSET_HQGG_XXPK_VOL_BAR = "USERSET.HQGG.XXPK.VOL.BAR";//分时图信息面板，量柱颜色判断 

}

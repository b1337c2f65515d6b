package com.syvitix.JyViewV4;
import android.os.Handler;
import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.text.DecimalFormat;

public class V4JyPtWtView extends V2JyWtBaseViewPt
{
	// 监听事件-------------------------------------------------------------
	// 委托监听类
	private tdxJyWtView2ClickListener mJyWtViewClickListener;
	private V4JyWtViewCtroller mJyWtViewCtroller;

	public static interface tdxJyWtView2ClickListener
	{
		// 返回公告信息点击事件
		void onClickGGInfoBack();
	}

	// 设置点击监听器
	public void SetTdxJyWtView2ClickListener(tdxJyWtView2ClickListener listener)
	{
		mJyWtViewClickListener = listener;
	}
	// 监听事件 end ------------------------------------------------------------

	// 买卖标志(0:买入)
	private int mbIsBuy;
	// 买卖类别
	private int mTdxMmbz;
	// 报价方式
	private tdxBjfsMan.tdxBjfs mWtTdxBjfs;

	// --------------------------------用户控件----------------------------------
	// 委托价格、委托数量输入框
	private tdxAdjustEdit mEditWtJg;
	private tdxAdjustEdit mEditAWtSl;

	private String mstrZqdm;
	private String mstrZqmc;
	// 涨停价、跌停价
	private String mszZtjg;
	private String mszDtjg;
	private String mszCxjg110;
	private String mszKyzj;
	private String mstrCheckRisk;
	private int mCheckRiskFlag;

	// --------------------------------------------------------
	private tdxZdyTextView mEditGpdm;

	// 快捷委托类型标志--------------------------------------------------
	private boolean mQuickJwFlag;

	private String mKmsl;
	private int mTsfxOpen;
	private int mTstsXxfs;

	// 0 - 回报全品种指令交易可卖数量，1:普通卖回报可卖数量
	private int mPtJySellKmQunry;
	// 上海股转报单单位
	private int mSHGZBddw;
	// 深圳股转报单单位
	private int mSZGZBddw;
	// 上海可卖数量
	private int mSHKmsl;
	// 深圳可卖数量
	private int mSZKmsl;
	// 股转回购标志(0:卖出回购；1:正回购)
	private int mGzHgFlag;
	// 开通科创板产品标识
	private boolean mKcbcpFlag;

	private Handler mQueryHqGpdmHandler;
	private tdxScinfo2 mScInfo2;

	@Override
	public void BtnWtSubmitBack(String szSendMark, String szResult)
	{
		// A missing-F-permission reply for order gpwt_202 shows its own box and returns early, so
		// neither the normal result prompt nor super.BtnWtSubmitBack runs.
		if (!TextUtils.isEmpty(szSendMark) && szSendMark.equalsIgnoreCase("gpwt_202"))
		{
			if (!TextUtils.isEmpty(szResult) && szResult.contains("客户必须有F权限才能做沪伦通"))
			{
				tdxMessageBox(18, "提示", szResult, "确定", null);
				return;
			}
		}
		// 弹出委托快捷成功失败提示
		if (mQuickJwFlag)
		{
			showQuickJySubmitFeekBackDialog(szResult, false);
		} else
		{
			tdxMessageBox(szResult);
		}
		super.BtnWtSubmitBack(szSendMark, szResult);
	}

	/**
	 * Requests the sellable or buyable quantity; the request used depends on host type, trade
	 * type, mGzbz and direction.
	 */
	@Override
	public void switchGddm110(int sendFlag)
	{
		if (mHostType == 1)
		{
			if (mTdxMmbz == 16)
			{

				// 0:按回报全品种指令交易可卖数查询 1:按普通卖回报可卖数量查询
				if (mPtJySellKmQunry == 0)
				{
					String szSendMark = "gfcx_1114";
					// A sendFlag of 1 adds a "_1" suffix to the send mark, so the reply can be
					// told apart from a normal query.
					if (sendFlag == 1)
					{
						szSendMark = "gfcx_1114_1";
					}
					mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null, 1);
				} else
				{
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
				}
			} else
			{
				mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, -1, 1);
			}
		} else
		{
			if (mScInfo2.mGzbz == 3)
			{
				if (mbIsBuy == 0)
				{
					// For mGzbz 3, the direction code sent is flipped when mGzHgFlag is 1. A buy
					// sends 1 by default and 0 when flipped; a sell does the reverse.
					int szMmbz = 1;
					if (mGzHgFlag == 1)
					{
						szMmbz = 0;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, 0, 0, 1);
				} else
				{
					int szMmbz = 0;
					if (mGzHgFlag == 1)
					{
						szMmbz = 1;
					}
					mJyWtViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, szMmbz, -1, 0, 1);
				}
			} else
			{
				if (mbIsBuy == 0)
				{
					mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
				} else
				{
					// 0:按回报全品种指令交易可卖数查询 1:按普通卖回报可卖数量查询
					if (mPtJySellKmQunry == 0)
					{
						String szSendMark = "gfcx_1114";
						if (sendFlag == 1)
						{
							szSendMark = "gfcx_1114_1";
						}
						mJyWtViewCtroller.ReqJsCx(1114, szSendMark, null);
					} else
					{
						mJyWtViewCtroller.ReqJskms110(mstrZqdm, mszKyzj, mszCxjg110, mTdxMmbz, mWtTdxBjfs.mBjfsNo, 1);
					}
				}
			}
		}
	}

	/**
	 * Converts a sellable quantity between the sellable-quantity unit and the order unit of the
	 * Shanghai (mSc 1) or Shenzhen (mSc 0) market. It acts only on the standard host (mHostType 0)
	 * when mGzbz is not -1. If a flag is neither 0 nor 1, or the host or mGzbz rule fails, mKmsl
	 * is returned unchanged from its last value.
	 */
	private String exchangeableBase(String strKmsl)
	{
		// 如果是标准版才走这里， 根据标识得到上海深圳对应的单位
		// -1 表支持交易品种判断超时
		if ((mHostType == 0) && mScInfo2.mGzbz != -1)
		{
			if (mScInfo2.mSc == 1)
			{
				if (mSHKmsl == 1)
				{
					if (mSHGZBddw == 1)
					{
						mKmsl = strKmsl;
					} else if (mSHGZBddw == 0)
					{
						try
						{
							// Here the quantity is multiplied by 10, so "150" becomes "1500". A
							// non-integer or out-of-range string gives "0" instead.
							mKmsl = "" + Integer.valueOf(strKmsl) * 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}
					}
				} else if (mSHKmsl == 0)
				{
					if (mSHGZBddw == 1)
					{
						try
						{
							// Integer division truncates, so "155" becomes "15" and "9" becomes
							// "0".
							mKmsl = "" + Integer.valueOf(strKmsl) / 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}
					} else if (mSHGZBddw == 0)
					{
						mKmsl = strKmsl;
					}
				}
			}
			if (mScInfo2.mSc == 0)
			{
				if (mSZKmsl == 1)
				{
					if (mSZGZBddw == 1)
					{
						mKmsl = strKmsl;
					} else if (mSZGZBddw == 0)
					{
						try
						{
							mKmsl = "" + Integer.valueOf(strKmsl) * 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}

					}
				} else if (mSZKmsl == 0)
				{
					if (mSZGZBddw == 1)
					{
						try
						{
							mKmsl = "" + Integer.valueOf(strKmsl) / 10;
						} catch (Exception e)
						{
							mKmsl = "0";
						}

					} else if (mSZGZBddw == 0)
					{
						mKmsl = strKmsl;
					}
				}
			}
		}
		return mKmsl;
	}

	// 根据小数位数 构造DecimalFormat格式
	public DecimalFormat GetFormatGzDataXsws(int nXsws)
	{
		DecimalFormat df;
		switch (nXsws)
		{
			case 2:
				df = new DecimalFormat("###.00");
				break;
			case 3:
				df = new DecimalFormat("###.000");
				break;
			default:
				df = new DecimalFormat("###.000");
				break;
		}
		return df;
	}

	/**
	 * Returns "" whenever a check fails or a blocking prompt is shown. Otherwise it returns the
	 * confirmation text, which is also shown when showDialog is true.
	 */
	public String ClickEnter(boolean showDialog, boolean showTsfx)
	{
		String szWtjg = mEditWtJg.getText().toString().trim();

		String szWtsl = mEditAWtSl.getText().toString().trim();

		String szCnJldw = "";

		String szMmfx = "ERR!";

		if (mEditGpdm.getText() != null)
		{
			String szGpdm = mEditGpdm.getText().toString().trim();

			if ((szGpdm.length() == 0) || (szGpdm.equals("请输入代码")))
			{
				ToastTs("请输入股票代码");
				return "";
			}

		} else
		{
			ToastTs("请输入股票代码");
			return "";
		}

		if (szWtjg.length() == 0)
		{
			ToastTs("请输入委托价格");
			return "";
		}
		if (szWtsl.length() == 0)
		{
			ToastTs("请输入委托数量");
			return "";
		}

		// 判断输入有效性
		if (mWtTdxBjfs.mBjfsNo == 0)
		{
			try
			{
				if (Double.parseDouble(szWtjg) < 0.0001)
				{
					tdxMessageBox("输入的交易价格无效");
					return "";
				}
			} catch (Exception e)
			{
				tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return "";
			}
		}

		// 开通科创板产品时校验委托价格
		if (!TextUtils.isEmpty(mstrZqdm))
		{
			if (mKcbcpFlag)
			{
				try
				{
					if (tdxTransfersDataTypeUtil.GetParseFloat(szWtjg).floatValue() < 0.0001)
					{
						tdxMessageBox("输入的交易价格无效");
						return "";
					}
				} catch (Exception e)
				{
					tdxMessageBox("输入的交易价格无效");
					e.printStackTrace();
					return "";
				}
			}
		}
		if (szWtsl != null && !szWtsl.isEmpty())
		{
			try
			{
				// The quantity is parsed as a double and truncated, so "0.5" becomes 0 and is
				// rejected.
				int wtsl = (int) tdxTransfersDataTypeUtil.GetParseDouble(szWtsl);
				if (wtsl <= 0)
				{
					ToastTs("委托数量必须大于0,请重新输入");
					if (mEditAWtSl != null)
					{
						mEditAWtSl.setText("");
					}
					return "";
				}
			} catch (Exception e)
			{
				ToastTs("委托数量异常,请重新输入");
				if (mEditAWtSl != null)
				{
					mEditAWtSl.setText("");
				}
				return "";
			}

		}
		// 风险测评判断
		if (mTsfxOpen == 1 && mbIsBuy == 0 && showTsfx)
		{
			if (mTstsXxfs == 1)// 弹窗提示
			{
				// 尚未签署风险协议，提示签约开通
				if (mCheckRiskFlag == 2
						&& tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "TSFXXYQS",
								0) == 0)
				{
					tdxMessageBox(12, "提示", mstrCheckRisk, "取消", "签约开通");
					return "";
				}
				if (mCheckRiskFlag == 1 || mCheckRiskFlag == 3)// 类型一和类型三使用相同提示
				{
					tdxMessageBox(13, "提示", mstrCheckRisk, "确定", "取消");
					return "";
				} else if (mCheckRiskFlag == 0)
				{
					// Flag 0 with a message does not stop the order. It posts message 2 after 100
					// ms, and the confirmation text is still built and returned.
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0)
					{
						mQueryHqGpdmHandler.sendEmptyMessageDelayed(2, 100);
					}
				} else
				{
					if (mstrCheckRisk != null && mstrCheckRisk.length() > 0)
					{
						tdxMessageBox(mstrCheckRisk);
						return "";
					}
				}
			} else
			{
				if (mCheckRiskFlag == 2 || mCheckRiskFlag == 4)
				{
					tdxMessageBox(mstrCheckRisk);
					return "";
				}
			}

		}
		String szQrTs = "如果股东代码有误，请选择正确的股东代码。" + "\r\n";

		// The limit-up and limit-down warnings apply only when mBjfsNo is 0 and mGzbz is -1. A
		// limit of 0.0001 or less counts as absent. A parse failure only skips the warnings, so
		// the confirmation still goes ahead.
		if (mWtTdxBjfs.mBjfsNo == 0 && mScInfo2.isValidate())
		{
			if (mScInfo2.mGzbz == -1)
			{
				try
				{
					float ztjg = Float.parseFloat(mszZtjg);
					float dtjg = Float.parseFloat(mszDtjg);
					if ((ztjg < Float.parseFloat(szWtjg)) && ztjg > 0.0001F)
					{
						szQrTs += "委托价格高于涨停价，交易可能不成功。";
						szWtjg += " " + szJgExpToast;

					}
					if (Float.parseFloat(szWtjg) < dtjg && dtjg > 0.0001F)
					{
						szQrTs += "委托价格低于跌停价，交易可能不成功。";
						szWtjg += " " + szJgExpToast;
					}
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}

		}

		if (mTdxMmbz == 0)
		{
			szMmfx = "限价买入";
		} else if (mTdxMmbz == 1)
		{
			szMmfx = "限价卖出";
		} else if (mTdxMmbz == 67)
		{
			szMmfx = "市价买入";
		} else if (mTdxMmbz == 68)
		{
			szMmfx = "市价卖出";
		} else if (mTdxMmbz == 69)
		{
			szMmfx = "融资买入";
		} else if (mTdxMmbz == 15)
		{
			szMmfx = "担保品买入";
		} else if (mTdxMmbz == 70)
		{
			szMmfx = "融券卖出";
		} else if (mTdxMmbz == 16)
		{
			szMmfx = "担保品卖出";
		}
		// 专项融资买入、专项融券卖出
		else if (mTdxMmbz == 23)
		{
			szMmfx = "专项融资买入";
		} else if (mTdxMmbz == 24)
		{
			szMmfx = "专项融券卖出";
		}
		// On host type 0, the plain buy/sell wording (or financing wording when mGzbz is 3)
		// replaces the label chosen from mTdxMmbz.
		if (mHostType == 0)
		{
			if (mbIsBuy == 0)
			{
				szMmfx = "买入";
				if (mScInfo2.mGzbz == 3)
					szMmfx = "融资";

			} else
			{
				szMmfx = "卖出";
				if (mScInfo2.mGzbz == 3)
					szMmfx = "融券";

			}
		}
		String szJldw = "";
		if (mScInfo2.isValidate())
		{
			szJldw = mScInfo2.mstrJldw;
		}
		// When mJyQrkSlCn is non-zero, the quantity is repeated in Chinese upper-case numerals.
		if (mJyQrkSlCn != 0)
		{
			szCnJldw = " ( " + cnUpperCaser(szWtsl) + szJldw + " )";
		}
		String szMsg = "操作类别：" + "\r\r" + szMmfx + "\r\n\r\n证券代码：" + "\r\r"
				+ mstrZqmc + "  " + mstrZqdm + "\r\n\r\n委托价格：" + "\r\r" + szWtjg
				+ "\r\n\r\n委托数量：" + "\r\r" + szWtsl + szJldw + szCnJldw + "\r\n\r\n报价方式：" + "\r\r"
				+ mWtTdxBjfs.mstrBjfsDes + "\r\n\r\n" + szQrTs;

		if (showDialog)
		{
			ShowViewEditDialog("请确认以下信息", szMsg, "取消", "确认");
		}
		return szMsg;
	}

	// 快捷委托是否开启
	public Boolean OnIsQuickJy()
	{
		return mQuickJwFlag;
	}

	// 确认委托操作
	@Override
	public void OnWtjy()
	{
		OnWtjy(0, null);
	}

}

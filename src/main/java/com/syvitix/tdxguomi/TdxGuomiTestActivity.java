/*
 * Test screen for the certificate SDK that initializes TdxCurlSDK and the certificate host once
 * per process. The user enters an address and a count, and the button runs tdxGMTest with them.
 * Inputs from a run that returns a positive result are saved to the tdxTest preferences and filled
 * back in on the next launch.
 */
package com.syvitix.tdxguomi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.guomi.TdxCurlSDK;

import java.util.HashMap;

public class TdxGuomiTestActivity extends FragmentActivity
{
	private EditText mIPEdit;
	private EditText mCountEdit;
	/**
	 * Static, so initialization happens once per process rather than once per activity instance.
	 */
	private static boolean bInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initTdxSdk();
		setContentView(R.layout.tdxguomitest);

		mIPEdit = (EditText) findViewById(R.id.editText2);
		mCountEdit = (EditText) findViewById(R.id.editText3);
		Button btn = (Button) findViewById(R.id.btn_gmtest);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String strIp = mIPEdit.getText().toString();
				String strCount = mCountEdit.getText().toString();
				// An empty or unparsable count stays 0 and is still passed to tdxGMTest.
				int nCount = 0;
				try
				{
					nCount = Integer.parseInt(strCount);
				}
				catch (Exception e)
				{

				}
				if (TextUtils.isEmpty(strIp) == false)
				{
					if(TdxCurlSDK.getSingleInstance().tdxGMTest(TdxGuomiTestActivity.this,strIp, nCount) >0) {
						setInitData(strIp, nCount);
					}
				}
			}
		});
		loadInitData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void loadInitData()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("tdxTest", MODE_PRIVATE);
		String strIp = sharedPreferences.getString("TestIP", "");
		int nCount = sharedPreferences.getInt("TestCount", 1000);
		if (TextUtils.isEmpty(strIp) == false)
		{
			mIPEdit.setText(strIp);
		}
		// A saved count outside 1..10000 is not shown, and the field keeps its layout value.
		if (nCount > 0 && nCount < 10001)
		{
			mCountEdit.setText("" + nCount);
		}
	}

	private void setInitData(String strIp, int nCount)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("tdxTest", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("TestIP", strIp);
		editor.putInt("TestCount", nCount);
		// commit writes synchronously, here on the main thread.
		editor.commit();
	}

	private void initTdxSdk()
	{
		if (bInited)
		{
			return;
		}
		bInited = true;
		// The SDK gets the temp path and certificate file before tdxGMCertHostInit receives the
		// host attributes built below.
		TdxCurlSDK.getSingleInstance().initSdk(this, tdxAppFuncs.getInstance().GetSdcardTmpPath(), "cafiles/twcx.cer") ;
		HashMap<String ,String> attributesMap = new HashMap<>() ;
		// 证书主机可由设置 guomi.certhost 改指 (运行和测试指向本机)
		attributesMap.put("HOST" ,System.getProperty("guomi.certhost", "203.0.113.10:443")) ;
		attributesMap.put("LOGLEVEL" ,""+4) ; //日志级别
		attributesMap.put("KEYFLAG" ,"kms1") ; //设备厂商标识 证书对应的key flag
		attributesMap.put("GUID" ,TdxCurlSDK.getSingleInstance().getGUID(this)) ;
		attributesMap.put("DEV" ,"cms") ;
		TdxCurlSDK.getSingleInstance().tdxGMCertHostInit(attributesMap)   ;
	}
}

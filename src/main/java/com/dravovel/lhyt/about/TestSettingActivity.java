/*
 * Lets the user view and change the server addresses held in the static fields ip, wx_ip and
 * BaseAddr of HttpClentLinkNet. LoadFram fills three edit boxes and shows BaseAddr without its
 * leading ip part. Commit saves the trimmed values to shared preferences and to the static fields,
 * rebuilding BaseAddr as the interface address plus that path part, then closes the screen.
 */
package com.dravovel.lhyt.about;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;

public class TestSettingActivity extends CActivity implements View.OnClickListener
{
	private ImageView backImg,msgCommit;
	private EditText interfaceIpEdit,weixinIpEdit,baseAddress;
	private String interfaceIpStr,weixinIpStr,baseAddressStr;
	@Override
	protected void setId() 
	{

	}

	@Override
	protected void InitView() 
	{
		
	}

	@Override
	protected void LoadFram() 
	{
		setContentView(R.layout.test_setting_activity);
		backImg = (ImageView) findViewById(R.id.test_setting_back_img);
		interfaceIpEdit = (EditText) findViewById(R.id.interface_ip_edit);
		weixinIpEdit = (EditText) findViewById(R.id.weixin_ip_edit);
		baseAddress = (EditText) findViewById(R.id.base_address_edit);
		msgCommit = (ImageView) findViewById(R.id.msg_commit);
		
		interfaceIpEdit.setText(HttpClentLinkNet.ip);
		weixinIpEdit.setText(HttpClentLinkNet.wx_ip);
		// Drops as many leading chars of BaseAddr as ip has, so it relies on BaseAddr starting
		// with ip; e.g. an ip of 10 chars and a BaseAddr of 15 chars show the last 5.
		String baseAddr=HttpClentLinkNet.BaseAddr.substring(HttpClentLinkNet.ip.length());
		baseAddress.setText(baseAddr);
		
		backImg.setOnClickListener(this);
		msgCommit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.test_setting_back_img:
				this.finish();
				break;
			case R.id.msg_commit:
				interfaceIpStr = interfaceIpEdit.getText().toString().trim();
				weixinIpStr = weixinIpEdit.getText().toString().trim();
				baseAddressStr = baseAddress.getText().toString().trim();
				// All three values must be non-empty after trimming; otherwise nothing is saved
				// and a toast reports it.
				if(StringUtils.isNotEmpty(interfaceIpStr)&&StringUtils.isNotEmpty(weixinIpStr)&&StringUtils.isNotEmpty(baseAddressStr))
				{
					SharePreferenceDataUtil.setSharedStringData(this,"interfaceIp",interfaceIpStr);
					SharePreferenceDataUtil.setSharedStringData(this,"weixinIp",weixinIpStr);
					// The base address is stored already joined, so the next LoadFram splits it
					// again by ip's length.
					String base = interfaceIpStr+baseAddressStr;
					SharePreferenceDataUtil.setSharedStringData(this,"baseAddress",base);
					// The static fields are updated as well as the preferences, so code reading
					// HttpClentLinkNet in this process sees the new values at once.
					HttpClentLinkNet.ip = interfaceIpStr;
					HttpClentLinkNet.wx_ip = weixinIpStr;
					HttpClentLinkNet.BaseAddr = base;
					this.finish();
				}
				else
				{
					Toast.makeText(TestSettingActivity.this,"配置不能为空！", Toast.LENGTH_SHORT).show();
				}
			
				
				break;
		}
	}
	
	
}

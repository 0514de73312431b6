/*
 * Binds a list of DeviceDisplay entries to search_device_item rows, choosing for each row a model
 * picture, a setting-icon state and an online, telnet or offline status line. getView reuses rows
 * through a ViewHolder kept in the view tag. It compares each row's device id with DeviceUtil's
 * current device id and reads a per-device "telnet" flag from shared preferences. Clicks on the
 * setting icon are forwarded, with the row position, to the SettingDeviceInf given through
 * setSettingDevInf.
 */
package com.dravovel.lhyt.searchdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater ;
	private List<DeviceDisplay> wifiDevs;
	/**
	 * Callback for setting-icon clicks; it has to be set before any click reaches a listener
	 * created in getView, since that listener calls it directly.
	 */
	private SettingDeviceInf settingDevInf;
	 //选中行位置
    private int select=-1;

	public SearchDeviceAdapter(Context context, List<DeviceDisplay> wifiDevs) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.wifiDevs=wifiDevs;
	}
	
	/**
	 * Returns whatever the caller last stored, starting at -1; getView never reads this value, so
	 * changing it redraws nothing by itself.
	 */
	public int getSelect() {
		return select;
	}
	public void setSelect(int select) {
		this.select = select;
	}

	public int getCount() {
		return wifiDevs.size();
	}

	public Object getItem(int position) {
		return wifiDevs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fills one row from wifiDevs.get(position). When a recycled view is passed in, every widget
	 * whose look depends on the device is set again in each branch, so no state from an earlier
	 * row survives.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			// Inflated with a null parent, so the layout_ attributes on the item's root are not
			// applied against the list.
			convertView = layoutInflater.inflate(R.layout.search_device_item, null);
			holder.devName = (TextView)convertView.findViewById(R.id.search_device_name_tv);  
    		holder.devName_state = (TextView)convertView.findViewById(R.id.search_device_name_tv_state);  
    		holder.dev_state_left=(ImageView)convertView.findViewById(R.id.search_device_left_img);
    		holder.devTypeImg =(ImageView)convertView.findViewById(R.id.search_device_img_flag);
    		holder.dev_setting_icon = (ImageView)convertView.findViewById(R.id.search_device_setting_icon);
			// Storing the holder in the tag lets later calls for a reused view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		DeviceDisplay  dis = wifiDevs.get(position);
		// A null entry returns the view untouched, so a reused row keeps the previous device's
		// content.
		if(dis != null){
			// The model string must match exactly; any other value, including a different case,
			// gets device_default_img.
			if(dis.getDevice().getModel().equals("YT-2B")){
				holder.devTypeImg.setBackgroundResource(R.drawable.device_2b_img);
			}else if(dis.getDevice().getModel().equals("YT-3C")){
				holder.devTypeImg.setBackgroundResource(R.drawable.device_3c_img);
			}else if(dis.getDevice().getModel().equals("YT-3B")){
				holder.devTypeImg.setBackgroundResource(R.drawable.device_3b_img);
			}else{
				holder.devTypeImg.setBackgroundResource(R.drawable.device_default_img);
			}
			//设置
			if(dis.getDevice().getDeviceid().equals(DeviceUtil.getInstance(context).getCurDeviceId())&&!dis.isOffLine()){
				// Reached only for the current device while it is online, which gets the
				// long-range setting picture.
				holder.dev_setting_icon.setBackgroundResource(R.drawable.long_range_setting);
				holder.dev_setting_icon.setClickable(true);
				holder.dev_setting_icon.setEnabled(true);
			}else{
				// Other devices get a usable setting icon only when the preference keyed by their
				// id plus "telnet" is true.
				if(SharePreferenceDataUtil.getSharedBooleanData(context, dis.getDevice().getDeviceid()+"telnet")){
					holder.dev_setting_icon.setBackgroundResource(R.drawable.search_setting_icon);
					holder.dev_setting_icon.setClickable(true);
					holder.dev_setting_icon.setEnabled(true);
				}else{
					holder.dev_setting_icon.setBackgroundResource(R.drawable.no_search_setting_icon);
					holder.dev_setting_icon.setClickable(false);
					holder.dev_setting_icon.setEnabled(false);
				}
			}
			// A new listener replaces the old one on every bind, so a reused icon always reports
			// this row's position.
			holder.dev_setting_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingDevInf.onClickSetting(position);
				}
			});
			
			// The same telnet flag is read again here to choose between telnet and offline for
			// devices that are offline.
			boolean isTelent =  SharePreferenceDataUtil.getSharedBooleanData(context, dis.getDevice().getDeviceid()+"telnet");
			
			// Ids ending in LOCAL_PLAY_FLAG count as wired and online whatever isOffLine says;
			// devName_state text is set to the online text here.
			if(dis.getDevice().getDeviceid().endsWith(Constants.LOCAL_PLAY_FLAG)){
				//有线在线
				holder.dev_state_left.setBackgroundResource(R.drawable.dev_online_left);
				// Names of 12 or more characters are cut to their first 10 plus "...", so a
				// 12-character name shows as 13 characters, while an 11-character name is shown
				// whole.
				if(dis.getDevice().getDeviceName()!=null&&dis.getDevice().getDeviceName().length()>11){
					holder.devName.setText(dis.getDevice().getDeviceName().substring(0, 10)+"...");
				}else{
					holder.devName.setText(dis.getDevice().getDeviceName());
				}
				holder.devName_state.setText(context.getResources().getString(R.string.online_txt));
				holder.devName.setTextColor(context.getResources().getColor(R.color.black));
				holder.devName_state.setTextColor(context.getResources().getColor(R.color.black));
			}else if(dis.isOffLine()){
				//无线离线 
				if(isTelent){
					//telnet
					holder.dev_state_left.setBackgroundResource(R.drawable.dev_telnet_left);
					if(dis.getDevice().getDeviceName()!=null&&dis.getDevice().getDeviceName().length()>11){
						holder.devName.setText(dis.getDevice().getDeviceName().substring(0, 10)+"...");
					}else{
						holder.devName.setText(dis.getDevice().getDeviceName());
					}
					holder.devName_state.setText(context.getResources().getString(R.string.telnet_txt));
					holder.devName.setTextColor(context.getResources().getColor(R.color.black));
					holder.devName_state.setTextColor(context.getResources().getColor(R.color.black));
				}else{
					//离线
					holder.dev_state_left.setBackgroundResource(R.drawable.dev_offline_left);
					// Here the test is >= 11, so an 11-character name such as "abcdefghijk"
					// becomes "abcdefghij...".
					if(dis.getDevice().getDeviceName()!=null&&dis.getDevice().getDeviceName().length()>=11){
						holder.devName.setText(dis.getDevice().getDeviceName().substring(0, 10)+"...");
					}else{
						holder.devName.setText(dis.getDevice().getDeviceName());
					}
					
					holder.devName_state.setText(context.getResources().getString(R.string.offline_txt));
					// Offline rows are the only ones drawn in grey. The other branches set black,
					// so a reused row loses the grey.
					holder.devName.setTextColor(context.getResources().getColor(R.color.c_7d7d7d));
					holder.devName_state.setTextColor(context.getResources().getColor(R.color.c_7d7d7d));
				}
			}else{
				//无线在线
				holder.dev_state_left.setBackgroundResource(R.drawable.dev_online_left);
				if(dis.getDevice().getDeviceName()!=null&&dis.getDevice().getDeviceName().length()>=11){
					holder.devName.setText(dis.getDevice().getDeviceName().substring(0, 10)+"...");
				}else{
					holder.devName.setText(dis.getDevice().getDeviceName());
				}
				holder.devName_state.setText(context.getResources().getString(R.string.online_txt));
				holder.devName.setTextColor(context.getResources().getColor(R.color.black));
				holder.devName_state.setTextColor(context.getResources().getColor(R.color.black));
			}
			
		}
		
		return convertView;
	}
	public SettingDeviceInf getSettingDevInf() {
		return settingDevInf;
	}

	public void setSettingDevInf(SettingDeviceInf settingDevInf) {
		this.settingDevInf = settingDevInf;
	}

	/**
	 * Caches the five child views of one inflated row.
	 */
	private final class ViewHolder {
		public TextView devName;
		public ImageView devTypeImg;
		public TextView devName_state;
		public ImageView dev_state_left;
		public ImageView dev_setting_icon;
	}
	
	/**
	 * Implemented by the owner of the list to react to a setting-icon tap on the row at the given
	 * position.
	 */
	public interface SettingDeviceInf{
		public void onClickSetting(int position);
	}
	
}

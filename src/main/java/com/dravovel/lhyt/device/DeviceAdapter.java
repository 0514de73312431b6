/*
 * Backs the device list with one row per DeviceDisplay, showing a model image, a status icon pair
 * and a name with a status suffix. The list is held by reference, so the owner edits that same
 * list and calls notifyDataSetChanged to refresh the rows. getView picks the row's look from the
 * device id, the offline flag and a saved boolean preference.
 */
package com.dravovel.lhyt.device;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import java.util.List;

/**
 * Each row element is a DeviceDisplay, and getItem returns it unchanged.
 */
public class DeviceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<DeviceDisplay> wifiDevs;

	private int select = -1; // 上下文选中ID
	
	
	/**
	 * The list is stored, not copied, so clearing or refilling it from outside changes what
	 * getCount and getView see.
	 */
	public DeviceAdapter(Context context, List<DeviceDisplay> wifiDevs) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.wifiDevs = wifiDevs;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public int getCount() {
		return wifiDevs.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiDevs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow a device when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated with a null parent, so the layout's root layout params are not
			// applied against the ListView.
			convertView = layoutInflater.inflate(R.layout.device_item, null);
			viewHolder.devName = (TextView) convertView.findViewById(R.id.device_name_tv);
			viewHolder.dev_state_icon = (ImageView) convertView.findViewById(R.id.device_state_icon);
			viewHolder.dev_state_left  = (ImageView) convertView.findViewById(R.id.device_left_img);
			viewHolder.devTypeImg = (ImageView) convertView.findViewById(R.id.device_img_flag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceDisplay deviceDisplay = wifiDevs.get(position);
		
		// Every branch sets a background, so a recycled row never keeps the model image of the
		// device it showed before.
		if(deviceDisplay.getDevice().getModel().equals("YT-2B")) {
			viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_2b_img);
		} else if(deviceDisplay.getDevice().getModel().equals("YT-3C")) {
			viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_3c_img);
		} else if(deviceDisplay.getDevice().getModel().equals("YT-3B")) {
			viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_3b_img);
		} else {
			viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_default_img);
		}
		// The telnet flag is read from a preference whose key is the device id followed by
		// "telnet", and it matters only for offline devices.
		boolean istelnet = SharePreferenceDataUtil.getSharedBooleanData(context, deviceDisplay.getDevice().getDeviceid() + "telnet");
		// The phone entry, whose id ends with LOCAL_PLAY_FLAG, always looks online and gets no
		// status suffix.
		if(deviceDisplay.getDevice().getDeviceid().endsWith(Constants.LOCAL_PLAY_FLAG)) {
			viewHolder.dev_state_icon.setBackgroundResource(R.drawable.dev_online_img);
			viewHolder.dev_state_left.setBackgroundResource(R.drawable.dev_online_left);
			viewHolder.devName.setText(deviceDisplay.getDevice().getDeviceName());
			viewHolder.devName.setTextColor(context.getResources().getColor(R.color.black));
		} else if (deviceDisplay.isOffLine()) {
			if (istelnet) {
				viewHolder.dev_state_icon.setBackgroundResource(R.drawable.dev_telnet_img);
				viewHolder.dev_state_left.setBackgroundResource(R.drawable.dev_telnet_left);
				// Offline devices with the telnet flag set keep black text but show the telnet
				// icons and suffix instead of the offline ones.
				viewHolder.devName.setText(deviceDisplay.getDevice().getDeviceName()+context.getResources().getString(R.string.telnet_txt));
				viewHolder.devName.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				viewHolder.dev_state_icon.setBackgroundResource(R.drawable.dev_offline_img);
				viewHolder.dev_state_left.setBackgroundResource(R.drawable.dev_offline_left);
				viewHolder.devName.setText(deviceDisplay.getDevice().getDeviceName()+context.getResources().getString(R.string.offline_txt));
				// Plain offline rows are the only ones drawn with the grey color.
				viewHolder.devName.setTextColor(context.getResources().getColor(R.color.c_7d7d7d));
			}
		} else {
			viewHolder.dev_state_icon.setBackgroundResource(R.drawable.dev_online_img);
			viewHolder.dev_state_left.setBackgroundResource(R.drawable.dev_online_left);
			viewHolder.devName.setText(deviceDisplay.getDevice().getDeviceName() + context.getResources().getString(R.string.online_txt));
			viewHolder.devName.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView devName;
		public ImageView dev_state_icon;
		public ImageView dev_state_left;
		public ImageView devTypeImg;
		public AnimationDrawable ad;
	}
}

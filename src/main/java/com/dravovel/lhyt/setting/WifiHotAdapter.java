/*
 * Binds a list of WifiInfo hotspots to rows. Each row shows the SSID, a lock icon for any auth
 * other than "OPEN", and either a signal-strength icon or, for the single selected row, a progress
 * state. Callers set the selected position and state with setSelect and replace the list with
 * setWifiHots. Neither method tells the list view, so the caller must refresh it.
 */
package com.dravovel.lhyt.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvitor.cloudbox.model.WifiInfo;
import com.dravovel.lhyt.R;

import java.util.List;

public class WifiHotAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the caller's list by reference, so changes to it show at the next refresh.
	 */
	private List<WifiInfo> wifiHots;
	/**
	 * State of the selected row: 101 shows a check mark, 102 the progress animation and 103 the
	 * error icon. A select of -1 matches no position, so no row is treated as selected.
	 */
	private int state = -1;
	private int select = -1;
	public int getSelect() {
		return select;
	}

	public void setSelect(int select,int state) {
		this.select = select;
		this.state = state;
	}

	public WifiHotAdapter(Context context, List<WifiInfo> wifiHots) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.wifiHots = wifiHots;
	}

	public void setWifiHots(List<WifiInfo> wifiHots) {
		this.wifiHots = wifiHots;
	}

	@Override
	public int getCount() {
		return wifiHots.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiHots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.wifi_lv_item, null);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.wifi_state_icon);
			viewHolder.devName = (TextView) convertView.findViewById(R.id.wifi_name);
			viewHolder.loadImg = (ProgressBar) convertView.findViewById(R.id.wifi_state_anim);
			viewHolder.lockedImg = (ImageView) convertView.findViewById(R.id.wifi_locked_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String ssid = wifiHots.get(position).getSsid();
		viewHolder.devName.setText(ssid);
		if("OPEN".equalsIgnoreCase(wifiHots.get(position).getAuth())){
			viewHolder.lockedImg.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.lockedImg.setVisibility(View.VISIBLE);
		}
		// For a selected row with a state outside 101 to 103, nothing here changes the icons, so
		// the row keeps what its recycled view last showed.
		if(select == position){
			if(state == 101){//如果设置成功，要显示对钩
				viewHolder.select.setVisibility(View.VISIBLE);
				viewHolder.loadImg.setVisibility(View.GONE);
				viewHolder.select.setBackgroundResource(R.drawable.set_wifi_suc);
			}else if(state == 102){//设置中显示加载动画
				viewHolder.select.setVisibility(View.GONE);
				viewHolder.loadImg.setVisibility(View.VISIBLE);
			}else if(state == 103){
				viewHolder.loadImg.setVisibility(View.GONE);
				viewHolder.select.setVisibility(View.VISIBLE);
				viewHolder.select.setBackgroundResource(R.drawable.set_wifi_error);
			}
		}else{
			viewHolder.select.setVisibility(View.VISIBLE);
			switch (curSignal(wifiHots.get(position).getSignal())) {
			case 1:
				viewHolder.select.setBackgroundResource(R.drawable.signal_25);
				break;
			case 2:
				viewHolder.select.setBackgroundResource(R.drawable.signal_50);
				break;
			case 3:
				viewHolder.select.setBackgroundResource(R.drawable.signal_75);
				break;
			case 4:
				viewHolder.select.setBackgroundResource(R.drawable.signal_100);
				break;
			default:
				break;
			}
			viewHolder.loadImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Maps a signal value to four bands 25 wide: below 25 gives 1, 25 to 49 gives 2, 50 to 74
	 * gives 3, and 75 or more gives 4. For example 60 gives 3, and a negative value gives 1.
	 */
	public int curSignal(int signal) {
		int cs = 1;
		if (signal < 25) {
			cs = 1;
		} else if (signal >= 25 && signal < 50) {
			cs = 2;
		} else if (signal >= 50 && signal < 75) {
			cs = 3;
		} else if (signal >= 75) {
			cs = 4;
		}
		return cs;
	}

	/**
	 * Caches a row's child views in its tag, so a recycled row skips the findViewById lookups.
	 */
	private final class ViewHolder {
		public ImageView select;
		public TextView devName;
		public ProgressBar loadImg;
		public ImageView lockedImg;
	}
}

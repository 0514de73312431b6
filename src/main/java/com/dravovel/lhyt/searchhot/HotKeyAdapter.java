/*
 * Shows a ranked list of hot search keys, one search_hot_key_item row per HotKeyMode, with a
 * 1-based rank number, the key text and its search count. Rows are reused through a ViewHolder
 * stored in the view tag.
 */
package com.dravovel.lhyt.searchhot;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.HotKeyMode;

import java.util.List;

public class HotKeyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater ;
	private List<HotKeyMode> hotKeylist;

	public HotKeyAdapter(Context cxt, List<HotKeyMode> list) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		hotKeylist=list;
	}

	public int getCount() {
		return hotKeylist.size();
	}

	public Object getItem(int position) {
		return hotKeylist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = layoutInflater.inflate(R.layout.search_hot_key_item, null);
			holder.hotKeyNum= (TextView)convertView.findViewById(R.id.hot_key_num);  
			holder.hotKeyName= (TextView)convertView.findViewById(R.id.hot_key_txt);  
			holder.hotNum= (TextView)convertView.findViewById(R.id.hot_num_txt);  
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.hotKeyName.setText(hotKeylist.get(position).getKey().toString());
		// The count is followed by a fixed suffix, so a count of 25 shows as "25次搜索".
		String s = hotKeylist.get(position).getCount()+"次搜索";
		holder.hotNum.setText(s);
		// Positions 0 to 2 are the top three and show ranks 1 to 3 in c_ea5504. Every later rank,
		// for example position 3 showing "4", uses c_535353.
		if(position==0 || position==1 || position==2){
			String s1 = String.valueOf(position+1);
			holder.hotKeyNum.setText(s1);
			ColorStateList csl = context.getResources().getColorStateList(R.color.c_ea5504); 
			// The color is applied only when a color state list was returned. Both branches set it
			// on every bind, so a reused row never keeps an old rank's color.
			if (csl != null){
				holder.hotKeyNum.setTextColor(csl);
			}
		}else{
			String s1 = String.valueOf(position+1);
			holder.hotKeyNum.setText(s1);
			ColorStateList csl = context.getResources().getColorStateList(R.color.c_535353); 
			if (csl != null){
				holder.hotKeyNum.setTextColor(csl);
			}
		}
		
		return convertView;
	}
	
	private final class ViewHolder {
		public TextView hotKeyName;
		public TextView hotKeyNum;
		public TextView hotNum;
	}
}

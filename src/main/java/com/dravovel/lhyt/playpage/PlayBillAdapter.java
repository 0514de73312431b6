/*
 * Binds a list of PlayBillMode schedule entries to list rows. Each row shows the entry's time
 * range and name, and the row whose position equals curIndex is highlighted. setCurIndex does not
 * redraw anything itself; rows show the new index the next time getView runs for them. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.dravovel.lhyt.playpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;

import java.util.List;

/**
 *节目单列表适配器
 */
public class PlayBillAdapter extends BaseAdapter {

	
    private List<PlayBillMode> playbill;
	
	private Context context;
	
	/**
	 * Compared directly with the row position, so an index outside the list highlights no row.
	 */
	private int curIndex = 0;//当前播放的索引（初始默认为0）
	
	private LayoutInflater  inflater;

	public PlayBillAdapter(Context context,List<PlayBillMode> pbList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		// The caller's list is kept by reference, so later changes to it appear once the list view
		// refreshes.
		playbill=pbList;
	}
	
	
	
	@Override
	public int getCount() {
		return playbill.size();
	}

	@Override
	public Object getItem(int position) {
		return playbill.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
		// A new row is inflated once and its child views are cached in a ViewHolder. Recycled rows
		// reuse that holder and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.playbill_item, null);
			
			
			holder.playbillLly = (LinearLayout) convertView.findViewById(R.id.playbill_bg);
			holder.selectDotImg = (ImageView) convertView.findViewById(R.id.cur_play_dot);
			holder.time = (TextView) convertView.findViewById(R.id.play_time_txt);
			holder.name = (TextView) convertView.findViewById(R.id.play_zhibo_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.time.setText(getTimeStr(playbill.get(pos).getStartTime(), playbill.get(pos).getEndTime()));
		holder.name .setText(playbill.get(pos).getName());
		
		
		
		// Both branches set the dot, background and both text colours. A recycled view may still
		// carry the highlight from another position, so every property must be reset.
		if (curIndex == pos) {
			holder.selectDotImg.setVisibility(View.VISIBLE);
			holder.playbillLly.setBackgroundResource(R.color.c_9A9A9A);
			
			holder.time.setTextColor(context.getResources().getColor(R.color.c_ea5504));
			holder.name.setTextColor(context.getResources().getColor(R.color.c_ea5504));
			
		} else {
			holder.selectDotImg.setVisibility(View.INVISIBLE);
			holder.playbillLly.setBackgroundResource(R.drawable.play_list_item_style_bg);
			
			holder.time.setTextColor(context.getResources().getColor(R.color.all_bg_color));
			holder.name.setTextColor(context.getResources().getColor(R.color.all_bg_color));
		}
		return convertView;
	}
	
	private final class ViewHolder {
		public	LinearLayout	playbillLly;
		public	ImageView selectDotImg ;
		public	TextView time;
		public	TextView name ;
	}

	
	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	private String  getTimeStr(String startTime,String endTime ){
		// For example, "08:00" and "09:30" give "08:00--09:30". A null part is written as "null".
		String timeStr=startTime + "--" +endTime;
		return timeStr;
	}
	
	
	

}

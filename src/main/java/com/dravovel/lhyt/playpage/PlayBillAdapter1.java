/*
 * Binds PlayBillMode schedule entries to rows of playbill_item1, showing each entry's time range
 * and name. The row at curIndex gets a grey background and orange text. The other rows get the
 * list item background and c_999999 text. The dot image stays hidden in both cases. Rows pick up a
 * changed index only when getView runs again.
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
public class PlayBillAdapter1 extends BaseAdapter {

	private List<PlayBillMode> playbill;

	private Context context;

	/**
	 * Matched by equality with the row position; a value outside 0..size-1 leaves every row
	 * unhighlighted.
	 */
	private int curIndex = 0;// 当前播放的索引（初始默认为0）

	private LayoutInflater inflater;

	public PlayBillAdapter1(Context context, List<PlayBillMode> pbList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Held by reference, not copied, so the caller's later edits show after a refresh.
		playbill = pbList;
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
		// The holder caches the four child views on the tag. A recycled row reuses it instead of
		// looking the views up again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.playbill_item1, null);

			holder.playbillLly = (LinearLayout) convertView
					.findViewById(R.id.playbill_bg);
			holder.selectDotImg = (ImageView) convertView
					.findViewById(R.id.cur_play_dot);
			holder.time = (TextView) convertView
					.findViewById(R.id.play_time_txt);
			holder.name = (TextView) convertView
					.findViewById(R.id.play_zhibo_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.time.setText(getTimeStr(playbill.get(pos).getStartTime(),
				playbill.get(pos).getEndTime()));
		holder.name.setText(playbill.get(pos).getName());

		// Every styled property is set in both branches, so a recycled row never keeps another
		// row's highlight.
		if (curIndex == pos) {
			// GONE in both branches, so in this layout the current row is marked only by its
			// background and text colour.
			holder.selectDotImg.setVisibility(View.GONE);
			holder.playbillLly.setBackgroundResource(R.color.c_9A9A9A);

			holder.time.setTextColor(context.getResources().getColor(
					R.color.c_ea5504));
			holder.name.setTextColor(context.getResources().getColor(
					R.color.c_ea5504));

		} else {
			holder.selectDotImg.setVisibility(View.GONE);
			holder.playbillLly
					.setBackgroundResource(R.drawable.play_list_item_style_bg);

			holder.time.setTextColor(context.getResources().getColor(
					R.color.c_999999));
			holder.name.setTextColor(context.getResources().getColor(
					R.color.c_999999));
		}
		return convertView;
	}

	private final class ViewHolder {
		public LinearLayout playbillLly;
		public ImageView selectDotImg;
		public TextView time;
		public TextView name;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	private String getTimeStr(String startTime, String endTime) {
		// Joins the two times with "--", for example "20:00--21:00".
		String timeStr = startTime + "--" + endTime;
		return timeStr;
	}

}

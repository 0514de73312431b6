/*
 * Adapts a list of MessagePo into list-view rows that show a title, a shortened update time and
 * the content. The constructor keeps the caller's list itself, so the owner changes that list in
 * place and then calls notifyDataSetChanged. getView inflates a row only when no recycled view is
 * given, and caches the row's three text views in a ViewHolder set as the row's tag.
 */
package com.dravovel.lhyt.mycloudbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.lhyt.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MessagePo> messagelist;// 消息数据
	private Context context;

	public MessageAdapter(Context con, List<MessagePo> arr) {
		this.context = con;
		inflater = LayoutInflater.from(con);
		this.messagelist = arr;
	}

	@Override
	public int getCount() {
		return messagelist.size();
	}

	@Override
	public Object getItem(int pos) {
		return messagelist.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id, so ids change whenever the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new row is built only when there is no recycled view; the found views are tagged
			// onto it so later reuse skips the lookups.
			convertView = inflater.inflate(R.layout.message_adapter, null);
			viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.message_title_txt);
			viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.message_time_txt);
			viewHolder.messageTxt = (TextView) convertView.findViewById(R.id.message_content_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleTxt.setText(messagelist.get(position).getTitle());

		String str = messagelist.get(position).getUpdateTime();

		String time = "";
		// The time is shown only when it has both a dash and a colon; otherwise the cell is blank.
		if (str != null && str.contains("-") && str.contains(":"))
			time = str.substring(str.indexOf("-") + 1, str.lastIndexOf(":"));
		viewHolder.timeTxt.setText(time);
		viewHolder.messageTxt.setText(messagelist.get(position).getContent());

		return convertView;
	}

	private final class ViewHolder {

		public TextView titleTxt;

		public TextView timeTxt;

		public TextView messageTxt;

	}

}

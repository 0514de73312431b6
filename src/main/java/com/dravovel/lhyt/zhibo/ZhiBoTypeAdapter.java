/*
 * Shows the name of each ZhiBoType in the given list as a row, reusing recycled rows; items come
 * straight from the list and ids are their positions.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.ZhiBoType;

import java.util.List;

/**
 * 直播分类下的子分类和频道列表：每行名称和进入箭头。
 */
public class ZhiBoTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ZhiBoType> types;

	public ZhiBoTypeAdapter(Context context, List<ZhiBoType> types) {
		this.inflater = LayoutInflater.from(context);
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the row layout's root are not
			// applied from the XML.
			convertView = inflater.inflate(R.layout.zhibo_type_item, null);
		}
		// There is no holder: the name view is looked up again on every bind, for new and recycled
		// rows alike.
		TextView name = (TextView) convertView.findViewById(R.id.zhibo_type_name_tv);
		name.setText(types.get(position).getName());
		return convertView;
	}
}

/*
 * Binds each ZhiBo in the given list to a row, reusing recycled rows through a ViewHolder kept in
 * the row's tag. The list is held by reference, so the count and items follow any changes the
 * caller makes to it.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * 直播首页的分类和频道列表：每行图标、名称和进入箭头。
 */
public class ZhiBoHomePageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ZhiBo> zhiBoList;
	private ImageLoader imgLoader;

	public ZhiBoHomePageAdapter(Context context, List<ZhiBo> list) {
		this.inflater = LayoutInflater.from(context);
		this.zhiBoList = list;
		this.imgLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return zhiBoList.size();
	}

	@Override
	public Object getItem(int position) {
		return zhiBoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id doesn't stay with its item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zhibo_homepage_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.zhibo_homepage_tou);
			holder.name = (TextView) convertView.findViewById(R.id.zhibo_homepage_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiBo zhiBo = zhiBoList.get(position);
		// The default icon is set first so a recycled row never keeps the previous station's logo.
		// With no logo URL the default stays; otherwise the ImageLoader is queued to replace it.
		holder.icon.setImageResource(R.drawable.zhibo_icon);
		if (StringUtils.isNotEmpty(zhiBo.getLogoUrl())) {
			imgLoader.addTasks(zhiBo.getLogoUrl(), holder.icon);
		}
		holder.name.setText(zhiBo.getName());
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only once per inflated row.
	 */
	private final class ViewHolder {
		public ImageView icon;
		public TextView name;
	}
}

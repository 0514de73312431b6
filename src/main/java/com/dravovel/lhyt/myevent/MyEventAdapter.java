/*
 * Binds each EventItem to a row showing its cover, title, a colored review-status label and the
 * sign-up time. Rows are reused through a ViewHolder kept in the view's tag, and the adapter reads
 * the list it was built with.
 */
package com.dravovel.lhyt.myevent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MyEventAdapter extends BaseAdapter {

	private ImageLoader loader;
	private DisplayImageOptions option;

	private LayoutInflater inflater;
	private ArrayList<EventItem> items;

	private Context context;
	private int state;

	/**
	 * Each construction calls init on the shared ImageLoader with a default configuration; one
	 * placeholder image covers the loading, empty-URI and failed states.
	 */
	public MyEventAdapter(Context context, ArrayList<EventItem> list) {
		loader = ImageLoader.getInstance();
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(context);
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_play)
				.showImageForEmptyUri(R.drawable.default_play)
				.showImageOnFail(R.drawable.default_play).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself; rows have no stable ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myevent_adapter_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.myevent_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.myevent_item_title);
			holder.state = (TextView) convertView
					.findViewById(R.id.myevent_item_state);
			holder.time = (TextView) convertView
					.findViewById(R.id.myevent_item_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null cover shows the option's empty-URI image, so a recycled row drops the previous
		// row's image.
		loader.displayImage(items.get(position).getCover(), holder.img,
				option);
		holder.title.setText(items.get(position).getTitle());

		// Color and text are chosen separately: statuses 0 and 2 are red, 3 uses c_535353, and any
		// other value, 1 included, is green.
		if ("0".equals(items.get(position).getStatus()) || "2".equals(items.get(position).getStatus())) {
			holder.state.setTextColor(context.getResources().getColor(
					R.color.red));
		}
		else if("3".equals(items.get(position).getStatus()))
		{
			holder.state.setTextColor(context.getResources().getColor(
					R.color.c_535353));
		}
		else 
		{
			holder.state.setTextColor(context.getResources().getColor(
					R.color.green));
		}

		// The status must be a numeric string, since parseInt throws otherwise; a value outside 0
		// to 3 sets no text, so the row keeps the text it already had.
		this.state = Integer.parseInt(items.get(position).getStatus());

		switch (state) {
		case 0:
			holder.state.setText("审核中");
			break;
		case 1:
			holder.state.setText("已通过");
			break;
		case 2:
			holder.state.setText("审核未通过");
			break;
		case 3:
			holder.state.setText("已过期 ");
			break; 
		default:
			break;
		}

		// The apply date must be non-null; every dash becomes a dot before the label prefix is
		// added.
		String timeStr = items.get(position).getApplyDate();
		if (timeStr.contains("-")) {
			timeStr = timeStr.replace("-", ".");
		}
		timeStr = "报名时间：" + timeStr;
		holder.time.setText(timeStr);

		return convertView;
	}

	private final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView time;
		public TextView state;
	}

}

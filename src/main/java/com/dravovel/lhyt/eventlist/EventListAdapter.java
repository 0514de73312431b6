/*
 * Binds EventListItem rows to the eventlist_adapter_item layout, showing each row's cover, title,
 * date range and comment count. When a feed is given, position 2 is drawn from the feed's first
 * promoter instead, matching the ad placeholder the screens put at that index. The adapter keeps
 * the list reference it receives, so owners build a new adapter when they replace their list.
 */
package com.dravovel.lhyt.eventlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表适配器
 * @ClassName EventListAdapter
 */
public class EventListAdapter extends BaseAdapter {

	private Context						context;
	private LayoutInflater				inflater;

	private ArrayList<EventListItem>	items;
	private Feed						feed;

	private ImageLoader					imgLoader;
	private DisplayImageOptions			option;

	/**
	 * feed may be null; then every row, including position 2, is drawn as an event.
	 */
	public EventListAdapter(Context context, ArrayList<EventListItem> items, Feed feed) {
		this.context		= context;
		this.items			= items;
		this.feed			= feed;

		inflater 			= LayoutInflater.from(context);

		option 				= new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_play) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_play) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_play) 	   // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)  				   // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) 					   // 设置下载的图片是否缓存在SD卡上
				.bitmapConfig(Bitmap.Config.RGB_565)   // 设置图片的解码类型
				.build();

		imgLoader			= ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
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
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate the layout and cache their child views in a ViewHolder kept in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder 			= new ViewHolder();
			convertView 	= inflater.inflate(R.layout.eventlist_adapter_item, null);

			holder.img 		= (ImageView) convertView.findViewById(R.id.eventlist_item_img);
			holder.title 	= (TextView)  convertView.findViewById(R.id.eventlist_item_title);
			holder.summary 	= (TextView)  convertView.findViewById(R.id.eventlist_item_summary);
			holder.commentNum = (TextView)  convertView.findViewById(R.id.eventlist_comment_num);

			convertView.setTag(holder);
		} else {
			holder 			= (ViewHolder) convertView.getTag();
		}
		// Reset first because a recycled view may still show the previous row's picture while the
		// new one loads, or when this row has none.
		holder.img.setImageResource(R.drawable.default_play);

		// Position 2 is the ad slot whenever a feed exists, whatever the item's type; image and
		// title are set only if the promoter provides them.
		if (position == 2 && feed != null) {
			List<Promoter> promoters = feed.getPromoters();
			if (promoters != null && promoters.size() > 0) {
				if (!StringUtils.isEmpty(promoters.get(0).img)) {
					imgLoader.loadImage(promoters.get(0).img, holder.img, true, null, 0);
				}
				if (!StringUtils.isEmpty(promoters.get(0).title)) {
					holder.title.setText(promoters.get(0).title);
				}
			}
		} else {
			if (items.get(position).getCover() != null) {
				imgLoader.loadImage(items.get(position).getCover(), holder.img, true, null, 0);
			}
			holder.title.setText(items.get(position).getTitle());

			String startDate = getDateStr(items.get(position).getStartDate());
			String endDate = getDateStr(items.get(position).getEndDate());
			// E.g. start and end values of the form "yyyy-MM-dd HH:mm" give
			// "活动时间：yyyy.MM.dd-yyyy.MM.dd".
			String dateStr = "活动时间：" + startDate + "-" + endDate;
			holder.summary.setText(dateStr);
			// A count of 7 shows as "7评论".
			holder.commentNum.setText(new StringBuilder().append(items.get(position).getCommentCount()).append("评论").toString());
		}
		return convertView;
	}

	/**
	 * Keeps the text before the first space and turns each '-' into '.'. The input must be
	 * non-null and contain a space; otherwise indexOf returns -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getDateStr(String date){
		String retDate = date.substring(0, date.indexOf(" "));
		if(retDate.contains("-")){
			retDate = retDate.replace("-", ".");
		}
		return retDate;
	}

	private final class ViewHolder {
		public ImageView	img;
		public TextView		title;
		public TextView		summary;
		public TextView		commentNum;
	}
}

/*
 * Binds news items to rows of photonews_adapter_item, using a ViewHolder kept in each row's tag so
 * recycled rows skip the view lookups. Cover images load through ImageLoader. When a feed is
 * given, row 2 is drawn from the feed's first promoter instead of from the item at that index;
 * this matches the type "11" placeholder that PhotoNewsActivity inserts there. The adapter works
 * on the list reference passed in, so its count follows that list.
 */
package com.dravovel.lhyt.photonews;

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

public class PhotoNewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DisplayImageOptions option;
	private ImageLoader imgLoader;
	private Context context;
	private Feed feed;
	private ArrayList<PhotoNewsItem> items;

	public PhotoNewsAdapter(Context context, ArrayList<PhotoNewsItem> list,Feed feed) {
		this.context = context;
		this.items = list;
		this.feed = feed;
		inflater = LayoutInflater.from(context);
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_play) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_play) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_play) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型

				.build();
		imgLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, since items carry no id the list view uses.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.photonews_adapter_item,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.photonews_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.photonews_item_title);
			holder.summary = (TextView) convertView
					.findViewById(R.id.photonews_item_summary);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.photonews_comment_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 2 counts as the ad row whenever a feed is present, whatever the item's type. Each
		// promoter field is applied only when it is non-empty, and with no promoters the row's
		// views are not set here.
		if (position==2&&feed!=null) {

				List<Promoter> promoters=feed.getPromoters();
				if (promoters!=null&&promoters.size()>0) {
					if (!StringUtils.isEmpty(promoters.get(0).img)) {
						imgLoader.loadImage(promoters.get(0).img, holder.img, true, null, 0);
					}
					if (!StringUtils.isEmpty(promoters.get(0).title)) {
						holder.title.setText(promoters.get(0).title);
					}
					if (!StringUtils.isEmpty(promoters.get(0).description)) {
						holder.summary.setText(promoters.get(0).description);
					}
				} 
		}else{
			// The default picture goes in first so a recycled row never shows the previous row's
			// image while the cover loads, and it stays when the cover is null.
			holder.img.setImageResource(R.drawable.default_play);
			if (items.get(position).getCover() != null) {
				imgLoader.loadImage(items.get(position).getCover(), holder.img,
						true, null, 0);
			}
			holder.title.setText(items.get(position).getTitle());
			holder.summary.setText(items.get(position).getSummaryContent());
			// Shows the comment count followed by the "评论" suffix.
			holder.commentNum.setText(items.get(position).getCommentCount()+ "评论");
		}
		
		return convertView;

	}

	/**
	 * Holds the row's looked-up views so getView can rebind them without calling findViewById
	 * again.
	 */
	private final class ViewHolder {
		public TextView title, summary, commentNum;
		public ImageView img;
	}

}

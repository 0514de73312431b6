/*
 * Binds a list of live streams to grid cells, showing each stream's name and logo and a play
 * button. The list is the caller's own object, so the caller changes it and calls
 * notifyDataSetChanged to refresh the grid. A play-button tap is forwarded to the IZhuanJiPaly
 * callback with the cell's position and view, which lets the caller animate from that cell.
 */
package com.dravovel.lhyt.choiceness;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.TabGridItem;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ZhiboGridAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions option;

	private Context context; // 运行上下文

	/**
	 * Kept by reference, not copied; the owner's in-place changes become visible on the next
	 * notifyDataSetChanged.
	 */
	private List<ZhiBo> zhibolist; // 直播集合

	private LayoutInflater layoutInflater;
	private boolean offLine;
	// 播放专辑接口
	private IZhuanJiPaly zjPlay;

	/**
	 * Defaults to -1.
	 */
	private int selectId = -1;

	public ZhiboGridAdapter(Context cxt, List<ZhiBo> zhibolist) {
		this.context = cxt;
		this.layoutInflater = LayoutInflater.from(context);
		this.zhibolist = zhibolist;
		// default_play is shown while loading, for an empty URI and on failure. Images are cached
		// in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel.
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_play)
				.showImageForEmptyUri(R.drawable.default_play)
				.showImageOnFail(R.drawable.default_play).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * This constructor does not use the given list; zhibolist starts empty, so the grid shows no
	 * items.
	 */
	public ZhiboGridAdapter(Context cxt, List<TabGridItem> zhuanjilist,
			boolean isTV, boolean isPhoneDevice, String telversion, boolean b) {
		this.context = cxt;
		this.layoutInflater = LayoutInflater.from(context);
		this.zhibolist = new ArrayList<ZhiBo>();
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_play)
				.showImageForEmptyUri(R.drawable.default_play)
				.showImageOnFail(R.drawable.default_play).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list changes.
		return position;
	}

	public IZhuanJiPaly getZjPlay() {
		return zjPlay;
	}

	public void setZjPlay(IZhuanJiPaly zjPlay) {
		this.zjPlay = zjPlay;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {

		final ViewHolder viewHolder;
		// findViewById runs only for newly inflated cells; recycled cells reuse the holder saved
		// in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.zhuanji_gridview_item1, null);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.zhuanji_img1);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.zhuanji_leibie1);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.zhuanji_count1);
			viewHolder.zhuanji_play = (ImageView) convertView
					.findViewById(R.id.zhuanji_play);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(zhibolist.get(pos).getName());
		if (!StringUtils.isEmpty(zhibolist.get(pos).getLogoUrl()))
			imageLoader.displayImage(zhibolist.get(pos).getLogoUrl(),
					viewHolder.image, option);

		// The click listener is replaced on each bind, so a recycled cell reports its current
		// position and view, not those of an earlier row.
		final int tmppos = pos;
		final View tempV = convertView;
		viewHolder.zhuanji_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No callback runs when the device check fails or no callback is set.
				if (DeviceState.isDeviceState(context)) {
					if (zjPlay != null) {
						zjPlay.play(tmppos,tempV);
					}
				}
			}
		});
		viewHolder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);

		// 播放集数
		viewHolder.count.setText("");

		return convertView;
	}

	private final class ViewHolder {
		public TextView name;
		public TextView count;
		public ImageView image;
		public ImageView zhuanji_play;
	}

	/**
	 * Receives the tapped position and its cell view; the fragment uses the view's x/y as the
	 * animation start.
	 */
	public interface IZhuanJiPaly {
		public void play(int pos,View tempV);
	}

	@Override
	public int getCount() {
		return zhibolist.size();
	}

	@Override
	public Object getItem(int position) {
		return zhibolist.get(position);
	}

}

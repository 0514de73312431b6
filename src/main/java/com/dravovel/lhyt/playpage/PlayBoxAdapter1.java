/*
 * Binds SingleSong entries to rows of play_playbox_item1, showing the name and a favourite flag
 * icon. The play URL is stored on the name view's tag. A row whose URL matches the song at
 * curIndex gets orange text and is reported through adapterListener.nowPosition while it is being
 * bound. Tapping the flag reports the row position and its current favourite state through
 * Favorite. setAdapterListener must be called before any matching row is bound or any flag is
 * tapped, because the listener is used without a null check.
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
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * 点播列表适配器
 */
public class PlayBoxAdapter1 extends BaseAdapter {

	/** 歌曲列表 */
	private List<SingleSong> songs;
	/** 布局填充器 */
	private LayoutInflater layoutInflater;
	/** 上下文 */
	private Context context;
	private String currUrl;// 当前选中歌曲的播放路径
	/**
	 * String index of the selected song; "-1" or empty means none is selected.
	 */
	private String curIndex = "-1";// 当前选中的position的值

	public PlayBoxAdapter1(Context con, List<SingleSong> songs) {
		context = con;
		layoutInflater = LayoutInflater.from(context);
		this.songs = songs;

	}

	public synchronized void setCurrUrl(String currUrl) {
		this.currUrl = currUrl;
	}

	public synchronized void setCurIndex(String curIndex) {
		this.curIndex = curIndex;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		return songs.size();

	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	private final class ViewHolder {
		public LinearLayout ll;
		public TextView name;
		public ImageView item_iv;
		public ImageView flagicon;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 如果歌曲列表存在时 起作用
		if (songs != null && (songs).size() > 0
				&& (songs).size() > position) {
			// 存放了一个条目中需要的所有的控件

			ViewHolder viewHolder;
			// The holder also caches flagicon, so recycled rows can update the favourite image
			// without a lookup.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				/**
				 * 填充item布局
				 */
				convertView = layoutInflater.inflate(R.layout.play_playbox_item1,
						null);
				/**
				 * 获取item内空间
				 */
				// 整体布局
				viewHolder.ll = (LinearLayout) convertView
						.findViewById(R.id.backll);
				// 视频名称
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.playbox_name_tv);
				// 条目小喇叭
				viewHolder.item_iv = (ImageView) convertView
						.findViewById(R.id.playbox_icon_iv);
				viewHolder.flagicon = (ImageView) convertView
						.findViewById(R.id.flagicon);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			/**
			 * 绑定链接到视频名称，为点击时增加传递链接地址
			 */
			viewHolder.name.setTag(songs.get(position).getPlayUrl());
			/**
			 * 设置视频名称
			 */
			viewHolder.name.setText(songs.get(position).getSongName());

			// Integer.valueOf throws NumberFormatException if curIndex is not numeric.
			int cIndex = -1;
			if (StringUtils.isNotEmpty(curIndex))
				cIndex = Integer.valueOf(curIndex);

			// Comparing URLs means every row sharing the selected song's URL is treated as
			// current.
			if (cIndex != -1
					&& cIndex < songs.size()
					&& songs.get(position).getPlayUrl()
							.equals(songs.get(cIndex).getPlayUrl())) {

				viewHolder.item_iv
						.setVisibility(View.GONE);// 喇叭不显示
				viewHolder.name.setTextColor(context.getResources().getColor(R.color.c_ea5504));
				// This fires every time a matching row is bound, including on scroll and refresh.
				// It can therefore fire several times, and once for each row that shares the URL.
				adapterListener.nowPosition(position);
			} else {
				// The speaker is hidden in both branches, so the selection shows only through the
				// text colour, which must be reset here for recycled rows.
				viewHolder.item_iv.setVisibility(View.GONE);// 喇叭不显示

				viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));

			}
			// The icon shows isFavorite as it is at bind time. It changes only when the data
			// changes and the row is bound again.
			if (songs.get(position).isFavorite()) {
				viewHolder.flagicon.setImageResource(R.drawable.play_list_f_yes);
			} else {
				viewHolder.flagicon.setImageResource(R.drawable.play_list_f_no);
			}
			// A new listener is built on each bind and captures this call's final position. A
			// recycled icon therefore reports the row it currently shows, not an older one.
			View.OnClickListener Dialogl = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (songs.get(position).isFavorite()) {
						// "1" is sent when the song is already a favourite and "0" when it is not.
						// The adapter does not change isFavorite itself.
						adapterListener.Favorite(position, "1");
					} else {
						adapterListener.Favorite(position, "0");
					}

				}
			};

			viewHolder.flagicon.setOnClickListener(Dialogl);
		}
		return convertView;
	}

	public PlayBoxAdapterListener getAdapterListener() {
		return adapterListener;
	}

	public void setAdapterListener(PlayBoxAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Used by getView and the flag click handler; it stays null until setAdapterListener is
	 * called.
	 */
	private PlayBoxAdapterListener adapterListener;

	public interface PlayBoxAdapterListener {

		public void Favorite(int position, String state);

		public void nowPosition(int position);
	}
}

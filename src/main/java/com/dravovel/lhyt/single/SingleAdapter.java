/*
 * Binds a list of SingleSong to single_item rows, each showing a 1-based index, the song name and
 * a favourite icon. The selected song gets a highlight text colour and background; every other row
 * is reset to the defaults because rows are recycled. A favourite click is passed to the
 * FavoriteSong listener with the position and the opposite of the current state. The adapter never
 * changes the song itself, so the icon changes only after the data is updated and the list is
 * redrawn.
 */
package com.dravovel.lhyt.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.SingleSong;

import java.util.List;

/**
 * 专辑的单曲列表；正在播放的单曲高亮，收藏按钮交给 FavoriteSong 处理。
 */
public class SingleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference; count and items are read from it live on every call.
	 */
	private List<SingleSong> songs;
	private FavoriteSong favoriteSong;

	public SingleAdapter(Context context, List<SingleSong> songs) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.songs = songs;
	}

	public void setFavoriteSong(FavoriteSong favoriteSong) {
		this.favoriteSong = favoriteSong;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent.
			convertView = inflater.inflate(R.layout.single_item, null);
			holder.index = (TextView) convertView.findViewById(R.id.single_index_txt);
			holder.name = (TextView) convertView.findViewById(R.id.songnameplay);
			holder.favorite = (ImageView) convertView.findViewById(R.id.favorite_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SingleSong song = songs.get(position);
		// Position 0 is shown as "1".
		holder.index.setText(String.valueOf(position + 1));
		holder.name.setText(song.getSongName());
		if (song.isSelect()) {
			holder.name.setTextColor(context.getResources().getColor(R.color.c_ea5504));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.play_favorite_bg));
		} else {
			// Recycled rows may still carry another song's highlight, so non-selected rows are set
			// back explicitly.
			holder.name.setTextColor(context.getResources().getColor(R.color.c_1b1b1b));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		holder.favorite.setBackgroundResource(song.isFavorite() ? R.drawable.favorite_love : R.drawable.favorite_love_no_select);
		// 已收藏的点击为取消收藏，未收藏的点击为收藏
		holder.favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after binding is still used;
				// while it is null, clicks do nothing.
				if (favoriteSong != null) {
					favoriteSong.onClickFavoriteSong(position, !song.isFavorite());
				}
			}
		});
		return convertView;
	}

	public interface FavoriteSong {
		void onClickFavoriteSong(int pos, boolean isFavorite);
	}

	/**
	 * Caches the three views so findViewById runs only once per inflated row.
	 */
	private final class ViewHolder {
		public TextView index;
		public TextView name;
		public ImageView favorite;
	}
}

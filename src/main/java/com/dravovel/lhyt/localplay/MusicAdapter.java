/*
 * Binds a caller-owned list of SingleSong to rows built from music_item, using a ViewHolder kept
 * in each row's tag. editFlag switches every row between a play button and a selection dot that
 * reflects song.isDelete(). Presses on the play button are passed, with the row's position, to an
 * optional PlayClickInf. The list is held by reference, so changes the caller makes to it appear
 * once the list view rebinds.
 */
package com.dravovel.lhyt.localplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * 本地歌曲列表；编辑状态下每行显示是否选中删除，否则显示播放按钮。
 */
public class MusicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SingleSong> songs;
	/**
	 * Starts false, so rows first show the play button. Changing it does not refresh the list by
	 * itself; rows change only when they are bound again.
	 */
	private boolean editFlag = false;
	/**
	 * When this is null, play presses are ignored.
	 */
	private PlayClickInf playClick;

	public MusicAdapter(Context context, List<SingleSong> songs) {
		this.inflater = LayoutInflater.from(context);
		this.songs = songs;
	}

	public boolean isEditFlag() {
		return editFlag;
	}

	public void setEditFlag(boolean editFlag) {
		this.editFlag = editFlag;
	}

	public void setPlayClick(PlayClickInf playClick) {
		this.playClick = playClick;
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled one; a recycled row keeps its views
		// in the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.music_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.local_music_name);
			holder.artist = (TextView) convertView.findViewById(R.id.local_musice_name);
			holder.playBtn = (ImageView) convertView.findViewById(R.id.local_play_btn);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.local_dot_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SingleSong song = songs.get(position);
		holder.name.setText(song.getSongName());
		// A missing or empty artist shows as blank, so a recycled row never keeps the previous
		// song's artist.
		holder.artist.setText(StringUtils.isNotEmpty(song.getArtist()) ? song.getArtist() : "");
		if (editFlag) {
			holder.playBtn.setVisibility(View.GONE);
			holder.selectImg.setVisibility(View.VISIBLE);
			holder.selectImg.setBackgroundResource(song.isDelete() ? R.drawable.local_selected : R.drawable.local_no_select);
		} else {
			holder.playBtn.setVisibility(View.VISIBLE);
			holder.selectImg.setVisibility(View.GONE);
		}
		// The listener is set again on every bind because a recycled row now shows a different
		// song; it captures this call's position. In edit mode the button is gone, so it only
		// receives presses in normal mode.
		holder.playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playClick != null) {
					playClick.mClick(position);
				}
			}
		});
		return convertView;
	}

	public interface PlayClickInf {
		void mClick(int pos);
	}

	private final class ViewHolder {
		public TextView name;
		public TextView artist;
		public ImageView playBtn;
		public ImageView selectImg;
	}
}

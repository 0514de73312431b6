/*
 * Turns a list of AlbumMode entries into grid cells showing a shortened name, a description, a
 * logo and a play button, reusing cells through a ViewHolder kept in the view's tag. Clicks go to
 * an IZhuanJiPaly callback set by the owner, which gets the album and its cell view. A play-button
 * click first reports two user actions through UploadUserAction. mCurView keeps the most recently
 * bound cell.
 */
package com.dravovel.lhyt.choiceness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.classifycontent.AlbumMode;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class ChoicenessGridViewAdapter extends BaseAdapter {
	private String mType, id;
	private LayoutInflater layoutInflater;
	private List<AlbumMode> albumList;
	private ImageLoader imgLoader;
	private IZhuanJiPaly zhuanJiPlay;
	private View mCurView;

	/**
	 * The list is kept as given, not copied; id becomes the first argument of the second upload on
	 * a play-button click.
	 */
	public ChoicenessGridViewAdapter(Context con, List<AlbumMode> list, String type, String id) {
		layoutInflater = LayoutInflater.from(con);
		this.albumList = list;
		this.mType = type;
		imgLoader = ImageLoader.getInstance(con);
		this.id = id;
	}

	@Override
	public int getCount() {
		return albumList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getmCurView() {
		return mCurView;
	}

	public void setmCurView(View mCurView) {
		this.mCurView = mCurView;
	}

	/**
	 * Child views are looked up only when a new cell is inflated; a recycled cell gets them back
	 * from its tag, and then every field is rebound for this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.choiceness_type_gridview_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.choiceness_gridview_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.choiceness_gridview_title_txt);
			viewHolder.names = (TextView) convertView.findViewById(R.id.choiceness_gridview_title_txts);
			viewHolder.playImg = (ImageView) convertView.findViewById(R.id.choiceness_gridview_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Names longer than six characters are cut to their first six, so "ABCDEFGHI" shows as
		// "ABCDEF"; the name must be non-null for length() to work.
		if (albumList.get(position).getAlbumName().length() > 6) {
			viewHolder.name.setText(albumList.get(position).getAlbumName().substring(0, 6));
		} else {
			viewHolder.name.setText(albumList.get(position).getAlbumName());
		}

		viewHolder.names.setText(albumList.get(position).getDescriptions());
		// The placeholder is set first so a recycled cell never keeps the previous row's picture;
		// a cell with an empty logo keeps the placeholder.
		viewHolder.image.setImageResource(R.drawable.default_play);
		if (!StringUtils.isEmpty(albumList.get(position).getLogo())) {
			imgLoader.addTask(albumList.get(position).getLogo(), viewHolder.image);
		}

		// Each bind overwrites mCurView, so it holds the last cell bound, not necessarily the one
		// clicked; the listeners use the captured curView instead.
		final View curView = convertView;
		setmCurView(curView);
		// Only type "4" gets a click on the image; other types clear any listener left on a
		// recycled view.
		if ("4".equals(albumList.get(position).getType())) {
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zhuanJiPlay.play(albumList.get(position), curView);
				}
			});
		} else {
			viewHolder.image.setOnClickListener(null);
			viewHolder.image.setClickable(false);
		}
		viewHolder.playImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two actions are uploaded before playback: the first with "0" and an extra
				// trailing argument, the second with this adapter's id.
				UploadUserAction.UploadAction("0", albumList.get(position).getAlbumId(), albumList.get(position).getProviderId(),
						"3", "ChoicenessGridViewAdapter_1", "5");
				UploadUserAction.UploadAction(id, albumList.get(position).getAlbumId(),
						albumList.get(position).getProviderId(), "13", "ChoicenessGridViewAdapter_2");
				zhuanJiPlay.play(albumList.get(position), curView);
			}
		});

		// Types 2, 3, -2 and -3 hide the play button with INVISIBLE, which keeps its space in the
		// layout; any other type sets it visible again, which matters for recycled cells.
		if ("2".equals(albumList.get(position).getType()) || "3".equals(albumList.get(position).getType())
				|| "-2".equals(albumList.get(position).getType())|| "-3".equals(albumList.get(position).getType())) {
			viewHolder.playImg.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.playImg.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public ImageView playImg;
		public TextView names;
	}

	public IZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * This must be set before any cell is clicked, since both listeners call it without a null
	 * check.
	 */
	public void setZhuanJiPlay(IZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	public interface IZhuanJiPaly {
		void play(AlbumMode album, View v);
	}
}

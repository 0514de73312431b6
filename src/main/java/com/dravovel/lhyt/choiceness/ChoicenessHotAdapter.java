/*
 * Binds a list of AlbumMode entries to rows showing an album name, a logo and a play button,
 * reusing rows through a ViewHolder kept in the view's tag. A click on the play button passes the
 * album and its row view to the IZhuanJiPaly callback supplied through setZhuanJiPlay.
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
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class ChoicenessHotAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<AlbumMode> adList;
	private ImageLoader imgLoader;
	private IZhuanJiPaly zhuanJiPlay;

	/**
	 * The list is stored as given, not copied, and ImageLoader is obtained once through
	 * getInstance for all rows.
	 */
	public ChoicenessHotAdapter(Context con, List<AlbumMode> list) {
		layoutInflater = LayoutInflater.from(con);
		this.adList = list;
		imgLoader = ImageLoader.getInstance(con);
	}

	@Override
	public int getCount() {
		return adList.size();
	}

	@Override
	public Object getItem(int position) {
		return adList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binding happens on every call, so a recycled view shows the album name, logo and click
	 * target of its current row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated and looked up only when no row is offered for reuse; otherwise the
		// holder comes back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.choiceness_hot_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.choiceness_hot_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.choiceness_hot_name_txt);
			viewHolder.playImg = (ImageView) convertView.findViewById(R.id.choiceness_hot_play_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.name.setText(adList.get(position).getAlbumName());
			// The default image goes in before the logo task so a recycled row never shows the
			// previous album's logo; an empty logo leaves the default in place.
			viewHolder.image.setImageResource(R.drawable.default_play);
			if (!StringUtils.isEmpty(adList.get(position).getLogo())) {
				imgLoader.addTasks(adList.get(position).getLogo(), viewHolder.image);
			}

			final View curView = convertView;

			viewHolder.playImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the position captured at this bind, the row now shown.
					zhuanJiPlay.play(adList.get(position), curView);
				}
			});

		return convertView;
	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public ImageView playImg;
	}

	public IZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * This must be set before any play button is clicked, since the listener calls it without a
	 * null check.
	 */
	public void setZhuanJiPlay(IZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	public interface IZhuanJiPaly {
		void play(AlbumMode album, View v);
	}

}

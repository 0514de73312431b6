/*
 * Binds AlbumMode entries to list rows with a logo, name, description, host line and play icon,
 * reusing rows through a ViewHolder kept in the view's tag. When a Feed is given, the last
 * position shows the feed's first Promoter instead of its album and reports an impression on each
 * bind. If the feed has no promoters, that row's content is hidden. Play clicks go to the
 * IZhuanJiPalys callback, and for list type "6" two user actions are uploaded first. mCurView
 * tracks the last album row bound.
 */
package com.dravovel.lhyt.choiceness;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.classifycontent.AlbumMode;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.StringUtils;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.List;

public class ChoicenessListViewAdapter extends BaseAdapter {
	private String mType;
	private List<AlbumMode> albumList;
	private LayoutInflater layoutInflater;
	private IZhuanJiPalys zhuanJiPlay;
	private ImageLoader imgLoader;
	private Feed feed;
	private Activity con;
	private View mCurView;
	private String id;

	/**
	 * feed may be null, which turns off the promoter row; the Activity is kept for reporting
	 * impressions.
	 */
	public ChoicenessListViewAdapter(Activity con, List<AlbumMode> list, String type, Feed feed, String id) {
		layoutInflater = LayoutInflater.from(con);
		this.albumList = list;
		this.mType = type;
		this.feed = feed;
		this.con = con;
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
	 * All row content is bound on every call, so a recycled view shows its current row's data.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.choiceness_type_listview_item, null);
			viewHolder.choiceness_main = (LinearLayout) convertView.findViewById(R.id.choiceness_main);
			viewHolder.headphone = (ImageView) convertView.findViewById(R.id.headphone);
			viewHolder.headphones = (ImageView) convertView.findViewById(R.id.headphones);
			viewHolder.lines = (ImageView) convertView.findViewById(R.id.lines);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.descriptions = (TextView) convertView.findViewById(R.id.descriptions);
			viewHolder.compere = (TextView) convertView.findViewById(R.id.compere);
			viewHolder.heads = (RelativeLayout) convertView.findViewById(R.id.heads);
			viewHolder.click_intent = (RelativeLayout) convertView.findViewById(R.id.click_intent);
			viewHolder.microphone = (ImageView) convertView.findViewById(R.id.microphone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

			viewHolder.headphone.setImageResource(R.drawable.default_play);
			// with a feed, the last row shows the feed's first promoter instead of an album
			if (null != feed && position == albumList.size() - 1) {
				final List<Promoter> p = feed.getPromoters();
				// With no promoters the last row's main layout is hidden entirely, so neither an
				// album nor an ad shows there.
				if (null != p && p.size() > 0) {
					viewHolder.choiceness_main.setVisibility(View.VISIBLE);
					// An impression is reported each time this last row is bound.
					feed.reportImpression(con, feed.getPromoters().get(0));
					if (!StringUtils.isEmpty(p.get(0).img)) {
						imgLoader.addTasks(p.get(0).img, viewHolder.headphone);
					}
					if (!StringUtils.isEmpty(p.get(0).title)) {
						viewHolder.name.setText(p.get(0).title);
					}

					if (!StringUtils.isEmpty(p.get(0).description)) {
						viewHolder.descriptions.setText(p.get(0).description);
					}

					// The host text and both icons are cleared so a recycled album row does not
					// leave them on the ad row; an empty title or description leaves the old text
					// in place.
					viewHolder.compere.setText("");
					viewHolder.microphone.setVisibility(View.GONE);
					viewHolder.headphones.setVisibility(View.GONE);
				} else {
					viewHolder.choiceness_main.setVisibility(View.GONE);
				}
			} else {
				viewHolder.choiceness_main.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(albumList.get(position).getLogo())) {
					imgLoader.addTasks(albumList.get(position).getLogo(), viewHolder.headphone);
				}

				boolean is_show = true;
				// The listener is cleared first so a recycled row does not keep the previous
				// album's click; a later setOnClickListener makes the icon clickable again.
				viewHolder.headphones.setOnClickListener(null);
				viewHolder.headphones.setClickable(false);
				// Types 2, 3, -2 and -3 hide the play icon with INVISIBLE and drop the host line;
				// any other type shows all three again.
				if ("2".equals(albumList.get(position).getType()) || "3".equals(albumList.get(position).getType())
						|| "-2".equals(albumList.get(position).getType())|| "-3".equals(albumList.get(position).getType())) {
					viewHolder.headphones.setVisibility(View.INVISIBLE);
					is_show = false;
					viewHolder.microphone.setVisibility(View.GONE);
					viewHolder.compere.setVisibility(View.GONE);
				} else {
					viewHolder.headphones.setVisibility(View.VISIBLE);
					viewHolder.microphone.setVisibility(View.VISIBLE);
					viewHolder.compere.setVisibility(View.VISIBLE);
				}

				final View curView = convertView;
				setmCurView(curView);
				// Each later setOnClickListener replaces the earlier one, so the last block that
				// applies wins. For example, type "5" with mType "1" gets no listener and stays
				// unclickable, while any type with mType "6" ends up with the uploading listener,
				// even a hidden one.
				if ("4".equals(albumList.get(position).getType()) && is_show
						&& !"5".equals(albumList.get(position).getType())) {
					viewHolder.headphones.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							zhuanJiPlay.play(albumList.get(position), curView);
						}
					});
				}

				if (is_show && !"5".equals(albumList.get(position).getType())) {
					viewHolder.headphones.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							zhuanJiPlay.play(albumList.get(position), curView);
						}
					});
				}

				if ("6".equals(mType)) {
					viewHolder.headphones.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UploadUserAction.UploadAction("0", albumList.get(position).getAlbumId(), albumList
									.get(position).getProviderId(), "3", "ChoicenessListViewAdapter_1", "5");
							UploadUserAction.UploadAction(id, albumList.get(position).getAlbumId(), albumList.get(
									position).getProviderId(), "13", "ChoicenessListViewAdapter_2");
							zhuanJiPlay.play(albumList.get(position), curView);
						}
					});
				}

				viewHolder.name.setText(albumList.get(position).getAlbumName());
				viewHolder.descriptions.setText(albumList.get(position).getDescriptions());
				// The user names are shown after a fixed label, and this is set even when the host
				// line is hidden.
				viewHolder.compere.setText("主持人：" + albumList.get(position).getUserNames());
			}

		// The last position, including a promoter row, hides its divider; every other row shows it
		// again after reuse.
		if (position == albumList.size() - 1) {
			viewHolder.lines.setVisibility(View.GONE);
		} else {
			viewHolder.lines.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private final class ViewHolder {
		private LinearLayout choiceness_main;
		public ImageView headphone;
		public ImageView headphones;
		public ImageView lines;
		public TextView name;
		public TextView descriptions;
		public TextView compere;
		public RelativeLayout heads;
		public RelativeLayout click_intent;
		public ImageView microphone;
	}

	public IZhuanJiPalys getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * This must be called before any play icon is clicked, since the listeners call the callback
	 * without a null check.
	 */
	public void setZhuanJiPlays(IZhuanJiPalys zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	public interface IZhuanJiPalys {
		void play(AlbumMode album, View v);
	}

}

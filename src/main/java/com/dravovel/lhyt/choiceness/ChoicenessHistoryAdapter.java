/*
 * Binds a list of ChoicenessHistoryMode entries to rows that show a column name, a picture and a
 * play button, reusing rows through a ViewHolder kept in the view's tag. A click on the play
 * button passes the entry and its row view to the HZhuanJiPaly callback supplied through
 * setZhuanJiPlay.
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
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class ChoicenessHistoryAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ChoicenessHistoryMode> historyList;
	private ImageLoader imgLoader;
	private HZhuanJiPaly zhuanJiPlay;

	/**
	 * The list reference is stored without copying, so later edits to it show up once the adapter
	 * is told its data changed.
	 */
	public ChoicenessHistoryAdapter(Context con, List<ChoicenessHistoryMode> list) {
		layoutInflater = LayoutInflater.from(con);
		this.historyList = list;
		imgLoader = ImageLoader.getInstance(con);
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	/**
	 * Text, image and listener are bound on every call, so a recycled view shows its current row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and the three view lookups happen only for a new row; a recycled row gets its
		// holder back from the tag set here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.choiceness_history_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.choiceness_history_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.choiceness_history_name_txt);
			viewHolder.playImg = (ImageView) convertView.findViewById(R.id.choiceness_history_play_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

			viewHolder.name.setText(historyList.get(position).getColumnName());
			// The default image is set before any load so a recycled row drops its old picture; a
			// row with an empty pic keeps the default.
			viewHolder.image.setImageResource(R.drawable.default_play);
			if (!StringUtils.isEmpty(historyList.get(position).getPic())) {
				imgLoader.addTasks(historyList.get(position).getPic(), viewHolder.image);
			}

			final View curView = convertView;
			viewHolder.playImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is captured at each bind, so the entry shown is played.
					zhuanJiPlay.play(historyList.get(position), curView);
				}
			});

		return convertView;
	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public ImageView playImg;
	}

	public HZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * This must be set before any play button is clicked, because the listener calls it without a
	 * null check.
	 */
	public void setZhuanJiPlay(HZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	public interface HZhuanJiPaly {
		void play(ChoicenessHistoryMode history, View v);
	}

}

/*
 * Binds SectionDetails entries to rows showing cover, name, description, look count and a relative
 * creation time. For type "5" the row also shows a play button and a collect icon with its count,
 * and taps on them are reported through the Play callback set by setPlay. Types "0" to "4" hide
 * those controls. The separator line is hidden on the last row only. DjDetailsAdapter creates one
 * of these per section and sets the Play callback right after construction.
 */
package com.dravovel.lhyt.dj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.dj.bean.SectionDetails;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * DJ一级分类详情适配器
 */

public class DjDetailsListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Kept by reference; getCount, getItem and every bind read it directly.
	 */
	private List<SectionDetails> sectionDetails;
	private ImageLoader imageLoader;
	/**
	 * Must be set before a type "5" row is tapped, since the listeners call it without a null
	 * check.
	 */
	private Play play;

	public DjDetailsListAdapter(Context context,
								List<SectionDetails> sectionDetails) {
			this.context = context;
			this.sectionDetails = sectionDetails;
			layoutInflater = LayoutInflater.from(context);
			imageLoader=ImageLoader.getInstance(3,ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return sectionDetails.size();
	}

	@Override
	public Object getItem(int i) {
		return	sectionDetails.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.dj_details_list_adapter, null);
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
			viewHolder.collect = (ImageView) convertView.findViewById(R.id.collect);
			viewHolder.collect_number = (TextView) convertView.findViewById(R.id.collect_number);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder =(ViewHolder)convertView.getTag();
		}

		// The placeholder shows while the cover loads and stays when the cover is empty.
		viewHolder.headphone.setImageResource(R.drawable.default_play);
		if (!StringUtils.isEmpty(sectionDetails.get(position).getCover())) {
			imageLoader.loadImage(sectionDetails.get(position).getCover(),viewHolder.headphone, true,null,0);
		}
		else {
			viewHolder.headphone.setImageResource(R.drawable.default_play);
		}
		viewHolder.name.setText(sectionDetails.get(position).getName());
		viewHolder.descriptions.setText(sectionDetails.get(position).getDescriptions());
		viewHolder.compere.setText(sectionDetails.get(position).getLookNumber());
		// The creation time is turned into a relative text by RelativeDateFormatUtil before
		// display.
		viewHolder.time.setText(RelativeDateFormatUtil.format(sectionDetails.get(position).getCreateTime()));

		// getType() must be non-null. Types "0" to "4" hide the play, collect and count views. An
		// unrecognised type keeps whatever visibility a recycled row had.
		if (sectionDetails.get(position).getType().equals("0")) {//文档
			viewHolder.headphones.setVisibility(View.GONE);
			viewHolder.collect.setVisibility(View.GONE);
			viewHolder.collect_number.setVisibility(View.GONE);
		}else if (sectionDetails.get(position).getType().equals("1")) {//图集
			viewHolder.headphones.setVisibility(View.GONE);
			viewHolder.collect.setVisibility(View.GONE);
			viewHolder.collect_number.setVisibility(View.GONE);
		}else if (sectionDetails.get(position).getType().equals("2")) {//视频
			viewHolder.headphones.setVisibility(View.GONE);
			viewHolder.collect.setVisibility(View.GONE);
			viewHolder.collect_number.setVisibility(View.GONE);
		}else if (sectionDetails.get(position).getType().equals("3")) {//PDF
			viewHolder.headphones.setVisibility(View.GONE);
			viewHolder.collect.setVisibility(View.GONE);
			viewHolder.collect_number.setVisibility(View.GONE);
		}else if (sectionDetails.get(position).getType().equals("4")) {//pptx
			viewHolder.headphones.setVisibility(View.GONE);
			viewHolder.collect.setVisibility(View.GONE);
			viewHolder.collect_number.setVisibility(View.GONE);
		}else if (sectionDetails.get(position).getType().equals("5")) {//音频播放
			viewHolder.headphones.setVisibility(View.VISIBLE);
			viewHolder.collect.setVisibility(View.VISIBLE);
			viewHolder.collect_number.setVisibility(View.VISIBLE);
			// Only "0" counts as not collected; any other value shows the collected icon.
			// getIsCollect() must be non-null.
			if (sectionDetails.get(position).getIsCollect().equals("0")) {
				viewHolder.collect.setImageResource(R.drawable.dj_collect_no);
			}
			else {
				viewHolder.collect.setImageResource(R.drawable.dj_collect_yes);
			}
			viewHolder.collect_number.setText(sectionDetails.get(position).getCollectNumber());
			// Listeners are set only for audio rows. Stale listeners on recycled rows of other
			// types cannot fire, because those views are GONE and receive no taps.
			viewHolder.headphones.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play.Player(position,v);
				}
			});
			viewHolder.collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play.Collect(position);
				}
			});
		}
		// Only the final row drops its separator. For example, with 4 items, position 3 hides it
		// and positions 0 to 2 show it.
		if (position==sectionDetails.size()-1) {
			viewHolder.lines.setVisibility(View.GONE);
		}
		else {
			viewHolder.lines.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public Play getPlay() {
		return play;
	}

	public void setPlay(Play play) {
		this.play = play;
	}

	public interface Play{
		public void Player(int position,View v);
		public void Collect(int position);
		public void Click(int position);
	}

	public  class  ViewHolder{
		private LinearLayout choiceness_main;
		public ImageView headphone,microphone,lines,headphones,collect;
		public TextView name,descriptions,compere,time,collect_number;
		public RelativeLayout heads,click_intent;

	}
	

}

package com.dravovel.lhyt.dj;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.choiceness.NewListView;
import com.dravovel.lhyt.dj.bean.DJConsBean;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * Outer list adapter in which each row is one DJConsBean section. A row has a title, a "more" area
 * that opens DJClassifyActivity, and a nested NewListView filled by a fresh DjDetailsListAdapter
 * over the section's details. Nested item clicks, and the child adapter's play, collect and click
 * callbacks, are forwarded to the Plays callback. The section position is passed first and the
 * index inside the section second. The forwarding calls use plays without a null check, so
 * setPlays must be called before any nested row is tapped. getItem and getItemId do not expose the
 * data; rows read djConsBeans by position directly.
 */
public class DjDetailsAdapter extends BaseAdapter {
 private Context context;
 private LayoutInflater layoutInflater;
 private List<DJConsBean> djConsBeans;
 private ImageLoader mImageLoader;
 /**
  * Passed unchanged to DJClassifyActivity as the "userId" extra.
  */
 private String userId;
 private Plays plays;

	public DjDetailsAdapter(Context context, List<DJConsBean> djConsBeans,String userId) {
		this.context = context;
		this.djConsBeans = djConsBeans;
		layoutInflater = LayoutInflater.from(context);
		this.userId = userId;
		mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return djConsBeans.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(
					R.layout.dj_details_adapter, null);
			viewHolder.choiceName = (TextView) view
					.findViewById(R.id.choice_title_txt);
			viewHolder.listView = (NewListView) view
					.findViewById(R.id.choiceness_content_listview);
			viewHolder.choice_more = (RelativeLayout) view
					.findViewById(R.id.choice_more);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

			// Title, "more" handler and nested list are set on every call, so a recycled view
			// shows the section at this position.
			viewHolder.choiceName.setText("");
			if (!StringUtils.isEmpty(djConsBeans.get(position).getName())) {
				viewHolder.choiceName.setText(djConsBeans.get(position).getName());
			}

			viewHolder.choice_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The opened screen receives the section's id as "plateId" and its name as
					// "name", read at click time from the list position.
					Intent intent = new Intent(context,
							DJClassifyActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("plateId", djConsBeans.get(position).getId());
					intent.putExtra("name", djConsBeans.get(position).getName());

					context.startActivity(intent);
				}
			});
			// The nested adapter is attached only when the details list is non-null and non-empty;
			// otherwise a recycled view's nested list and click handler are cleared.
			viewHolder.listView.setAdapter(null);
			viewHolder.listView.setOnItemClickListener(null);
			if (djConsBeans.get(position).getSectionDetails()!=null) {
				if (djConsBeans.get(position).getSectionDetails().size()>0) {
					// A new child adapter is built on every bind, so nested rows always reflect
					// the current section list.
					final DjDetailsListAdapter djDetailsListAdapter = new DjDetailsListAdapter(
							context, djConsBeans.get(position).getSectionDetails());
					viewHolder.listView.setAdapter(djDetailsListAdapter);
					viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
							// Outer position, then index inside the section. For example, tapping
							// the third item of section 1 calls Clicks(1, 2).
							plays.Clicks(position,i);
						}
					});

					djDetailsListAdapter.setPlay(new DjDetailsListAdapter.Play() {
						@Override
						public void Player(int positions,View v) {
							plays.Players(position,positions,v);
						}

						@Override
						public void Collect(int positions) {
							plays.Collects(position,positions);
						}

						@Override
						public void Click(int positions) {
							plays.Clicks(position,positions);
						}
					});
				}
			}

		return view;
	}

	public Plays getPlays() {
		return plays;
	}

	public void setPlays(Plays plays) {
		this.plays = plays;
	}

	/**
	 * In every call made here, the first int is the section position and the second is the item
	 * index inside that section.
	 */
	public interface Plays{
		public void Players(int positions,int position,View view);
		public void Collects(int positions,int position);
		public void Clicks(int positions,int position);
	}
	public class ViewHolder {
		public TextView choiceName;
		public NewListView listView;
		public RelativeLayout choice_more;
	}
}

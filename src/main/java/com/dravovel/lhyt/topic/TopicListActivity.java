/*
 * Lists the topics of the channel named by the channelId extra and hands a picked topic back to
 * the caller. LoadFram builds the views, gives the adapter the same tlist that the loader callback
 * later refills, and requests page 0. Tapping a row finishes with result code 1001 carrying that
 * topic's id and an empty channelId.
 */
package com.dravovel.lhyt.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView backBtn;
	private ListView listview;
	/**
	 * Shared with TopicListAdapter by reference and only refilled in place, never reassigned, so
	 * the adapter always reads the current data.
	 */
	private List<TopicObject> tlist = new ArrayList<TopicObject>();
	private TopicListAdapter tadapter;
	/**
	 * Paging values from the last response; each keeps its previous value, 0 at first, when the
	 * response leaves that field empty.
	 */
	private int totalPage = 0;
	private int count = 0;
	private int currentPage = 0;
	private int perPage = 0;
	private String channelId;
	
	
	@Override
	protected void InitView() {

	}
	
	@Override
	protected void LoadFram() {
		this.setContentView(R.layout.topic_list_activity);
		channelId=getIntent().getStringExtra("channelId");
		backBtn=(ImageView)this.findViewById(R.id.topic_list_back_img);
		backBtn.setOnClickListener(this);
		listview = (ListView)findViewById(R.id.topic_list_listview);
		tadapter = new TopicListAdapter(this, tlist);
		listview.setAdapter(tadapter);
		listview.setOnItemClickListener(this);
		
		getTopicList(0);
	}
	
	@Override
	protected void setId() {
		id=CntCenteApp.getApplication().getActivityId("TopicListActivity");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
 		Intent intent=new Intent();
		intent.putExtra("channelId", "");
		// pos indexes tlist directly, which matches the rows because the adapter reads the same
		// list.
		intent.putExtra("topicId", tlist.get(pos).getId());
		setResult(1001, intent);
 		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.topic_list_back_img:
  	        finish();
			break;
		default:
			break;
		}
		
	}
	
	// 根据频道Id获取频道下的专题列表
	public void getTopicList(int page) {

		TopicListUtil topicList = new TopicListUtil();
		topicList.setTopicListListener(new TopicListUtil.TopicListListener() {
			@Override
			public void getTopicList(TopicListCon topicCon) {
				// A null response leaves the list and paging values untouched; otherwise the list
				// contents are replaced, not appended, so loading another page shows only that
				// page.
				if (topicCon != null) {
					tlist.clear();
					tlist.addAll(topicCon.getRelevantCon());
					if (StringUtils.isNotEmpty(topicCon.getTotalPage())) {
						// Integer.valueOf throws NumberFormatException for a non-empty value that
						// is not a whole number.
						totalPage = Integer.valueOf(topicCon.getTotalPage());
					}
					if (StringUtils.isNotEmpty(topicCon.getCount())) {
						count = Integer.valueOf(topicCon.getCount());
 					}
					if (StringUtils.isNotEmpty(topicCon.getCurrentPage())) {
						currentPage = Integer.valueOf(topicCon.getCurrentPage());
 					}
					if (StringUtils.isNotEmpty(topicCon.getPerPage())) {
						perPage = Integer.valueOf(topicCon.getPerPage());
 					}
					tadapter.notifyDataSetChanged();
				}
			}
		});
		topicList.getTopicList(channelId, page, 0);
	}

}

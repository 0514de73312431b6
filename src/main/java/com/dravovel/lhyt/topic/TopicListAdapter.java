/*
 * Binds topic summaries to rows showing title, publication date, comment count and cover image,
 * reusing row views through a ViewHolder kept in the view tag. The list is held by reference, so
 * its owner refills it and calls notifyDataSetChanged. Covers load through ImageCache with
 * topic_small_img as placeholder.
 */
package com.dravovel.lhyt.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.loadimg.imagecache.ImageCache;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {

	private Context context;
	private List<TopicObject> tlist;
	private LayoutInflater inflater;
    private ImageCache imageCache;

	public TopicListAdapter(Context cxt, List<TopicObject> tlist) {
		this.context = cxt;
		this.tlist = tlist;
		inflater = LayoutInflater.from(context);
		imageCache = ImageCache.getInstance(context);
	}

	@Override
	public int getCount() {
		return tlist.size();
	}

	@Override
	public Object getItem(int position) {
		return tlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row inflates topic_list_item and caches its four children in the tag; recycled
		// rows read the holder back, so each widget is set on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topic_list_item, null);
			holder.topicTitleTxt = (TextView)convertView.findViewById(R.id.topic_list_title_txt);
			holder.topicTimeTxt = (TextView)convertView.findViewById(R.id.topic_list_time_txt);
			holder.topicNumTxt = (TextView)convertView.findViewById(R.id.topic_list_num_txt);
			holder.topicImg=(ImageView)convertView.findViewById(R.id.topic_list_pic);
  			convertView.setTag(holder);
 		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.topicTitleTxt.setText(tlist.get(position).getTitle());
 		// Keeps only the part before the first space and turns its dashes into dots, so a value
 		// shaped like YYYY-MM-DD hh:mm shows as YYYY.MM.DD; a createTime with no space makes
 		// indexOf return -1 and substring throw StringIndexOutOfBoundsException.
 		String date=tlist.get(position).getCreateTime().trim();
 		String dStr=date.substring(0, date.indexOf(" "));
  		if(dStr.contains("-")){
  			dStr=dStr.replace("-", ".");
  		}
  		holder.topicTimeTxt.setText("发表时间："+dStr);
		// The count is followed by a fixed label, so a count of 12 shows as 12 then that label.
		holder.topicNumTxt.setText(tlist.get(position).getCommentCount()+"评论");
        // With no cover, topicImg is reset to the placeholder so a recycled row does not keep
        // the image of its previous topic.
        if(!StringUtils.isEmpty(tlist.get(position).getCover())){
        	imageCache.displayImage(holder.topicImg, tlist.get(position).getCover(), R.drawable.topic_small_img);
        } else {
        	holder.topicImg.setImageResource(R.drawable.topic_small_img);
        }
		return convertView;
	}
	
	
	public final class ViewHolder {
 		public TextView topicTitleTxt;
  		public TextView topicTimeTxt;
  		public TextView topicNumTxt;
  		public ImageView topicImg;
 	}

}

/*
 * Binds the rows of the related-topic list, each showing a topic's title and its cover or a
 * placeholder picture. The adapter keeps the list passed to its constructor, not a copy of it.
 * Changes the activity makes to that list appear after notifyDataSetChanged.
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

public class TopicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TopicObject> tlist;
    private ImageCache imageCache;
    public TopicAdapter(Context cxt,List<TopicObject> tlist){
        this.context = cxt;
        this.tlist = tlist; 
        this.inflater = LayoutInflater.from(context);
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
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets a ViewHolder stored in its tag, and a recycled row reads it back, so
        // views are looked up only once per row.
        if (convertView == null) {
            viewHolder = new ViewHolder(); 
            convertView = inflater.inflate(R.layout.topic_item, null);
            viewHolder.topicNameTxt = (TextView) convertView.findViewById(R.id.topic_title_txt);
            viewHolder.topicImg = (ImageView) convertView.findViewById(R.id.topic_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.topicNameTxt.setText(tlist.get(position).getTitle());
        // A topic with no cover gets the placeholder, so a recycled row does not keep the
        // previous topic's picture.
        if(!StringUtils.isEmpty(tlist.get(position).getCover())){
            imageCache.displayImage(viewHolder.topicImg, tlist.get(position).getCover(), R.drawable.topic_small_img);
        }else{
            viewHolder.topicImg.setImageResource(R.drawable.topic_small_img);
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView topicNameTxt;
        public ImageView topicImg;
    }
}

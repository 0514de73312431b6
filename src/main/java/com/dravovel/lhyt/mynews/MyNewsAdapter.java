/*
 * Binds a list of MyNewsItem records to rows of a list view, reusing row views through a
 * ViewHolder kept in each row's tag. Each row shows an avatar loaded from the item's icon URL, a
 * name, a relative time, a host mark and the content. Items whose type is "1" also show a hint and
 * an HTML reply line, and taps on their content go to the ReplyCallBack given to setReply. The
 * avatar radius is fixed once in the constructor from the width of the headbig drawable.
 */
package com.dravovel.lhyt.mynews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.face.EmojiTextView;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MyNewsAdapter extends BaseAdapter {
	private ArrayList<MyNewsItem> items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Receives taps on reply content; it must be set through setReply before any reply row is
	 * tapped.
	 */
	private ReplyCallBack reply;
	 private DisplayImageOptions option;
	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Radius passed to the image loader with every avatar. It is chosen from the width of the
	 * headbig drawable.
	 */
	private int radius;
	public void setReply(ReplyCallBack r){
		reply = r;
	}	
	public MyNewsAdapter(Context context, ArrayList<MyNewsItem> items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		inflater = LayoutInflater.from(context);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.headbig).copy(Bitmap.Config.ARGB_8888, true);
		// Width maps to radius: 120 gives 57, 80 gives 38, and any other width, for example 60,
		// gives 25.
		if (bitmap.getWidth() == 120) {
			radius = 57;
		} else if (bitmap.getWidth() == 80) {
			radius = 38;
		} else {
			radius = 25;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. Inflate one and cache its child views
		// in a holder stored as the tag, so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mynews_item, null);
			holder.hint = (LinearLayout) convertView.findViewById(R.id.mynews_hint);
			holder.name = (EmojiTextView) convertView.findViewById(R.id.mynews_reply_name);
			holder.userHost = (ImageView) convertView.findViewById(R.id.user_mark_host);
			holder.time = (TextView) convertView.findViewById(R.id.mynews_reply_time);
			holder.content = (EmojiTextView) convertView.findViewById(R.id.mynews_reply_content);
			holder.comment = (EmojiTextView) convertView.findViewById(R.id.mynews_reply_comment);
			holder.head = (ImageView) convertView.findViewById(R.id.people_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.headbig).copy(Bitmap.Config.ARGB_8888, true);
		// Reset to the placeholder first, since a recycled row still holds the avatar of whatever
		// item it showed before.
		holder.head.setImageResource(R.drawable.my_photo);
		if(items.get(position).getIcon()!=null&&!"".equals(items.get(position).getIcon())){
			// The tag records which URL this row now wants, because the same ImageView is reused
			// for other positions.
			holder.head.setTag(items.get(position).getIcon());
			imageLoader.loadImage( items.get(position).getIcon(), holder.head, true,
					bitmap, radius);
		}else{
			holder.head.setImageResource(R.drawable.my_photo);
		}
		// Type "1" marks a reply and shows the replying user's name; other types show the item
		// title.
		if(items.get(position).getType().equals("1")){
			holder.name.setText(items.get(position).getReplyUserName());
		}else{
			holder.name.setText(items.get(position).getTitle());
		}
		if(items.get(position).getIsPresenter()==1){			
			holder.userHost.setVisibility(View.VISIBLE);
		}else{
			holder.userHost.setVisibility(View.GONE);
		}
		String time = RelativeDateFormatUtil.format(items.get(position).getCreateTime());
		holder.time.setText(time);
		if(items.get(position).getType().equals("1")){
			holder.hint.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the hint's space in the layout.
			holder.hint.setVisibility(View.INVISIBLE);
		}
		// Copied to a final local so the anonymous listener can capture it. The callback receives
		// it as a decimal string, for example "4".
		final int pos = position;
		if(items.get(position).getType().equals("1")){
			holder.content.setText(items.get(position).getContent());
			holder.content.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					reply.replay(pos+"");
				}
			});
			// The reply text is escaped before being put into the HTML.
			String str = "<font size=\"3\" color=\"black\">回复</font><font size=\"3\" color=\"#ea5504\">我</font><font size=\"3\" color=\"black\">的评论: " +TextUtils.htmlEncode(String.valueOf(items.get(position).getReplyContent())) +"</font>";
			holder.comment.setText(Html.fromHtml(str));
		}else{
			holder.content.setText(items.get(position).getContent());
			// Cleared so that a recycled row that last showed a reply does not keep its comment
			// line.
			holder.comment.setText("");
		}
		return convertView;
	}

	private final class ViewHolder {
		EmojiTextView name;
		TextView time;
		EmojiTextView content;
		EmojiTextView comment;
		LinearLayout hint;
		ImageView head;
		ImageView userHost;
	}
	/**
	 * Implemented by the host to react when a reply row's content is tapped. The argument is the
	 * row position as text.
	 */
	public interface ReplyCallBack{
		void replay(String position);
	}
}

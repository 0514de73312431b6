/*
 * Binds a list of topic comments to list rows, one TopicCommentObject per row in list order.
 * getView reuses row views through a ViewHolder kept in the view tag and sets every per-row widget
 * on each call: host mark, name and avatar, praise styling, relative send time, comment text with
 * an optional reply prefix, and praise count. A praise tap goes by row index to the
 * TopicPraiseClick given to setTopicPraiseClick, so that must be set before rows are tapped.
 */
package com.dravovel.lhyt.topic;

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
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.face.EmojiTextView;
import com.dravovel.lhyt.player.AsyncImageLoader;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class TopicCommentAdapter extends BaseAdapter{

	
	private Context context;
	private List<TopicCommentObject> tlist;
	private LayoutInflater inflater;
    private AsyncImageLoader asyncImageLoaders=new AsyncImageLoader();
    private ImageLoader imageLoader;
    private  int radius;
	
	
	public TopicCommentAdapter(Context cxt,List<TopicCommentObject> tlist) {
		
		this.context=cxt;
		this.tlist=tlist;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		// The decoded placeholder width picks the radius passed to every avatar load: a
		// 120-pixel-wide headbig gives 57, an 80-pixel one 38, any other width 25. decodeResource
		// scales to the device density, so the same drawable can reach different branches on
		// different screens.
		Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.headbig).copy(Bitmap.Config.ARGB_8888, true);
		if(bp.getWidth()==120){
			radius=57;
		}else if(bp.getWidth()==80){
			radius=38;
		}else{
			radius=25;
		}
		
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
		// A new row inflates the layout once and caches its children in a ViewHolder stored as the
		// tag; a recycled row reads that holder back, so every widget below must be set on each
		// call or it keeps the previous row's value.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topic_comment_item, null);
			holder.userImg=(ImageView)convertView.findViewById(R.id.user_photo_img);
			holder.userNameTxt=(EmojiTextView)convertView.findViewById(R.id.user_name_txt);
			holder.userHost=(ImageView)convertView.findViewById(R.id.user_mark_host);
			holder.sendTimeTxt=(TextView)convertView.findViewById(R.id.user_send_time_txt);
			holder.topicCommentTxt=(EmojiTextView)convertView.findViewById(R.id.comment_content_txt);
			holder.praiseLlys=(LinearLayout)convertView.findViewById(R.id.praise_llys);
			holder.praiseLly=(ImageView)convertView.findViewById(R.id.praise_lly);
			holder.praiseTxt=(TextView)convertView.findViewById(R.id.praise_num);
			holder.topiceCommentReplyList=(ListView)convertView.findViewById(R.id.topic_comment_reply_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Only the value "1" after trimming shows the host mark; anything else hides it.
		if(tlist.get(position).getIsPresenter().trim().equals("1")){
			holder.userHost.setVisibility(View.VISIBLE);
		}else{
			holder.userHost.setVisibility(View.GONE);
		}
		if(StringUtils.isNotEmpty(tlist.get(position).getDiscussantName())){
			holder.userNameTxt.setText(tlist.get(position).getDiscussantName());
			// A mutable copy of the placeholder goes to the loader with the radius, and the avatar
			// is reset to headbig first so a recycled row does not keep the earlier user's picture
			// until the loader sets a new one.
			Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.headbig).copy(Bitmap.Config.ARGB_8888, true);
 			holder.userImg.setImageResource(R.drawable.headbig);
			if(tlist.get(position).getDiscussantIcon()!=null&&!"".equals(tlist.get(position).getDiscussantIcon())){
 				// The tag is set to the icon URL right before the load request, the counterpart of
 				// the empty tag set for unnamed rows.
 				holder.userImg.setTag(tlist.get(position).getDiscussantIcon());
				imageLoader.loadImage(tlist.get(position).getDiscussantIcon(), holder.userImg, true, bp,radius);
  			}
		}else{
			// Rows without a name get this fixed label and the placeholder avatar; the tag is
			// cleared so a late result for the recycled row's old URL does not land here.
			holder.userNameTxt.setText("匿名用户");
			holder.userImg.setTag("");
			holder.userImg.setImageResource(R.drawable.headbig);
		}
		// Only "1" counts as praised and gets the c_ea5504 text colour and praise_comment
		// drawable; null or any other value gets c_999999 and no_praise_comment.
		if("1".equals(tlist.get(position).getIsPraise())){
			holder.praiseTxt.setTextColor(context.getResources().getColor(R.color.c_ea5504));
			holder.praiseLly.setBackgroundResource(R.drawable.praise_comment);
		}else{
			holder.praiseTxt.setTextColor(context.getResources().getColor(R.color.c_999999));
			holder.praiseLly.setBackgroundResource(R.drawable.no_praise_comment);
		}
		String text = RelativeDateFormatUtil.format(tlist.get(position).getCreateTime());
		holder.sendTimeTxt.setText(text);

		// String.valueOf turns a null reply name or content into the text null instead of
		// throwing, and every reply id except "-1", null included, takes this branch.
		if(!"-1".equals(tlist.get(position).getReplyCommentId())){
			// The user name and content are escaped before being inserted into the markup.
			String commentStr="<font size=\"3\" color=\"black\">回复</font>"
					+ "<font size=\"3\" color=\"#ea5504\">"+TextUtils.htmlEncode(String.valueOf(tlist.get(position).getReplyUserName()))+"</font>"
					+ "<font size=\"3\" color=\"black\">的评论："+TextUtils.htmlEncode(String.valueOf(tlist.get(position).getContent()))+"</font>";
			holder.topicCommentTxt.setText(Html.fromHtml(commentStr));
 		}else{
			holder.topicCommentTxt.setText(tlist.get(position).getContent());
 		}
		
 		holder.praiseTxt.setText(tlist.get(position).getPraiseCount());
  		
 		
 		// A new listener is attached on each bind, replacing the one a recycled view carried, and
 		// it captures this call's position, so a tap reports the index into tlist of the row now
 		// shown.
 		holder.praiseLlys.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				praiseClick.onPraiseClick(position);
			}
		});
 		
 		
 		
   		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView userImg;
		public EmojiTextView userNameTxt;
		private ImageView userHost;
		public TextView sendTimeTxt;
		public EmojiTextView topicCommentTxt;
		public LinearLayout praiseLlys;
		public ImageView praiseLly;
		public TextView praiseTxt;
		public TextView topicReplyTxt;
		public ListView topiceCommentReplyList;

	}
	
	private TopicPraiseClick praiseClick;
	
	public TopicPraiseClick getPraiseClick() {
		return praiseClick;
	}
	public void setTopicPraiseClick(TopicPraiseClick praise){
		this.praiseClick=praise;
	}
 	public interface TopicPraiseClick{
		public void onPraiseClick(int pos); 
	} 

}

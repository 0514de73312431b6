/*
 * Shows one topic as a list: adapter position 0 is a header with the topic's title, time, optional
 * picture, description and comment total, and positions 1 and up are its comments, read from
 * topicInfoBean's list at position minus one. Both kinds share the topic_comment_items layout, and
 * getView shows the header or comment section by visibility on every call, since a recycled view
 * may have been either kind. Praise taps reach the registered TopicPraiseClick with the comment's
 * list index.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.face.EmojiTextView;
import com.dravovel.lhyt.player.AsyncImageLoader;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.dravovel.lhyt.util.StringUtils;

public class TopicCommentsAdapter extends BaseAdapter{

	
	private Context context;
	private LayoutInflater inflater;
    private AsyncImageLoader asyncImageLoaders=new AsyncImageLoader();
    private ImageLoader imageLoader;
    private  int radius;
    private TopicInfoBean topicInfoBean;
	
	
	public TopicCommentsAdapter(Context cxt,TopicInfoBean topicInfoBean) {
		
		this.context=cxt;
		this.topicInfoBean=topicInfoBean;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		// The decoded placeholder width picks the avatar radius: 120 gives 57, 80 gives 38, any
		// other width 25; decodeResource scales to the device density, so the branch can vary by
		// screen.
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
		
		// An empty title gives zero rows even if comments exist; otherwise there is one header row
		// plus one per comment, so a titled topic with 3 comments gives 4 rows.
		return topicInfoBean.getTitle().equals("")?0:topicInfoBean.getList().size()+1;
	}

	@Override
	public Object getItem(int position) {
		
		// Positions are shifted by one for the header: position 1 returns the first comment, and
		// position 0 has no item of its own.
		return topicInfoBean.getList().get(position-1);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// One holder per inflated view caches the children of both sections, so a view recycled
		// from the header can be rebound as a comment and the reverse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topic_comment_items, null);
			holder.topic_top=(RelativeLayout)convertView.findViewById(R.id.comment_title_rly);
			holder.tTitleTxt=(TextView)convertView.findViewById(R.id.topic_title_txt);
			holder.tTimeTxt=(TextView)convertView.findViewById(R.id.topic_time_txt);
			holder.cPicImg=(ImageView)convertView.findViewById(R.id.topic_pic_img);
			holder.tDescribeTxt=(TextView)convertView.findViewById(R.id.topic_describe_txt);
			holder.comment_sum=(TextView)convertView.findViewById(R.id.comment_sum);
			holder.topic_end=(LinearLayout)convertView.findViewById(R.id.topic_comment_list);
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
		if(position==0){
			holder.topic_top.setVisibility(View.VISIBLE);
			holder.topic_end.setVisibility(View.GONE);
			holder.tTitleTxt.setText(topicInfoBean.getTitle());
			holder.tTimeTxt.setText(topicInfoBean.getTime());
 			// The picture starts invisible, still taking its space, and becomes visible only for
 			// an icon that is non-null, non-empty and not the literal text "null"; it is loaded
 			// with no placeholder bitmap and radius 0.
 			holder.cPicImg.setVisibility(View.INVISIBLE);
 			if(null!=topicInfoBean.getIcon()&&!topicInfoBean.getIcon().equals("")&&!topicInfoBean.getIcon().equals("null")){
				imageLoader.loadImage(topicInfoBean.getIcon(), holder.cPicImg, true,null,0);
				holder.cPicImg.setVisibility(View.VISIBLE);
			}
 			
			holder.tDescribeTxt.setText(topicInfoBean.getContent());
			// The total comes from getCommentNumber, not from the list size, so it can differ from
			// the number of comment rows shown.
			holder.comment_sum.setText("评论("+topicInfoBean.getCommentNumber()+")");
 		}else if(position>0){
 			holder.topic_top.setVisibility(View.GONE);
			holder.topic_end.setVisibility(View.VISIBLE);
 			// Only the value "1" after trimming shows the host mark; anything else hides it.
 			if(topicInfoBean.getList().get(position-1).getIsPresenter().trim().equals("1")){
				holder.userHost.setVisibility(View.VISIBLE);
			}else{
				holder.userHost.setVisibility(View.GONE);
			}
			if(StringUtils.isNotEmpty(topicInfoBean.getList().get(position-1).getDiscussantName())){
				holder.userNameTxt.setText(topicInfoBean.getList().get(position-1).getDiscussantName());
				// A mutable copy of the placeholder goes to the loader with the radius, and the
				// avatar is reset to headbig first so a recycled row does not keep the previous
				// user's picture until the loader sets one.
				Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.headbig).copy(Bitmap.Config.ARGB_8888, true);
	 			holder.userImg.setImageResource(R.drawable.headbig);
				if(topicInfoBean.getList().get(position-1).getDiscussantIcon()!=null&&!"".equals(topicInfoBean.getList().get(position-1).getDiscussantIcon())){
	 				holder.userImg.setTag(topicInfoBean.getList().get(position-1).getDiscussantIcon());
					imageLoader.loadImage(topicInfoBean.getList().get(position-1).getDiscussantIcon(), holder.userImg, true, bp,radius);
	  			}
 			}else{
				holder.userNameTxt.setText("匿名用户");
				// The tag is cleared to null here, while named rows set it to their icon URL
				// before loading.
				holder.userImg.setTag(null);
				holder.userImg.setImageResource(R.drawable.headbig);
			}
			// Only "1" counts as praised and gets c_ea5504 with praise_comment; null or any other
			// value gets c_999999 with no_praise_comment.
			if("1".equals(topicInfoBean.getList().get(position-1).getIsPraise())){
				holder.praiseTxt.setTextColor(context.getResources().getColor(R.color.c_ea5504));
				holder.praiseLly.setBackgroundResource(R.drawable.praise_comment);
			}else{
				holder.praiseTxt.setTextColor(context.getResources().getColor(R.color.c_999999));
				holder.praiseLly.setBackgroundResource(R.drawable.no_praise_comment);
			}
			String text = RelativeDateFormatUtil.format(topicInfoBean.getList().get(position-1).getCreateTime());
			holder.sendTimeTxt.setText(text);
			
			// Any reply id other than "-1", including null, shows the reply prefix; the name and
			// content are escaped before being inserted into the markup.
			if(!"-1".equals(topicInfoBean.getList().get(position-1).getReplyCommentId())){
				String commentStr="<font size=\"3\" color=\"black\">回复</font>"
						+ "<font size=\"3\" color=\"#ea5504\">"+TextUtils.htmlEncode(String.valueOf(topicInfoBean.getList().get(position-1).getReplyUserName()))+"</font>"
						+ "<font size=\"3\" color=\"black\">的评论："+TextUtils.htmlEncode(String.valueOf(topicInfoBean.getList().get(position-1).getContent()))+"</font>";
				holder.topicCommentTxt.setText(Html.fromHtml(commentStr));
	 		}else{
				holder.topicCommentTxt.setText(topicInfoBean.getList().get(position-1).getContent());
	 		}
			
	 		holder.praiseTxt.setText(topicInfoBean.getList().get(position-1).getPraiseCount());
	  		
	 		
	 		// The listener is replaced on each bind and reports position minus one, the index into
	 		// getList(): tapping adapter row 3 reports 2.
	 		holder.praiseLlys.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					praiseClick.onPraiseClick(position-1);
				}
			});
 		}
		
 		
   		return convertView;
	}
	
	public final class ViewHolder {
		private RelativeLayout topic_top;
		private TextView tTitleTxt;
		private TextView tTimeTxt;
		private ImageView cPicImg;
		private TextView tDescribeTxt;
		private TextView comment_sum;
		private LinearLayout topic_end;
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

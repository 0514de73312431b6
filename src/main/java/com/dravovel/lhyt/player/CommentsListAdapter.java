/*
 * Binds a list of topic comments to ListView rows, one row per TopicCommentObject, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. The constructor picks a corner radius
 * from the default avatar's width, and getView passes that radius with every remote avatar request
 * to the shared ImageLoader. Praise taps are forwarded by list position to a TopicPraiseClicks
 * callback set through setTopicPraiseClick. As the list's RecyclerListener, the adapter drops a
 * row's avatar view from mActiveImages when the row goes to the scrap heap; getView adds it when a
 * row is first inflated.
 */
package com.dravovel.lhyt.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.face.EmojiTextView;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表 Adapter
 */
public class CommentsListAdapter extends BaseAdapter implements
		AbsListView.RecyclerListener {

	private LayoutInflater		inflater;
	private ImageLoader			imageLoader;
	/**
	 * Avatar views of rows in use: getView adds one per newly inflated row, and onMovedToScrapHeap
	 * removes it again.
	 */
	private final ArrayList<View>	mActiveImages	= new ArrayList<View>();
	private Context				context;
	/**
	 * The constructor stores the caller's list itself, so later changes to that list show after
	 * notifyDataSetChanged; getCount and getView index straight into it.
	 */
	private List<TopicCommentObject>	tlist			= new ArrayList<TopicCommentObject>();
	
	/**
	 * Corner radius passed with each avatar load; it is set once in the constructor.
	 */
	private int					radius;
	private TopicPraiseClicks	praiseClick;
	/**
	 * Views looked up once per inflated row and stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public final class ViewHolder {
		public ImageView userImg;								// 人员头像
		public EmojiTextView userNameTxt;								// 人员名称
		public TextView sendTimeTxt;								// 发送时间
		public EmojiTextView topicCommentTxt;							// 话题评论
		public TextView topicReplyTxt;
		public ImageView praiseLly;									// 点赞按钮
		public LinearLayout praiseLlys;								// 点赞区域
		public TextView praiseTxt;
		private ImageView userHost;
		public ListView	topiceCommentReplyList;
	}

	public CommentsListAdapter(Context cxt, List<TopicCommentObject> tlist) {

		this.context = cxt;
		this.tlist = tlist;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

		// 根据默认头像尺寸选择圆角半径
		Bitmap bImg = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.headbig);
		Bitmap res = bImg.copy(Bitmap.Config.ARGB_8888, true);
		// decodeResource scales drawables for the screen density, so the decoded width varies by
		// device: a width of 120 gives radius 57, 80 gives 38, and any other width gives 25.
		if (res.getWidth() == 120) {
			radius = 57;
		} else if (res.getWidth() == 80) {
			radius = 38;
		} else {
			radius = 25;
		}
	}

	public int getCount() {
		return tlist.size();
	}

	public Object getItem(int position) {
		return tlist.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Each bound field is set in both branches of its check, because a recycled convertView may
	 * still show another comment's values.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comments_list, null);
			holder.userImg = (ImageView) convertView
					.findViewById(R.id.user_photo_img);
			holder.userNameTxt = (EmojiTextView) convertView
					.findViewById(R.id.user_name_txt);
			holder.userHost = (ImageView) convertView
					.findViewById(R.id.user_mark_host);
			holder.sendTimeTxt = (TextView) convertView
					.findViewById(R.id.user_send_time_txt);
			holder.topicCommentTxt = (EmojiTextView) convertView
					.findViewById(R.id.comment_content_txt);
			holder.praiseLly=(ImageView)convertView.findViewById(R.id.praise_lly);
			holder.praiseLlys=(LinearLayout)convertView.findViewById(R.id.praise_llys);
			holder.praiseTxt=(TextView)convertView.findViewById(R.id.praise_num);
			holder.topiceCommentReplyList=(ListView)convertView.findViewById(R.id.topic_comment_reply_list);
			// Removing before adding keeps a view from appearing twice in mActiveImages.
			mActiveImages.remove(holder.userImg);
			mActiveImages.add(holder.userImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The presenter marker shows only when the flag is "1" after trimming spaces, so " 1 "
		// also counts.
		if (tlist.get(position).getIsPresenter().trim().equals("1")) {
			holder.userHost.setVisibility(View.VISIBLE);
		} else {
			holder.userHost.setVisibility(View.GONE);
		}

		// 用户名
		if (StringUtils.isNotEmpty(tlist.get(position).getDiscussantName())) {
			holder.userNameTxt.setText(tlist.get(position).getDiscussantName());
			
			Bitmap bImg = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.headbig);
			// A mutable copy of the default avatar, handed to loadImage together with the radius.
			Bitmap bitmap = bImg.copy(Bitmap.Config.ARGB_8888, true);
			// The default avatar is set before the load starts, so a recycled row does not keep
			// the previous comment's avatar while the new one loads.
			holder.userImg.setImageResource(R.drawable.headbig);
			if (null != tlist.get(position).getDiscussantIcon()
					&& !"".equals(tlist.get(position).getDiscussantIcon())) {
				// The icon URL is stored as the view's tag just before loadImage receives the same
				// view.
				holder.userImg.setTag(tlist.get(position).getDiscussantIcon());
				imageLoader.loadImage(tlist.get(position).getDiscussantIcon(),
						holder.userImg, true, bitmap, radius);
			} else {
				holder.userImg.setImageResource(R.drawable.headbig);
			}
		} else {
			// Anonymous rows show the default avatar, so a recycled row drops its previous avatar.
			holder.userNameTxt.setText("匿名用户");
			holder.userImg.setTag(null);
			holder.userImg.setImageResource(R.drawable.headbig);
		}
		
		// 是否点过赞
		if ("1".equals(tlist.get(position).getIsPraise())) {
			holder.praiseTxt.setTextColor(context.getResources().getColor(R.color.c_ea5504));
			holder.praiseLly.setBackgroundResource(R.drawable.praise_comment);
		} else {
			holder.praiseTxt.setTextColor(context.getResources().getColor(R.color.c_999999));
			holder.praiseLly.setBackgroundResource(R.drawable.no_praise_comment);
		}
		
		// 评论回复
		String textTime = RelativeDateFormatUtil.format(tlist.get(position).getCreateTime());
		holder.sendTimeTxt.setText(textTime);
		// A reply id other than "-1" marks an answer to another comment, and the text then reads
		// 回复, the replied-to user's name in orange, then 的评论： and the content; String.valueOf
		// turns a null name or content into the text "null".
		if (!"-1".equals(tlist.get(position).getReplyCommentId())) {
			// The reply user name and content are escaped before going into the markup.
			StringBuffer stringBuffer = new StringBuffer()
			.append("<font size=\"3\" color=\"black\">")
			.append("回复")
			.append("</font>")
			.append("<font size=\"3\" color=\"#ea5504\">")
			.append(TextUtils.htmlEncode(String.valueOf(tlist.get(position).getReplyUserName())))
			.append("</font>")
			.append("<font size=\"3\" color=\"black\">")
			.append("的评论：")
			.append(TextUtils.htmlEncode(String.valueOf(tlist.get(position).getContent())))
			.append("</font>");
			holder.topicCommentTxt.setText(Html.fromHtml(stringBuffer.toString()));
		} else {
			holder.topicCommentTxt.setText(tlist.get(position).getContent());
		}
		
		holder.praiseTxt.setText(tlist.get(position).getPraiseCount());
		// A new listener is attached on every bind, so the captured position always matches the
		// item now shown in the row.
		holder.praiseLlys.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// praiseClick is called without a null check, so setTopicPraiseClick must be
				// called before any praise area can be tapped.
				praiseClick.onPraiseClick(position);
			}
		});
		
		return convertView;
	}


	
	/**
	 * @return the praiseClick
	 */
	public TopicPraiseClicks getPraiseClick() {
		return praiseClick;
	}

	/**
	 * @param praiseClick the praiseClick to set
	 */
	public void setTopicPraiseClick(TopicPraiseClicks praiseClick) {
		this.praiseClick = praiseClick;
	}

	/**
	 * The ListView is notifying the Adapter that this View was recycled to be
	 * reused for another item. We can use this to further cleanup resources if
	 * needed.
	 */
	@Override
	public void onMovedToScrapHeap(View view) {

		// The tag is the ViewHolder that getView stored, which is why the cast holds for rows
		// inflated by this adapter.
		ViewHolder itemHolder = (ViewHolder) view.getTag();

		mActiveImages.remove(itemHolder.userImg);
	}
	
	/**
	 * Receives the list position of the row whose praise area was tapped.
	 */
	public interface TopicPraiseClicks {
		public void onPraiseClick(int position);
	}

}

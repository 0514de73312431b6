/*
 * Binds a list of ZhiBo items to rows that show a logo, a name, the fm text and a subscribe toggle
 * whose image follows each item's isSubscribe value. Rows are recycled through a ViewHolder kept
 * in the view's tag. A click on the subscribe area passes the row position to the DingYueClick
 * given to the constructor. When the current device id equals Constants.LOCAL_PLAY_FLAG, the
 * toggle shows a no-click image and clicks are ignored. selectId marks one row with a highlighted
 * background.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.loadimg.imagecache.ImageCache;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class ZhiBoContentAdapter extends BaseAdapter {

	private Context context3 = null;
	/**
	 * Only the reference is stored, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<ZhiBo> items3 = null;
	private LayoutInflater inflater3 = null;
	private DingYueClick dingYueClick;
	private ImageCache imageCache = null;
	
	public interface DingYueClick{
		public void onDingYueClick(int pos);
	}
	
	public ZhiBoContentAdapter(Context con,List<ZhiBo> list,DingYueClick dy) {
		this.context3 = con;
		this.items3 = list;
		this.inflater3 = LayoutInflater.from(context3);
		this.dingYueClick = dy;
		this.imageCache = ImageCache.getInstance(context3);
	}
	
	/**
	 * Caches the child views found once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		LinearLayout zhiboItemLly;
		ImageView iv;
		TextView name;
		TextView description;
		
		LinearLayout zhiboDyLly;
		ImageView zhiboDyImg;
	}
	
	private ViewHolder holder = null;
	/**
	 * -1 highlights no row, because positions start at 0.
	 */
	private int selectId = -1;
	
	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	@Override
	public int getCount() {
		return items3.size();
	}

	@Override
	public Object getItem(int position) {
		return items3.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater3.inflate(R.layout.zhibo_content_item, null);
			holder.zhiboItemLly = (LinearLayout) convertView.findViewById(R.id.zhibo_item_lly);
			holder.iv = (ImageView) convertView.findViewById(R.id.zb_content_logo);
			holder.name = (TextView) convertView
					.findViewById(R.id.zb_content_Name);
			holder.description = (TextView) convertView
					.findViewById(R.id.zb_content_fm);
			
			holder.zhiboDyLly = (LinearLayout) convertView.findViewById(R.id.zb_dy_lly);
			holder.zhiboDyImg = (ImageView) convertView.findViewById(R.id.zb_dy_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// "-1" or "0" counts as not subscribed (tag "0"); any other value, null included, counts
		// as subscribed (tag "1").
		String isSub = items3.get(position).getIsSubscribe();
		
		// This branch sets no tag, so a recycled view keeps its earlier tag and a fresh one has
		// none; the click handler skips the tag in this mode.
		if(DeviceUtil.getInstance(context3).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
			holder.zhiboDyImg.setBackgroundResource(R.drawable.no_click_subscribe);
		}else if("-1".equals(isSub) || "0".equals(isSub)){
			holder.zhiboDyLly.setTag("0");
			holder.zhiboDyImg.setBackgroundResource(R.drawable.subscribe);
		}else{
			holder.zhiboDyLly.setTag("1");
			holder.zhiboDyImg.setBackgroundResource(R.drawable.cancel_subscribe);
		}
		
		
		// An empty URL shows default_play directly; otherwise default_play is the placeholder
		// passed to displayImage.
		if (!StringUtils.isEmpty(items3.get(position).getLogoUrl())) {
			imageCache.displayImage(holder.iv,
					items3.get(position).getLogoUrl(),
					R.drawable.default_play);
		} else {
			holder.iv.setImageResource(R.drawable.default_play);
		}
		// A new listener is attached on each bind, capturing this call's final position, so the
		// callback receives the row that was bound.
		holder.zhiboDyLly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!DeviceUtil.getInstance(context3).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
					tag = holder.zhiboDyLly.getTag().toString();
					dingYueClick.onDingYueClick(position);
				}
			}
		});

		// After setSelectId, the new row is highlighted only once getView runs again, for example
		// after notifyDataSetChanged.
		if(selectId == position){
			holder.zhiboItemLly.setBackgroundResource(R.color.c_e9e9e9);
		}else{
			holder.zhiboItemLly.setBackgroundResource(R.drawable.list_item_style_bg);
		}
		
		holder.name.setText(items3.get(position).getName());
		holder.description.setText(items3.get(position).getFm());
		return convertView;
	}
	
	private String tag = "";
	
	public DingYueClick getDingYueClick() {
		return dingYueClick;
	}

	public void setDingYueClick(DingYueClick dingYueClick) {
		this.dingYueClick = dingYueClick;
	}
	
}

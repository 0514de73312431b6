/*
 * Binds a list of DJClassifyBean items to rows (cover image, name, a cleared count label and a
 * play button) for a grid or list view. Rows are recycled through a ViewHolder stored as the
 * view's tag, so every bind resets each view it uses. The play button is visible only for type
 * "5". Tapping it calls the IZhuanJiPaly callback with the row position, but only after setZjPlay
 * has supplied one and DeviceState.isDeviceState(context) returns true.
 */
package com.dravovel.lhyt.dj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.dj.bean.DJClassifyBean;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

//专辑分类适配器
public class DJClassifyAdapter extends BaseAdapter{
	/**
	 * The list is kept by reference, so getCount and getItem always reflect its current contents;
	 * changes need notifyDataSetChanged to redraw.
	 */
	private List<DJClassifyBean> classifyBeans;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Null until setZjPlay is called; play taps are ignored while it is null.
	 */
	private IZhuanJiPaly zjPlay;

	private ImageLoader imageLoader;

	public DJClassifyAdapter(Context cxt,	List<DJClassifyBean> classifyBeans) {
		this.context=cxt;
		layoutInflater=LayoutInflater.from(context);
		this.classifyBeans=classifyBeans;
		imageLoader=ImageLoader.getInstance(3,ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return classifyBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public IZhuanJiPaly getZjPlay() {
		return zjPlay;
	}
	public void setZjPlay(IZhuanJiPaly zjPlay) {
		this.zjPlay = zjPlay;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.zhuanji_gridview_item1, null);
			viewHolder.image=(ImageView) convertView.findViewById(R.id.zhuanji_img1);
			viewHolder.name=(TextView) convertView.findViewById(R.id.zhuanji_leibie1);
			viewHolder.count=(TextView) convertView.findViewById(R.id.zhuanji_count1);
			viewHolder.zhuanji_play=(ImageView) convertView.findViewById(R.id.zhuanji_play);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// getType() must not be null, since equals is called on it. Types "0" to "4" hide the play
		// button and "5" shows it. Any other value leaves the visibility a recycled row already
		// had.
		if (classifyBeans.get(position).getType().equals("0")) {//文档
			viewHolder.zhuanji_play.setVisibility(View.GONE);
		}else if (classifyBeans.get(position).getType().equals("1")) {//图集
			viewHolder.zhuanji_play.setVisibility(View.GONE);
		}else if (classifyBeans.get(position).getType().equals("2")) {//视频
			viewHolder.zhuanji_play.setVisibility(View.GONE);
		}else if (classifyBeans.get(position).getType().equals("3")) {//PDF
			viewHolder.zhuanji_play.setVisibility(View.GONE);
		}else if (classifyBeans.get(position).getType().equals("4")) {//pptx
			viewHolder.zhuanji_play.setVisibility(View.GONE);
		}else if (classifyBeans.get(position).getType().equals("5")) {//音频
			viewHolder.zhuanji_play.setVisibility(View.VISIBLE);
		}

		// The placeholder is set before the async load, so a recycled row never shows the previous
		// item's cover, and rows with an empty cover keep it.
		viewHolder.image.setImageResource(R.drawable.default_play);
		if (!StringUtils.isEmpty(classifyBeans.get(position).getConver())) {
			imageLoader.loadImage(classifyBeans.get(position).getConver(), viewHolder.image, true, null, 0);
		}
		viewHolder.name.setText(classifyBeans.get(position).getName());
		// A new listener is attached on each bind, capturing this position, so a recycled button
		// reports the row it now shows.
		viewHolder.zhuanji_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DeviceState.isDeviceState(context)){
					if (zjPlay!=null) {
						zjPlay.play(position, v);
					}
				}
			}
		});
		viewHolder.count.setText("");
		return convertView;
	}
	public interface IZhuanJiPaly{
		public void play(int position,View view);
	}
	private final class ViewHolder	{
		public ImageView image;
		public TextView name,count;
		public ImageView zhuanji_play;
	}

}

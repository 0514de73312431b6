/*
 * Binds a list of ClassifyItem entries to the rows of one category column, each row showing a
 * title and an image. The constructor builds the display options once and initialises the shared
 * Universal Image Loader singleton. getView reads each item by position and loads its largest logo
 * through that loader. When an item has no such logo and its channel id is "-1", getView uses a
 * local live-radio icon instead. The isRight flag and the row position decide which divider views
 * are shown.
 */
package com.dravovel.lhyt.classify;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.image.ImageLoader1;
import com.dravovel.lhyt.mode.ClassifyItem;
import com.dravovel.lhyt.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ClassifyDataAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader1 imgLoader;
	private DisplayImageOptions option;
	private Context context;
	private ArrayList<ClassifyItem> items;
	/**
	 * True for the right-hand column, where the separator view in each row is hidden.
	 */
	private boolean isRight;

	public ClassifyDataAdapter(Context context, ArrayList<ClassifyItem> items, boolean isRight) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imgLoader = ImageLoader1.getInstance(context);
		this.isRight = isRight;
		
		// The placeholder, empty-URL and failure cases all show the same default drawable, and
		// RGB_565 uses half the memory per pixel of ARGB_8888.
		option = new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.default_play) 
	    .showImageForEmptyUri(R.drawable.default_play)
	    .showImageOnFail(R.drawable.default_play)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		// imageLoader is a field initialiser, so it has already run before this constructor body
		// even though it is declared at the end of the class.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A fresh row is inflated on every call, whatever view was passed in for reuse, so each
		// row starts from the layout's default visibility and image.
		view = inflater.inflate(R.layout.classify_item, null);
		holder.view = view.findViewById(R.id.classify_separate);
		holder.rl = (RelativeLayout)view.findViewById(R.id.classify_i);
		holder.tv = (TextView)view.findViewById(R.id.classify_tv);
		holder.iv = (ImageView)view.findViewById(R.id.classify_iv);
		holder.view2 = view.findViewById(R.id.lines);
		view.setTag(holder);
		
		if(isRight) {//如果是右边的listView
			holder.view.setVisibility(View.GONE);
		}
		
		// The bottom line shows under every third row: positions 2, 5 and 8 give (position+1)%3 ==
		// 0, and position 3 gives 4%3 = 1, so it is hidden.
		if((position+1)%3 == 0) {
			holder.view2.setVisibility(View.VISIBLE);
		}else {
			holder.view2.setVisibility(View.GONE);
		}
		
		holder.tv.setText(items.get(position).getTitle());
		
		if(!StringUtils.isEmpty(items.get(position).getImgMaxUrl())) {
			imageLoader.displayImage(items.get(position).getImgMaxUrl(), holder.iv, option);
		} else {
			// The live-radio entry added by the fragment uses channel id "-1"; any other item
			// without a large logo gets no image set here.
			if("-1".equals(items.get(position).getChannelId())) {//直播电台
				holder.iv.setBackgroundResource(R.drawable.zhibo_icon);
				holder.iv.setImageResource(R.drawable.zhibo_icon);
			}
		}
		
		return view;
	}
	
	public final class ViewHolder {
		public RelativeLayout rl;
		public TextView tv;
		public ImageView iv;
		public View view;
		public View view2;
	}

	 private ImageLoader imageLoader = ImageLoader.getInstance();
}

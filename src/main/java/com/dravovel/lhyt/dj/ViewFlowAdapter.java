/*
 * Supplies views for an endlessly scrolling flow of DJ entries: the reported count is effectively
 * unlimited, and each adapter position maps onto the backing list by modulo, so the list wraps
 * around. Each bound page shows its own entry's cover, description and name. It also shows the
 * avatar and name of the entries before and after it, found by getPrePosition and getNextPosition.
 * Taps on those neighbour avatars go to SetViewFlowAdapterListener, and a tap on the main image
 * opens DJDetailsActivity for that entry. The list must be non-empty, since every lookup divides
 * by its size.
 */
package com.dravovel.lhyt.dj;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.dj.bean.DJBean;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Backing data, kept by reference and read at bind time and again when a click fires; nothing
	 * here modifies it.
	 */
	private List<DJBean> djBeans;
	private ImageLoader mImageLoader;
	private Context context;
	
	public ViewFlowAdapter(Context context, List<DJBean> djBeans) {
		super();
		this.context = context;
		this.djBeans = djBeans;
		layoutInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the flow look endless; the real index always comes from position
		// % djBeans.size().
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the adapter position, e.g. position 12 with five beans returns bean 2.
		return djBeans.get(position % djBeans.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converterView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflate and look up children only for new views; recycled views reuse the holder stored
		// in their tag.
		if (converterView == null) {
			viewHolder = new ViewHolder();
			converterView = layoutInflater.inflate(R.layout.viewflow_adapter, null);
			viewHolder.title = (TextView) converterView.findViewById(R.id.title);
			viewHolder.img = (RelativeLayout) converterView.findViewById(R.id.img);
			viewHolder.image = (ImageView) converterView.findViewById(R.id.image);
			viewHolder.pre_head_image = (ImageView) converterView.findViewById(R.id.pre_head_image);
			viewHolder.pre_name = (TextView) converterView.findViewById(R.id.pre_name);
			viewHolder.next_head_image = (ImageView) converterView.findViewById(R.id.next_head_image);
			viewHolder.next_name = (TextView) converterView.findViewById(R.id.next_name);
			viewHolder.details = (TextView) converterView.findViewById(R.id.details);
			viewHolder.dj_image_3 = (ImageView) converterView.findViewById(R.id.dj_image_3);
			converterView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converterView.getTag();
		}
		// Only the list index is wrapped; position itself stays the adapter position so the click
		// handler below can recompute the same index.
		DJBean mainAd = djBeans.get(position % djBeans.size());
		// The looping animation is taken from dj_image_3's drawable once per holder; the cast
		// requires that drawable to be an AnimationDrawable.
		if (viewHolder.animationDrawable == null) {
			viewHolder.animationDrawable = (AnimationDrawable) viewHolder.dj_image_3.getDrawable();
			viewHolder.animationDrawable.setOneShot(false);
		}
		 // Started only when not already running, so a rebind leaves a running animation as it is.
		 if (viewHolder.animationDrawable!=null && !viewHolder.animationDrawable.isRunning() ) {  
			 viewHolder.animationDrawable.start();
         }
		if (StringUtils.isEmpty(mainAd.getUpDes()) == false) {
			viewHolder.details.setText(mainAd.getUpDes());
		}
		if (StringUtils.isEmpty(mainAd.getUserCover()) == false) {
			mImageLoader.addTask(mainAd.getUserCover(), viewHolder.image);
		}
		if (StringUtils.isEmpty(mainAd.getDownDes()) == false) {
			// The title joins user name and down description with a colon, e.g. name "A" and text
			// "B" give "A:B".
			viewHolder.title.setText(mainAd.getUserName()+":"+mainAd.getDownDes());
		}	
		// The previous neighbour wraps: with five beans, position 10 maps to index 0 and shows the
		// avatar of index 4.
		if (StringUtils.isEmpty(djBeans.get(getPrePosition(position % djBeans.size())).getAvatarUrl()) == false) {
			mImageLoader.addTask(djBeans.get(getPrePosition(position % djBeans.size())).getAvatarUrl(), viewHolder.pre_head_image);
			viewHolder.pre_head_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 0 tells the listener the previous-side avatar was tapped; it is not a list
					// index. setAdapterListener must have been called before any tap.
					adapterListener.setPosition(0);
				}
			});
		}
		if (StringUtils.isEmpty(djBeans.get(getPrePosition(position % djBeans.size())).getUserName()) == false) {
			viewHolder.pre_name.setText(djBeans.get(getPrePosition(position % djBeans.size())).getUserName());
		}
		// The next neighbour wraps the other way: index 4 of five shows index 0, and with a single
		// bean both neighbours are the entry itself.
		if (StringUtils.isEmpty(djBeans.get(getNextPosition(position % djBeans.size())).getAvatarUrl()) == false) {
			mImageLoader.addTask(djBeans.get(getNextPosition(position % djBeans.size())).getAvatarUrl(), viewHolder.next_head_image);
			viewHolder.next_head_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 1 marks the next-side avatar.
					adapterListener.setPosition(1);
				}
			});
		}
		if (StringUtils.isEmpty(djBeans.get(getNextPosition(position % djBeans.size())).getUserName()) == false) {
			viewHolder.next_name.setText(djBeans.get(getNextPosition(position % djBeans.size())).getUserName());
		}	
		
		// Set on every bind, replacing the listener left from the view's previous position.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recomputes the list index from the position captured at bind time and passes id,
				// down description and name as extras.
				Intent intent = new Intent(context, DJDetailsActivity.class);
				intent.putExtra("userId", djBeans.get(position % djBeans.size()).getUserId());
				intent.putExtra("synopsiss", djBeans.get(position % djBeans.size()).getDownDes());
				intent.putExtra("names", djBeans.get(position % djBeans.size()).getUserName());
				context.startActivity(intent);
			}
		});
		return converterView;
	}
	/**
	 * Caches a row's child views and its animation so lookups happen once per inflated view.
	 */
	private final class ViewHolder {
		private AnimationDrawable animationDrawable = null;
		private RelativeLayout img;
		private ImageView image;
		private ImageView pre_head_image;
		private TextView pre_name;
		private ImageView next_head_image;
		private TextView next_name;
		public TextView title;
		public TextView details;
		public ImageView dj_image_3;
	}
    /**
     * 上一条的下标，第一条时取最后一条
     */ 
    private int getPrePosition(int i) {
    	// 解决第一条没有上一条的问题
    	int position = 0;
    	// Index 0 wraps to the last index.
    	if(i == 0){
    		position = djBeans.size()-1;
    	}else{    		
    		position = i-1;
    	}
        return position;
    }
    /**
     * 下一条的下标，最后一条时取第一条
     */
    private int getNextPosition(int i) {
        int position = 0;
        // The last index wraps to 0.
        if(i == djBeans.size()-1){
        	position = 0;
        }else{
        	position = i+1;
        }
        return position;
    }
    /**
     * Receives neighbour-avatar taps; null until setAdapterListener is called.
     */
    private SetViewFlowAdapterListener adapterListener;
	public interface SetViewFlowAdapterListener{
		void setPosition(int position);
	}
	public SetViewFlowAdapterListener getAdapterListener() {
		return adapterListener;
	}

	public void setAdapterListener(SetViewFlowAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}
    
}

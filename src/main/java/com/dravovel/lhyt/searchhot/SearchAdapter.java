/*
 * Shows search results as search_item rows, each with a name, a provider line and up to two images
 * whose use depends on the result type string. Type "3" puts a gray fill in the main image and the
 * logo in the second image. Type "4" loads the logo into the main image and hides the second.
 * Other types show only a default image. Logo URLs are handed to the ImageLoader obtained in the
 * constructor.
 */
package com.dravovel.lhyt.searchhot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.mode.SearchResultItem;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter  {

	private Context context;
	private LayoutInflater layoutInflater ;
	private List<SearchResultItem> sri;
	private ImageLoader mImageLoader;
	
	public SearchAdapter(Context cxt, List<SearchResultItem> sri) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.sri = sri;
		/** 网络图片 */
		mImageLoader = ImageLoader.getInstance(cxt);
	}  

	public int getCount() {
		return sri.size();
	}

	public Object getItem(int position) {
		return sri.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebinds every widget on each call because rows are reused; each branch below sets both
	 * images so that nothing shown belongs to an earlier row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = layoutInflater.inflate(R.layout.search_item, null);
			
			holder.songName = (TextView)convertView.findViewById(R.id.songName);
			holder.author = (TextView)convertView.findViewById(R.id.author_search_tv); 
			holder.searchLogo = (ImageView)convertView.findViewById(R.id.search_logo);   
			holder.searchLogo1 = (ImageView)convertView.findViewById(R.id.search_logo1); 

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.songName.setText(sri.get(position).getName());
		//内容没有图片时，设置默认渲染图片
		holder.searchLogo.setImageResource(R.drawable.default_play);
		if("3".equals(sri.get(position).getType())){
			// For type "3" the main image becomes a plain gray color, and searchLogo1 carries
			// either the logo or default_play when the URL is empty.
			holder.searchLogo.setImageResource(R.color.gray);
			holder.searchLogo1.setVisibility(View.VISIBLE);
			if(StringUtils.isEmpty(sri.get(position).getLogoUrl())){
				holder.searchLogo1.setImageResource(R.drawable.default_play);
			}else{
				mImageLoader.addTasks(sri.get(position).getLogoUrl(), holder.searchLogo1 );
			}
		}else if("4".equals(sri.get(position).getType())){
			// INVISIBLE rather than GONE keeps the hidden image's space in the layout.
			holder.searchLogo1.setVisibility(View.INVISIBLE);
			if(!StringUtils.isEmpty(sri.get(position).getLogoUrl())){
				mImageLoader.addTasks(sri.get(position).getLogoUrl(), holder.searchLogo );
			}else{
				holder.searchLogo.setImageResource(R.drawable.default_play);
			}
		}else{
			holder.searchLogo1.setVisibility(View.INVISIBLE);
		}
		
		// Author is set only for types "3" and "4"; other types get an empty author line.
		if("4".equals(sri.get(position).getType())){
			holder.author.setText(sri.get(position).getProviderName());
		}else if("3".equals(sri.get(position).getType())){
			holder.author.setText(sri.get(position).getProviderName());
		}else{
			// Cleared explicitly so a reused row that last held a type "3" or "4" item does not
			// keep its provider name.
			holder.author.setText("");
		}
		return convertView;
	}
	
	private final class ViewHolder {
		public TextView songName;
		public TextView author;
		public ImageView searchLogo;
		public ImageView searchLogo1;
		
	}

}

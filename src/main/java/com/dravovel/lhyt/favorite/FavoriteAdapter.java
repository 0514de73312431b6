/*
 * Binds a list of FavoriteMode items to list rows and reorders them on request. getView inflates a
 * row once and caches its child views in a ViewHolder stored as the row's tag. On every bind it
 * then resets text, colours and visibility, so recycled rows show only the current item. The
 * selectMany flag switches rows between selection mode and normal mode. Taps on the operation
 * button or the selection area go to the FavoriteOnClick listener with the row position, and
 * update moves one item, which FavoriteDragListView calls while a row is dragged.
 */
package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the list object the caller passed in, not a copy, so changes made through
	 * getFavorite or by the caller appear after the next notifyDataSetChanged.
	 */
	private List<FavoriteMode> favoritelist;
	private FavoriteOnClick favoriteClick;
	/**
	 * Read on every bind; setSelectMany does not refresh, so the caller must call
	 * notifyDataSetChanged for rows to switch modes.
	 */
	private boolean selectMany = false;
	
	public FavoriteAdapter(Context context,List<FavoriteMode> slist){
		this.context = context;
		inflater = LayoutInflater.from(context);
		favoritelist = slist;
	}
	public List<FavoriteMode> getFavorite(){
		return favoritelist;
	}
	
	public boolean isSelectMany() {
		return selectMany;
	}

	public void setSelectMany(boolean selectMany) {
		this.selectMany = selectMany;
	}

	@Override
	public int getCount() {
		return favoritelist.size();
	}

	@Override
	public Object getItem(int position) {
		return favoritelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes then reinserts, so down is the item's final index. Example: [A,B,C,D] with
	 * update(0,2) removes A to give [B,C,D], then inserts at 2 for [B,C,A,D].
	 */
	public void update(int Start, int down){
		FavoriteMode moveSong = favoritelist.get(Start);
		favoritelist.remove(Start);
		favoritelist.add(down, moveSong);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.favorite_song_item, null);
			viewHolder.selectImg = (ImageView) convertView.findViewById(R.id.favorite_select_img);
			viewHolder.selectLly = (LinearLayout) convertView.findViewById(R.id.favorite_select_lly);
			viewHolder.songNameTxt = (TextView) convertView.findViewById(R.id.favorite_item_song_name_txt);
			viewHolder.albumNameTxt = (TextView) convertView.findViewById(R.id.favorite_item_album_name_txt);
			viewHolder.operationBtn = (ImageView) convertView.findViewById(R.id.favorite_item_operation_btn);
			viewHolder.top_columns_btn = (ImageView) convertView.findViewById(R.id.favorite_top_columns_btn);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.list_item_style_bg);

		viewHolder.songNameTxt.setText(favoritelist.get(pos).getSongName());
		// Both branches set text and background colour because a recycled row may still carry the
		// playing row's colours.
		if (favoritelist.get(pos).isPlaying()) {
			viewHolder.songNameTxt.setTextColor(context.getResources().getColor(R.color.c_ea5504));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.play_favorite_bg));
		}else{
			viewHolder.songNameTxt.setTextColor(context.getResources().getColor(R.color.c_1b1b1b));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// Clearing to an empty string keeps a reused row from showing the previous item's album
		// name.
		if (StringUtils.isNotEmpty(favoritelist.get(pos).getAlbumName()))
			viewHolder.albumNameTxt.setText(favoritelist.get(pos).getAlbumName());
		else
			viewHolder.albumNameTxt.setText("");
		if (selectMany) {
			viewHolder.selectLly.setVisibility(View.VISIBLE);
			viewHolder.operationBtn.setVisibility(View.GONE);
			viewHolder.top_columns_btn.setVisibility(View.VISIBLE);
			if (favoritelist.get(pos).isSelect())
				viewHolder.selectImg.setBackgroundResource(R.drawable.check_select);
			else
				viewHolder.selectImg.setBackgroundResource(R.drawable.check_noselect);
		}else{
			viewHolder.selectLly.setVisibility(View.GONE);
			viewHolder.operationBtn.setVisibility(View.VISIBLE);
			viewHolder.top_columns_btn.setVisibility(View.GONE);
		}
		// Listeners are replaced on each bind so the captured pos matches the item now shown;
		// favoriteClick is read only at tap time and must be set by then.
		viewHolder.operationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickOperation(pos);
			}
		});
		viewHolder.selectLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickSelcetSong(pos);
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		public ImageView selectImg;
		public LinearLayout selectLly;
		public TextView songNameTxt;
		public TextView albumNameTxt;
		public ImageView operationBtn;
		public ImageView top_columns_btn;
	}
	public interface FavoriteOnClick{
		public void onClickOperation(int position);
		public void onClickSelcetSong(int position);
	}
	public FavoriteOnClick getFavoriteClick() {
		return favoriteClick;
	}
	public void setFavoriteClick(FavoriteOnClick favoriteClick) {
		this.favoriteClick = favoriteClick;
	}
}

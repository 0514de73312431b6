/*
 * Binds FavoriteAlbumMode items to list rows showing a cover picture and a name, with the same
 * two-mode layout and ViewHolder reuse as the song list. Covers are fetched through an ImageLoader
 * instance obtained in the constructor, and each bind first resets the icon to a default picture.
 * In selection mode the play button hides and the check box shows, in normal mode the reverse, and
 * the arrow icon changes with the mode. Taps on play and on the selection area go to the
 * FavoriteAlbumOnClick listener with the row position, and play also passes the tapped view.
 */
package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

public class FavoriteAlbumAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself, so update and any outside changes share it.
	 */
	private List<FavoriteAlbumMode> favoritelist;
	private FavoriteAlbumOnClick favoriteClick;
	private ImageLoader imgLoader;
	private boolean selectMany = false;
	public FavoriteAlbumAdapter(Context context,List<FavoriteAlbumMode> slist){
		this.context = context;
		inflater = LayoutInflater.from(context);
		favoritelist = slist;
		imgLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	public List<FavoriteAlbumMode> getFavorite(){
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
	 * Moves the item at Start so it ends at index down. Example: [A,B,C] with update(2,0) removes
	 * C, giving [A,B], then inserts it at 0 for [C,A,B].
	 */
	public void update(int Start, int down){
		FavoriteAlbumMode moveSong = favoritelist.get(Start);
		favoritelist.remove(Start);
		favoritelist.add(down, moveSong);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.favorite_album_item,null);
			viewHolder.selectImg = (ImageView) convertView.findViewById(R.id.favorite_select_img);
			viewHolder.selectLly = (LinearLayout) convertView.findViewById(R.id.favorite_select_lly);
			viewHolder.albumIcon = (ImageView) convertView.findViewById(R.id.favorite_album_img);
			viewHolder.albumNameTxt = (TextView) convertView.findViewById(R.id.favorite_item_album_name_txt);
			viewHolder.playImg = (ImageView) convertView.findViewById(R.id.favorite_album_play);
			viewHolder.openAlbumImg = (ImageView) convertView.findViewById(R.id.favorite_item_arrow);
			viewHolder.click_intent=(RelativeLayout) convertView.findViewById(R.id.click_intent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.list_item_style_bg);
		// Reset first so a recycled row does not keep the previous album's cover while the new one
		// loads or when this item has none.
		viewHolder.albumIcon.setImageResource(R.drawable.default_play);
		if(!StringUtils.isEmpty(favoritelist.get(pos).getPic()))
			imgLoader.loadImage(favoritelist.get(pos).getPic() , viewHolder.albumIcon, true,null,0);
		else
			viewHolder.albumIcon.setBackgroundResource(R.drawable.default_play);
		viewHolder.albumNameTxt.setText(favoritelist.get(pos).getColumnName());
		// Each branch sets the select area, the play button and the arrow, so a reused row fully
		// takes the current mode.
		if (selectMany) {
			viewHolder.selectLly.setVisibility(View.VISIBLE);
			viewHolder.playImg.setVisibility(View.GONE);
			viewHolder.openAlbumImg.setBackgroundResource(R.drawable.three_);
			if (favoritelist.get(pos).isSelect())
				viewHolder.selectImg.setBackgroundResource(R.drawable.check_select);
			else
				viewHolder.selectImg.setBackgroundResource(R.drawable.check_noselect);
		}else{
			viewHolder.selectLly.setVisibility(View.GONE);
			viewHolder.playImg.setVisibility(View.VISIBLE);
			viewHolder.openAlbumImg.setBackgroundResource(R.drawable.expanddj);
		}
		// Rebound on every call so pos names the item now in this row; the listener field must be
		// set before the first tap.
		viewHolder.playImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickPlay(pos,v);
			}
		});
		viewHolder.selectLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickSelcetAlbum(pos);
			}
		});
		return convertView;
	}
	private final class ViewHolder {
		public ImageView selectImg;
		public LinearLayout selectLly;
		public ImageView albumIcon;
		public TextView albumNameTxt;
		public ImageView openAlbumImg;
		public ImageView playImg;
		public RelativeLayout click_intent;
	}
	public interface FavoriteAlbumOnClick{
		public void onClickDrag();
		public void onClickPlay(int position,View v);
		public void onClickOpenAlbum(int position);
		public void onClickSelcetAlbum(int position);
	}
	public FavoriteAlbumOnClick getFavoriteAlbumClick() {
		return favoriteClick;
	}
	public void setFavoriteClick(FavoriteAlbumOnClick favoriteClick) {
		this.favoriteClick = favoriteClick;
	}
}

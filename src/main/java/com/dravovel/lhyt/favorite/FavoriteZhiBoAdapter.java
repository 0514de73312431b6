package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * 收藏的直播列表；传入的列表按引用保存，update 和外部修改都作用于同一个列表。
 */
public class FavoriteZhiBoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CollectZhiBo> favoritelist;
	private FavoriteAlbumOnClick favoriteClick;
	private ImageLoader imgLoader;
	private boolean selectMany = false;

	public FavoriteZhiBoAdapter(Context context, List<CollectZhiBo> slist) {
		inflater = LayoutInflater.from(context);
		favoritelist = slist;
		imgLoader = ImageLoader.getInstance(context);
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
	 * 把第 start 项移到 down 处（拖动排序）。
	 */
	public void update(int start, int down) {
		CollectZhiBo move = favoritelist.get(start);
		favoritelist.remove(start);
		favoritelist.add(down, move);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.favorite_zhibo_item, null);
			viewHolder.selectLly = (LinearLayout) convertView.findViewById(R.id.favorite_select_lly);
			viewHolder.selectImg = (ImageView) convertView.findViewById(R.id.favorite_select_img);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.favorite_album_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.favorite_name);
			viewHolder.playImg = (ImageView) convertView.findViewById(R.id.favorite_album_play);
			viewHolder.favoriteImg = (ImageView) convertView.findViewById(R.id.favorite_img);
			viewHolder.dragImg = (ImageView) convertView.findViewById(R.id.favorite_item_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CollectZhiBo zhiBo = favoritelist.get(pos);
		viewHolder.icon.setImageResource(R.drawable.default_play);
		if (StringUtils.isNotEmpty(zhiBo.getPic())) {
			imgLoader.addTasks(zhiBo.getPic(), viewHolder.icon);
		}
		viewHolder.name.setText(zhiBo.getBroadcastingName());
		// 取消收藏的项在提交前显示为未收藏
		viewHolder.favoriteImg.setBackgroundResource(zhiBo.isIs_cancle() ? R.drawable.cancel_favorite_img : R.drawable.favorite_love);
		if (selectMany) {
			viewHolder.selectLly.setVisibility(View.VISIBLE);
			viewHolder.dragImg.setVisibility(View.VISIBLE);
			viewHolder.playImg.setVisibility(View.GONE);
			viewHolder.favoriteImg.setVisibility(View.GONE);
			viewHolder.selectImg.setBackgroundResource(zhiBo.isSelect() ? R.drawable.check_select : R.drawable.check_noselect);
		} else {
			viewHolder.selectLly.setVisibility(View.GONE);
			viewHolder.dragImg.setVisibility(View.GONE);
			viewHolder.playImg.setVisibility(View.VISIBLE);
			viewHolder.favoriteImg.setVisibility(View.VISIBLE);
		}
		final View rowView = convertView;
		viewHolder.selectLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickSelcetAlbum(pos);
			}
		});
		viewHolder.playImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickPlay(rowView, pos);
			}
		});
		viewHolder.favoriteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteClick.onClickOpenAlbum(pos);
			}
		});
		// 按住拖动把手开始拖动排序
		viewHolder.dragImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					favoriteClick.onClickDrag();
				}
				return false;
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		public LinearLayout selectLly;
		public ImageView selectImg;
		public ImageView icon;
		public TextView name;
		public ImageView playImg;
		public ImageView favoriteImg;
		public ImageView dragImg;
	}

	public interface FavoriteAlbumOnClick {
		public void onClickDrag();

		public void onClickPlay(View view, int position);

		public void onClickOpenAlbum(int position);

		public void onClickSelcetAlbum(int position);
	}

	public void setFavoriteClick(FavoriteAlbumOnClick favoriteClick) {
		this.favoriteClick = favoriteClick;
	}
}

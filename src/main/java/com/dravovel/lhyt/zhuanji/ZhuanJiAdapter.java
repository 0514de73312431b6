/*
 * Binds one of two lists to the cells of a grid. fromTab, fixed by the constructor used, picks
 * either the TabGridItem list or the MusicItem list, and getCount, getItem and getView all read
 * that same list. Each bind copies the row's id, logo, name and count into a recycled cell and
 * installs a new play listener that captures that row. The play callback and the highlighted
 * position are set later and are read only when a cell is tapped or bound.
 */
package com.dravovel.lhyt.zhuanji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.mode.TabGridItem;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * 专辑宫格：栏目下的条目（MusicItem）或手机精选的专辑（TabGridItem）。点播放按钮时先检查当前
 * 设备能否播放，再交给 IZhuanJiPaly；正在播放的一格名称高亮。
 */
public class ZhuanJiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MusicItem> zhuanjis;
	private List<TabGridItem> tabItems;
	private boolean fromTab;
	private IZhuanJiPaly zjPlay;
	/**
	 * -1 matches no position, so no name is highlighted until setSelectId is called. For example,
	 * setSelectId(2) colours the third cell's name the next time that cell is bound.
	 */
	private int selectId = -1;
	private ImageLoader imgLoader;

	/**
	 * offLine, telnet and devId are the device's state when the screen opened; a tap on play
	 * checks the device's current state instead.
	 */
	public ZhuanJiAdapter(Context context, List<MusicItem> zhuanjis, boolean offLine, boolean telnet, String devId) {
		// Sets only zhuanjis and leaves fromTab false, so every read goes to this list.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.zhuanjis = zhuanjis;
		this.imgLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Sets only tabItems, which is read only when fromTab is true.
	 */
	public ZhuanJiAdapter(Context context, List<TabGridItem> tabItems, boolean offLine, boolean telnet, String devId, boolean fromTab) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tabItems = tabItems;
		this.fromTab = fromTab;
		this.imgLoader = ImageLoader.getInstance(context);
	}

	public void setZjPlay(IZhuanJiPaly zjPlay) {
		this.zjPlay = zjPlay;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	@Override
	public int getCount() {
		return fromTab ? tabItems.size() : zhuanjis.size();
	}

	@Override
	public Object getItem(int position) {
		return fromTab ? tabItems.get(position) : zhuanjis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cell is inflated without a parent, and the holder stored as its tag lets later
			// binds of this view skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.zhuanji_gridview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.zhuanji_icon);
			holder.name = (TextView) convertView.findViewById(R.id.zhuanji_name_txt);
			holder.count = (TextView) convertView.findViewById(R.id.zhuanji_count_single);
			holder.play = (ImageView) convertView.findViewById(R.id.zhuanji_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String id;
		String logo, name, count;
		if (fromTab) {
			TabGridItem item = tabItems.get(position);
			id = item.getAlbumId();
			logo = item.getLogoUrl();
			name = item.getAlbumName();
			count = item.getCount();
		} else {
			MusicItem item = zhuanjis.get(position);
			id = item.getId();
			logo = item.getLogoUrl();
			name = item.getName();
			count = item.getSonCount();
		}
		// The default picture is set first, so a recycled cell does not keep the previous row's
		// image while the new one loads, and a row with an empty logo keeps the default.
		holder.image.setImageResource(R.drawable.default_play);
		if (StringUtils.isNotEmpty(logo)) {
			imgLoader.addTasks(logo, holder.image);
		}
		holder.name.setText(name);
		holder.name.setTextColor(context.getResources().getColor(position == selectId ? R.color.c_ea5504 : R.color.c_1b1b1b));
		holder.count.setText(StringUtils.isNotEmpty(count) ? count : "");
		final View cell = convertView;
		// A new listener is set on every bind, so a recycled cell plays the id and position of the
		// row it now shows, not the row it was created for.
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing before setZjPlay has been called or while the device check
				// fails. Otherwise curLocalMusic is cleared just before the callback receives the
				// row's id, its position and the cell view.
				if (zjPlay != null && DeviceState.isDeviceState(context)) {
					Constants.curLocalMusic = "";
					zjPlay.play(id, position, cell);
				}
			}
		});
		return convertView;
	}

	public interface IZhuanJiPaly {
		void play(String jzid, int pos, View view);
	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView count;
		public ImageView play;
	}
}

/*
 * Fills the classify content list with one row per ColumnMode, showing the column name above a
 * grid of that column's albums. Each getView builds a new ChoicenessGridViewAdapter for the row
 * and routes its play button through this adapter's IZhuanJiPlay, which can be set at any time
 * after construction. A tap on a grid cell logs the action through UploadUserAction, then starts
 * SingleActivity with the album's details and the three page strings kept from construction.
 */
package com.dravovel.lhyt.classifycontent;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.choiceness.ChoicenessGridViewAdapter;
import com.dravovel.lhyt.jincai.MyGridView;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类内容的栏目列表：每行一个栏目名和它的专辑宫格；点专辑进入专辑详情，点播放按钮交给 IZhuanJiPlay。
 */
public class ClassifyContentAdapter extends BaseAdapter {
	/**
	 * The activity is the context for the grid adapters and for starting SingleActivity.
	 */
	private Activity context;
	private LayoutInflater inflater;
	private List<ColumnMode> columnList;
	/**
	 * Page-wide strings, passed unchanged to every album screen opened from this list.
	 */
	private String titleName, providerType, providerLogo;
	/**
	 * Null until setPlayZhuanJi is called; play taps made before then are dropped.
	 */
	private IZhuanJiPlay playZhuanJi;

	public ClassifyContentAdapter(Activity context, List<ColumnMode> list, String titleName, String providerType, String providerLogo) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.columnList = list;
		this.titleName = titleName;
		this.providerType = providerType;
		this.providerLogo = providerLogo;
	}

	@Override
	public int getCount() {
		// The list is kept as given, not copied, so it must not be null and later changes to it
		// show on the next refresh.
		return columnList.size();
	}

	@Override
	public Object getItem(int position) {
		return columnList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a row is inflated only when none is handed back, and the holder saves
		// the two findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root layout params from the row XML are not applied.
			convertView = inflater.inflate(R.layout.classify_content_adapter, null);
			holder.title = (TextView) convertView.findViewById(R.id.classify_title);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.classify_content_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ColumnMode column = columnList.get(position);
		holder.title.setText(column.getName());
		// A column without albumlist shows an empty grid instead of failing on null.
		List<AlbumMode> albums = column.getAlbumlist() == null ? new ArrayList<AlbumMode>() : column.getAlbumlist();
		// A fresh grid adapter is built on every call, recycled rows included, so the grid always
		// shows the current column.
		ChoicenessGridViewAdapter gridAdapter = new ChoicenessGridViewAdapter(context, albums, column.getType(), column.getId());
		// The callback reads playZhuanJi when tapped, not when the row is built, so a listener set
		// later still gets taps from rows already shown.
		gridAdapter.setZhuanJiPlay(new ChoicenessGridViewAdapter.IZhuanJiPaly() {
			@Override
			public void play(AlbumMode album, View v) {
				if (playZhuanJi != null) {
					playZhuanJi.play(album, v);
				}
			}
		});
		holder.gridView.setAdapter(gridAdapter);
		// The listener captures this row's column and is replaced each time the row is rebound, so
		// the logged column id matches the shown column.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Read from the grid's own adapter, so pos indexes the album list given to
				// ChoicenessGridViewAdapter.
				AlbumMode album = (AlbumMode) parent.getAdapter().getItem(pos);
				// Logged before the screen starts: the column id, album id and provider id go with
				// the fixed code 13 and this adapter's tag.
				UploadUserAction.UploadAction(column.getId(), album.getAlbumId(), album.getProviderId(), "13", "ClassifyContentAdapter_1");
				Intent intent = new Intent(context, SingleActivity.class);
				intent.putExtra("zjId", album.getAlbumId());
				intent.putExtra("zjName", album.getAlbumName());
				intent.putExtra("zjPic", album.getLogo());
				intent.putExtra("providerCode", album.getProviderId());
				intent.putExtra("providerName", album.getProviderName());
				intent.putExtra("titleName", titleName);
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerLogo", providerLogo);
				// clumnId carries the album id, not the column id.
				intent.putExtra("clumnId", album.getAlbumId());
				// isTab is always true from this list.
				intent.putExtra("isTab", true);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setPlayZhuanJi(IZhuanJiPlay playZhuanJi) {
		this.playZhuanJi = playZhuanJi;
	}

	public interface IZhuanJiPlay {
		void play(AlbumMode album, View view);
	}

	private final class ViewHolder {
		public TextView title;
		public MyGridView gridView;
	}
}

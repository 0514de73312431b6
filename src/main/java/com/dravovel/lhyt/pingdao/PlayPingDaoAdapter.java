/*
 * Adapts channel items for the player screen's list, reusing row views through a holder kept in
 * the tag. In multi-select mode each row's icon reflects the item's select flag. setSelectMany
 * does not refresh rows itself; the caller must notify the adapter.
 */
package com.dravovel.lhyt.pingdao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.PingDaoItem;

import java.util.List;

/**
 * 播放界面频道列表的数据适配器
 */
public class PlayPingDaoAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<PingDaoItem> pingdao;
	private boolean selectMany;
	
	public PlayPingDaoAdapter(Context context,List<PingDaoItem> pdList){
		this.inflater = LayoutInflater.from(context);
		this.pingdao = pdList;
	}
	
	
	public boolean isSelectMany() {
		return selectMany;
	}


	public void setSelectMany(boolean selectMany) {
		this.selectMany = selectMany;
	}


	@Override
	public int getCount() {
		return pingdao.size();
	}

	@Override
	public Object getItem(int position) {
		return pingdao.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// The first use of a row inflates it and stores the holder in the tag; recycled rows read
		// the holder back.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.play_pingdao_item, null);
			vh.iv = (ImageView)convertView.findViewById(R.id.pingdao_iv);
			vh.name = (TextView)convertView.findViewById(R.id.pingdao_name);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		vh.name.setText(pingdao.get(pos).getColumnName());
		// Both branches set the icon's visibility, and the shown branch also sets its background,
		// so a recycled row never keeps another item's icon state.
		if(selectMany){
			vh.iv.setVisibility(View.VISIBLE);
			if(pingdao.get(pos).isSelect()){
				vh.iv.setBackgroundResource(R.drawable.pd_select);
			}else{
				vh.iv.setBackgroundResource(R.drawable.pd_not_select);
			}
		}else{
			// INVISIBLE keeps the icon's space, so the row layout stays the same whether or not
			// multi-select is on.
			vh.iv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private final class ViewHolder{
		public ImageView iv;
		public TextView name;
	}

}

/*
 * Lists channel items in an adapter view, showing each item's column name and, in multi-select
 * mode, a selected or unselected icon. The list passed to the constructor is held by reference, so
 * getPingdao and update work on the caller's own list. update reorders that list in place before
 * refreshing. setSelectMany does not redraw rows by itself.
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

public class PingDaoAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<PingDaoItem> pingdao;
	private boolean selectMany;
	
	public PingDaoAdapter(Context context,List<PingDaoItem> pdList){
		inflater = LayoutInflater.from(context);
		pingdao = pdList;
	}
	
	public List<PingDaoItem> getPingdao() {
		return pingdao;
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
		// Ids are positions, so an item's id changes when update moves it.
		return position;
	}

	/**
	 * Moves the item at start to index down, where down counts positions after the removal. With
	 * [A,B,C,D], update(0,2) gives [B,C,A,D]. An index out of range throws from the list before
	 * notifyDataSetChanged runs.
	 */
	public void update(int start, int down) {
		PingDaoItem title = pingdao.get(start);
		pingdao.remove(start);
		pingdao.add(down, title);
		notifyDataSetChanged();
	}

	private final class ViewHolder{
		public ImageView iv;
		public TextView name;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A new row is inflated for every position and convertView is not reused, so each row's
		// icon state is built from scratch.
		View converView1 = inflater.inflate(R.layout.pingdao_item, null);
		ImageView iv = (ImageView) converView1.findViewById(R.id.pingdao_iv);
		TextView name = (TextView)converView1.findViewById(R.id.pingdao_name);
		name.setText(pingdao.get(pos).getColumnName());
		if(selectMany){
			iv.setVisibility(View.VISIBLE);
			if(pingdao.get(pos).isSelect()){
				iv.setBackgroundResource(R.drawable.pd_select);
			}else{
				iv.setBackgroundResource(R.drawable.pd_not_select);
			}
		}else{
			iv.setVisibility(View.GONE);
		}
		
		return converView1;
	}

}

/*
 * Shows channel items as rows that hold only the column name, recycling row views through a holder
 * kept in the view's tag.
 */
package com.dravovel.lhyt.pingdao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.PingDaoItem;

import java.util.List;

//频道标题适配器
public class PingDaoDMAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<PingDaoItem> pingdao;
	
	public PingDaoDMAdapter(Context context,List<PingDaoItem> pdList){
		this.inflater = LayoutInflater.from(context);
		this.pingdao = pdList;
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
		// The first use of a row inflates the layout and caches the TextView in the tag. Later
		// uses read it back, so the tag must always hold this holder type.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.pingdao_dm_item, null);
			vh.name = (TextView)convertView.findViewById(R.id.dm_pingdao_name);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		// A null entry skips setText, so a recycled row keeps the text it showed before.
		if(pingdao.get(pos) != null)
			vh.name.setText(pingdao.get(pos).getColumnName());
		
		return convertView;
	}
	private final class ViewHolder{
		public TextView name;
	}
}

/*
 * Binds a list of MusicItem entries to grid cells, reusing cell views through a ViewHolder kept in
 * each view's tag. Each cell shows a default image, which is replaced by the item's logo only when
 * the item has a logo URL. The cell also shows the item's name, a cleared count text and a play
 * button. Tapping play checks DeviceState.isDeviceState and then the play callback; when both
 * allow it, Constants.curLocalMusic is cleared and the callback gets the item id, position and
 * cell view. The offLine flag and selectId are only stored and returned for callers.
 */
package com.dravovel.lhyt.jccontent;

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
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.zhuanji.ZhuanJiAdapter;

import java.util.List;

public class JCGridAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept as passed in, not copied; getCount and getView read it on each call, so changes by its
     * owner show once the grid redraws.
     */
    private List<MusicItem> zhuanjis;
    private ZhuanJiAdapter.IZhuanJiPaly zjPlay;
    private boolean offLine;
    /**
     * -1 marks no selection because list positions start at 0.
     */
    private int selectId=-1;

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    @Override
    public int getCount() {
        return zhuanjis.size();
    }

    @Override
    public Object getItem(int position) {
        return zhuanjis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items are inserted or removed.
        return position;
    }

    public ZhuanJiAdapter.IZhuanJiPaly getZjPlay() {
        return zjPlay;
    }

    public void setZjPlay(ZhuanJiAdapter.IZhuanJiPaly zjPlay) {
        this.zjPlay = zjPlay;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    private ImageLoader mImageLoader;

    public JCGridAdapter(Context context,List<MusicItem> zhuanjis){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.zhuanjis = zhuanjis;
        mImageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when none is recycled; otherwise the holder stored in its
        // tag avoids repeated findViewById calls.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.zhuanji_gridview_item1,null);
            holder.image = (ImageView) convertView.findViewById(R.id.zhuanji_img1);
            holder.name = (TextView) convertView.findViewById(R.id.zhuanji_leibie1);
            holder.count = (TextView) convertView.findViewById(R.id.zhuanji_count1);
            holder.zhuanji_play = (ImageView) convertView.findViewById(R.id.zhuanji_play);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting to the default first keeps a recycled cell from showing the previous item's
        // logo while loading or when the new item has no URL.
        holder.image.setImageResource(R.drawable.default_play);
        if (!StringUtils.isEmpty(zhuanjis.get(position).getLogoUrl())){
            mImageLoader.addTasks(zhuanjis.get(position).getLogoUrl(),holder.image);
        }
        holder.name.setText(zhuanjis.get(position).getName());
        // Copies captured by the listener, which is replaced on every bind so a recycled cell
        // plays its current item, not the one it first showed.
        final int pos = position;
        final View tempV = convertView;
        holder.zhuanji_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DeviceState.isDeviceState(context)) {
                    if (zjPlay != null) {
                        // The local-music marker is cleared before the callback, so playback
                        // through this grid is not treated as local music.
                        Constants.curLocalMusic = "";
                        zjPlay.play(zhuanjis.get(pos).getId(), pos, tempV);
                    }
                }
            }
        });
        if (position == selectId) {
            holder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
        }else{
            holder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
        }
        // The count view is always blanked, so no count is shown in any cell.
        holder.count.setText("");
        return convertView;
    }
    private final class ViewHolder{
        public ImageView image;
        public TextView name;
        public TextView count;
        public ImageView zhuanji_play;
    }
}

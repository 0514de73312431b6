/*
 * Shows a cancelable bottom sheet with four option rows and reports the tapped row, together with
 * the position given at construction, to an optional listener. show inflates the default layout
 * unless setLayout supplied one. It then stretches the window to the full screen width, anchors it
 * at the bottom, binds the rows and displays the dialog. The rows with ids timing_play_lly,
 * timing_off_lly, dingyue_lly and search_setting_lly report indices 0 to 3, in that order.
 */
package com.dravovel.lhyt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dravovel.lhyt.R;

/**
 * 设置弹出框
 */

public class SearchSettingDialog extends Dialog {

    public SearchSettingDialog(Context con, int pos) {
        super(con, R.style.dailog_base_style);
        this.context = con;
        this.pos = pos;
        // Both the back key and an outside touch close this dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 弹出框布局
     */
    private View view;
    
	/**
     * 设置选项
     */
    private LinearLayout timingPlayLly,timingOffLly,dingyueLly,searchSetLly;

    /**
     * Passed back unchanged as the second argument of every onClickSetting call.
     */
    private int pos = 0;

    /**
     * 设置布局
     *
     * @param layoutID
     */
    public void setLayout(int layoutID) {
        // Replaces the default layout only if called before show; the layout must contain all four
        // row ids as LinearLayouts.
        view = LayoutInflater.from(context).inflate(layoutID, null);
    }

    /**
     * 显示弹出框
     */
    public void show() {

        if (view == null) {
            setDefalutLayout();
        }
        this.setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕，解析度信息
        // Full screen width; together with bottom gravity, this lays the dialog along the bottom
        // edge.
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        findView();
        super.show();
    }

    /**
     * 设置默认布局
     */
    private void setDefalutLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.setting_dev_dialog, null);

    }

    /**
     * 查找view
     */
    private void findView() {
    	timingPlayLly = (LinearLayout) view.findViewById(R.id.timing_play_lly);
    	timingOffLly = (LinearLayout) view.findViewById(R.id.timing_off_lly);
    	dingyueLly = (LinearLayout) view.findViewById(R.id.dingyue_lly);
    	searchSetLly = (LinearLayout) view.findViewById(R.id.search_setting_lly);
        timingPlayLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Taps do not dismiss the dialog; the listener decides whether to call
                    // myDismiss.
                    onClickListener.onClickSetting(0,pos);
                }
            }
        });

    	timingOffLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickSetting(1,pos);
                }
            }
        });
    	
        dingyueLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickSetting(2,pos);
                }
            }
        });
        
        searchSetLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickSetting(3,pos);
                }
            }
        });
    }

    private OnSettingDialogClickListener onClickListener;

    private Context context;

    public void setOnSettingDialogClickListener(OnSettingDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    /**
     * 设置对话框onClick事件接口
     *
     */
    public interface OnSettingDialogClickListener {
        /**
         * style is the tapped row's index, from 0 to 3, and pos is the value given to the
         * constructor.
         */
        void onClickSetting(int style ,int pos);

    }
    
    public void myDismiss(){
    	this.dismiss();
    }
}

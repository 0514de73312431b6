/*
 * Shows a modal message dialog with confirm and cancel areas that report taps to an optional
 * listener. A caller may inflate a custom layout with setLayout before show; otherwise show
 * inflates the default one. show then sets the content, widens the window to seven eighths of the
 * screen width, centres it, binds the views and fills in the message, so the views exist only
 * after the first show. Taps never close the dialog themselves; the caller closes it with
 * myDismiss.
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
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * 提醒弹出框
 */

public class ReminderDialog extends Dialog {

    public ReminderDialog(Context con, String infoStr) {
        super(con, R.style.dailog_base_style);
        this.context = con;
        this.infoStr = infoStr;

        // Neither the back key nor an outside touch can close it, so the dialog stays until the
        // caller dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 弹出框布局
     */
    private View view;

    /**
     * 确认按钮
     */
    private LinearLayout confirmLly;

    /**
     * 取消按钮
     */
    private LinearLayout cancelLly;

    /**
     * 提示信息
     */
    private TextView infoTxt;

    private String infoStr;

    /**
     * 设置布局
     *
     * @param layoutID
     */
    public void setLayout(int layoutID) {
        // Takes effect only if called before show; the layout needs the ids findView looks up,
        // with the same widget types.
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
        // Keeps seven eighths of the screen width, e.g. 1080 - 1080 / 8 = 945 pixels.
        lp.width = d.getWidth() - d.getWidth() / 8;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // Runs after setContentView so the lookups search the shown layout; the message text is
        // applied here, not in the constructor.
        findView();
        super.show();
    }

    /**
     * 设置默认布局
     */
    private void setDefalutLayout() {
        view = LayoutInflater.from(context)
                .inflate(R.layout.login_info_dialog, null);
    }

    /**
     * 查找view
     */
    private void findView() {
        confirmLly = (LinearLayout) view
                .findViewById(R.id.login_dialog_confirm);
        cancelLly = (LinearLayout) view.findViewById(R.id.login_dialog_cancel);
        infoTxt = (TextView) view.findViewById(R.id.login_info_txt);
        infoTxt.setText(infoStr);
        confirmLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the dialog stays open.
                if (onClickListener != null) {
                    onClickListener.onClickConfirmListener();
                }
            }
        });

        cancelLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickCancel();
                }
            }
        });
    }

    private OnReminderDialogClickListener onClickListener;

    private Context context;

    public void setOnReminderDialogClickListener(
            OnReminderDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    /**
     * 设置提醒对话框onClick事件接口
     *
     */
    public interface OnReminderDialogClickListener {
        /**
         * 点击确定按钮
         */
        void onClickConfirmListener();

        void onClickCancel();
    }

    public void myDismiss() {
        this.dismiss();
    }
}

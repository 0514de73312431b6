/*
 * RelativeLayout whose clicks all go through one internal listener installed at construction. A
 * click first runs the optional Runnable from setClickRunnable, then the listener the caller
 * passed to setOnClickListener, with this layout as the view. callOnClickRunnable runs the same
 * sequence in code, without a touch.
 */
package com.taobao.newxp.view.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.newxp.common.Log;

public class UMHandleRelativeLayout extends RelativeLayout {
    private static final String TAG = UMHandleRelativeLayout.class.getName();
    Runnable clickRunnable;
    OnClickListener clickListener;

    OnClickListener internalClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if (clickRunnable != null) {
                clickRunnable.run();
            }

            if (clickListener != null) {
                clickListener.onClick(UMHandleRelativeLayout.this);
            }

        }
    };

    public UMHandleRelativeLayout(Context context) {
        super(context);
        init();
    }

    public UMHandleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UMHandleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setClickRunnable(Runnable runnable) {
        this.clickRunnable = runnable;
    }

    private void init() {
        Log.debug(TAG, "UMHandleRelativeLayout initized.");
        // Calls the superclass method directly, because the override below only stores the
        // caller's listener and never attaches it.
        super.setOnClickListener(internalClickListener);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Passing null clears only the outer listener. The internal listener stays attached, so
        // the Runnable still runs on click.
        this.clickListener = onClickListener;
    }

    public void callOnClickRunnable() {
        internalClickListener.onClick(UMHandleRelativeLayout.this);
    }
}

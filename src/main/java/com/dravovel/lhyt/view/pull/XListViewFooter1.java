/*
 * Footer row for a pull-to-load list: it inflates a footer layout and keeps handles to its content
 * area, its hint text and an image whose looping frame animation serves as a spinner. Callers
 * drive it either with setState and the three constants or with the normal/loading pair; both
 * paths toggle the same hint and image visibility and start or stop the same AnimationDrawable.
 * The margin and hide/show methods edit the content view's LayoutParams, so they need initView to
 * have run in a constructor first.
 */
package com.dravovel.lhyt.view.pull;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * 自定义Layout，包装了ListView下次加载等的逻辑处理
 */
public class XListViewFooter1 extends LinearLayout {
    /**
     * 状态常量：正常、准备加载、正在加载
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static  int STATE_LOADING = 2;

    private Context mContext;

    /**
     * 视图内容
     */
    private View mContentView;
    private ImageView mProgressBar;
    private TextView mHintView;
    private AnimationDrawable animUp;

    /**
     * 构造方法
     * @param context
     */
    public XListViewFooter1(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public XListViewFooter1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Frame animation taken from the progress image in initView; every start or stop checks it for
     * null first.
     */
    private AnimationDrawable animationDrawable = null;

    /**
     * 初始化视图
     */
    private void initView(Context context) {

        mContext = context;

        // Inflating with a null parent drops the layout root's own params, so the params set just
        // below replace them.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.xlistview_footer2, null); // 设置xListView底部视图

        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        mContentView = moreView
                .findViewById(R.id.xlistview_footer_content2);

        mProgressBar = (ImageView) moreView
                .findViewById(R.id.xlistview_footer_progressbar2); // 设置进度条视图


        mHintView = (TextView) moreView
                .findViewById(R.id.xlistview_footer_hint_textview2); // 设置提示视图
        // The image resource must be an animation list, since getDrawable is cast to
        // AnimationDrawable; setOneShot(false) makes it loop until stop is called.
        mProgressBar.setImageResource(R.anim.pro);
        animationDrawable = (AnimationDrawable) mProgressBar.getDrawable();
        animationDrawable.setOneShot(false);
    }


    /**
     * 设置状态
     */
    public void setState(int state) {
        // Each call first resets to hidden hint, gone image and stopped animation, so each branch
        // below only turns on what its state needs.
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Any value other than STATE_READY or STATE_LOADING, STATE_NORMAL included, ends in the
        // last branch, which shows only the hint.
        if (state == STATE_READY) { // 准备状态
            mHintView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else if (state == STATE_LOADING) { // 正在加载状态
            mProgressBar.setVisibility(View.INVISIBLE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            mHintView.setVisibility(View.INVISIBLE);
        } else { // 普通状态
            mHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置底部外边距
     */
    public void setBottomMargin(int height) {
        // A negative value is ignored and the previous margin stays; zero is accepted and removes
        // the margin.
        if (height < 0)
            return;
        // The cast needs the content view's parent to be a LinearLayout; setLayoutParams is called
        // again so that the changed margin triggers a new layout pass.
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    /**
     * 获取底部外边距
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 正常状态
     */
    public void normal() {
        // Gives the same visible result as setState with STATE_NORMAL.
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * 加载中状态
     */
    public void loading() {
        // GONE rather than INVISIBLE, so the hint gives up its space while the spinner runs.
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        if (animationDrawable != null) {
            animationDrawable.start();

        }
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        // Height 0 collapses the content without changing this view's visibility; show restores
        // WRAP_CONTENT so the content measures to its children again.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * 展示视图
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}

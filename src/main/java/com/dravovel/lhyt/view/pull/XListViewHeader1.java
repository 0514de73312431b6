/*
 * Header row for a pull-to-refresh list: a container inflated at zero height sits at the bottom of
 * this layout, and callers grow or shrink it with setVisiableHeight to reveal it gradually.
 * setState swaps the hint text and the visibility of an image that holds a looping frame
 * animation, according to the three state constants. initView also builds two 180 ms rotation
 * animations and keeps them in fields.
 */
package com.dravovel.lhyt.view.pull;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * 自定义Layout，包装了ListView下处理刷新等的逻辑处理
 */
public class XListViewHeader1 extends LinearLayout {
    /** 状态常量：正常、准备、正在刷新 */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private TextView mHintTextView;
    private ImageView mProgressBar;
    private int mState = STATE_NORMAL;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;
    private AnimationDrawable animUp;

    /** 旋转动画时长 */
    private final int ROTATE_ANIM_DURATION = 180;

    /**
     * 构造方法
     * @param context
     */
    public XListViewHeader1(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public XListViewHeader1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private AnimationDrawable animationDrawable = null;
    /**
     * 初始化视图
     * @param context
     */
    private void initView(Context context) {
        // Height 0 means the header starts fully collapsed; setVisiableHeight later edits this
        // same params object.
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, 0); // 布局是Linear布局，默认宽度占满屏，高度为0（即隐藏状态）
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header2, null); // 设置xListView头部视图
        addView(mContainer, lp);
        // When this view is taller than the container, bottom gravity keeps the container against
        // the bottom edge.
        setGravity(Gravity.BOTTOM);
        animUp = (AnimationDrawable) getResources().getDrawable(R.anim.pro);
        // These lookups succeed only because the inflated container was added just above, which
        // puts its ids inside this view.
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview1); // 设置提示视图
        mProgressBar = (ImageView) findViewById(R.id.xlistview_header_progressbar); // 设置进度条视图

        // Both rotations pivot on the centre (0.5 of own width and height); up turns 0 to -180
        // degrees, down turns -180 back to 0, and setFillAfter keeps the end angle once each
        // finishes.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f); // 旋转动画 -- 向上转
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f); // 旋转动画 -- 向下转
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
        // The image resource must be an animation list for the cast below; setOneShot(false) makes
        // it loop until stopped.
        mProgressBar.setImageResource(R.anim.pro);
        animationDrawable = (AnimationDrawable) mProgressBar.getDrawable();

        animationDrawable.setOneShot(false);
    }


    /**
     * 设置状态 -- 0正常模式，1准备模式，2正在刷新模式
     */
    public void setState(int state) {
        if (state == STATE_NORMAL) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mHintTextView.setText("");
        } else {
            // Only STATE_READY makes the image visible; REFRESHING and any unknown value leave it
            // invisible, which keeps its space so the hint does not shift.
            if (state == STATE_REFRESHING) { // 隐藏进度条视图
                mProgressBar.setVisibility(View.INVISIBLE);
            } else if (state == STATE_READY) { // 显示进度条视图
               mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            // READY loads the ready hint from resources, REFRESHING clears it, and any other value
            // keeps the current text.
            switch (state) {
                case STATE_READY: // 显示准备提示文字
                    mHintTextView
                            .setText(R.string.xlistview_header_hint_ready);
                    break;
                case STATE_REFRESHING: // 清空提示文字
                    mHintTextView.setText("");
                    break;
                default:
            }

            mState = state;
        }
    }

    /**
     * 设置头部可见高度，通过此方法，可实现“拉”出或“缩”回头部的操作
     *
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0 because LayoutParams reads -1 as MATCH_PARENT and -2
        // as WRAP_CONTENT; a drag that computes -2 would otherwise expand the header to its full
        // content.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
                .getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * 获取缓存中的头部的实际高度，一般和设置的高度是同一个值
     */
    public int getVisiableHeight() {
        // Returns the height from the last layout pass, so right after setVisiableHeight it can
        // still hold the old value until the view is laid out again.
        return mContainer.getHeight();
    }
}

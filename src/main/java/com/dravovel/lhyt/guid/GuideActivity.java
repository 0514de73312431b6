/*
 * Shows a three-page image guide in a ViewPager and then hands over to MainActivitys with a fixed
 * set of first-launch extras. It leaves the guide in two ways: by tapping the "open" image while
 * it is visible, or by trying to swipe past the last page. Swipe detection uses the pager's scroll
 * states and the misScrolled flag. A drag that ends idle on the last page without ever settling is
 * taken as a swipe beyond the end. That case posts TO_THE_END to the handler, which starts the
 * main screen with a slide animation and finishes the guide.
 */
package com.dravovel.lhyt.guid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.main1.MainActivitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends Activity {
    private final String TAG = getClass().getSimpleName();

    private ViewPager pager;
    private ImageView open;
    /**
     * Filled in onCreate; its length sets how many pages the pager shows.
     */
    private int[] ids = new int[3];//图片的id值
    private List<View> guides;//存储显示的具体内容的view
    private final static int TO_THE_END = 0;//滑动到最后一页
    private final static int LEAVE_FROM_END = 1;//滑动离开最后一页
    /**
     * Cleared when a drag starts and set when the pager settles or goes idle; still false at idle
     * means the drag did not move the page.
     */
    private boolean misScrolled = false;//在页面切换状态检查时使用
    private int curPos = 0;//当前所在页
    /**
     * Built during field initialisation, so it runs on the main thread's looper and its messages
     * are handled there; only TO_THE_END has an effect.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TO_THE_END){
                Intent intent = new Intent(GuideActivity.this,MainActivitys.class);
                intent.putExtra("showHint",true);
                intent.putExtra("startServer",true);
                intent.putExtra("isFirstLogin",true);
                intent.putExtra("isLoginSuc",false);
                intent.putExtra("devlist",true);
                startActivity(intent);
                // Called after startActivity so the slide animation applies to this transition.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                GuideActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.guide);
        guides = new ArrayList<View>();
        ids[0]= R.drawable.guide01;
        ids[1]=R.drawable.guide02;
        ids[2]=R.drawable.guide03;

        for (int i=0;i<ids.length;i++){
            ImageView iv = new ImageView(this);
            iv.setImageResource(ids[i]);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            // FIT_XY stretches each guide image to fill its page.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            guides.add(iv);
        }

        open = (ImageView) findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // A tap only acts when the image is visible, so a hidden image does not leave the
                // guide.
                if (open.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(GuideActivity.this, MainActivitys.class);
                    intent.putExtra("showHint", true);
                    intent.putExtra("startServer", true);
                    intent.putExtra("isFirstLogin", true);
                    intent.putExtra("isLoginSuc", false);
                    intent.putExtra("devlist", true);
                    startActivity(intent);
                    finish();
                }
            }
        });

        GuidePagerAdapter adapter = new GuidePagerAdapter(guides);
        pager = (ViewPager) findViewById(R.id.contentPager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state){
                    // From page 2 a swipe runs DRAGGING (false), SETTLING (true), then IDLE, so
                    // nothing fires; on page 3 a drag left runs DRAGGING (false), then IDLE
                    // directly, so the guide ends.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (pager.getCurrentItem() == (pager.getAdapter().getCount()-1) && !misScrolled){
                            // A zero delay only queues the message, so the intent starts after
                            // this state callback returns.
                            handler.sendEmptyMessageDelayed(TO_THE_END,0);
                        }
                        // Set after idle so a repeated idle with no new drag cannot post a second
                        // message.
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                }
            }
        });
    }

}

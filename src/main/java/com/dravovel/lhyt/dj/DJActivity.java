/*
 * Loads a list of DJ entries through GetDjStudio and shows them in a paging ViewFlow1 carousel.
 * LoadFram inflates the layout, binds the views and starts the request via getDJBeanList. The
 * request callback copies the results into the shared djBeans list and posts SUCCEED or FAIL to
 * the handler. On success the handler builds the adapter and configures the flow; on failure it
 * swaps the data area for the failure layout. onResume sets a special title on the top view, and
 * onDestroy cancels it.
 */
package com.dravovel.lhyt.dj;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dj.bean.DJBean;
import com.dravovel.lhyt.dj.bean.DJStudioBean;
import com.dravovel.lhyt.dj.util.GetDjStudio;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.CircleFlowIndicator1;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.ViewFlow1;

import java.util.ArrayList;
import java.util.List;

public class DJActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ViewFlow1 viewFlow1;
    private TopView single_top_view;
    private List<DJBean> djBeans = new ArrayList<DJBean>();
    private ViewFlowAdapter adapter;
    private RelativeLayout relat_data;
    private LinearLayout scyt_choiceness_load_fail_lly;
    private ImageView musichtml_back_html;

    private static final int SUCCEED = 1000;
    private static final int FAIL = 1001;
    /**
     * The Handler is created with the activity's looper, so these view updates run on that thread
     * whichever thread the GetDjStudio callback arrives on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCEED:
                    relat_data.setVisibility(View.VISIBLE);
                    scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
                    MyLog.i("server_port", "1000>>shdahs");
                    CircleFlowIndicator1 flowIndicator = (CircleFlowIndicator1) findViewById(R.id.viewflowindic);
                    // The entry count drives both the side buffer and the starting position; for
                    // example, 5 entries give a side buffer of 5 and an initial selection of 5000,
                    // while 0 entries give 0 for both.
                    int adNum = djBeans.size();
                    adapter = new ViewFlowAdapter(DJActivity.this, djBeans);
                    // The adapter reports a direction code, and the flow moves one position from
                    // its current selection.
                    adapter.setAdapterListener(new ViewFlowAdapter.SetViewFlowAdapterListener() {
                        @Override
                        public void setPosition(int type) {
                            // 0 steps back one page, 1 steps forward one page
                            if (type == 0) {
                                viewFlow1.setSelection(viewFlow1.getSelectedItemPosition() - 1);
                            } else if (type == 1) {
                                viewFlow1.setSelection(viewFlow1.getSelectedItemPosition() + 1);
                            }
                        }
                    });
                    viewFlow1.setAdapter(adapter);
                    viewFlow1.setmSideBuffer(adNum);
                    viewFlow1.setOnItemClickListener(DJActivity.this);
                    viewFlow1.setFlowIndicator(flowIndicator);
                    // start far from index 0 so the flow can scroll in both directions
                    viewFlow1.setSelection(adNum * 1000);
                    viewFlow1.setFocusable(true);
                    viewFlow1.setFocusableInTouchMode(true);
                    viewFlow1.requestFocus();
                    break;
                case FAIL:
                    // On failure the data area is hidden and the failure layout is shown instead,
                    // the reverse of the SUCCEED branch.
                    relat_data.setVisibility(View.GONE);
                    scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void setId() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.dj_one_activity);
        viewFlow1 = (ViewFlow1) findViewById(R.id.viewflow);
        single_top_view = (TopView) findViewById(R.id.single_top_view);
        relat_data = (RelativeLayout) findViewById(R.id.relat_data);
        scyt_choiceness_load_fail_lly = (LinearLayout) findViewById(R.id.scyt_choiceness_load_fail_lly);
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);
        getDJBeanList();
    }

    @Override
    protected void InitView() {

    }

    private void getDJBeanList() {
        // Skips showing a second wait dialog when one is already on screen.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中...");
        }
        GetDjStudio djStudio = new GetDjStudio();
        djStudio.setDjStudioListener(new GetDjStudio.GetDjStudioListener() {
            @Override
            public void setDjStudioPost(DJStudioBean dJStudioBean, boolean isSucceed) {
            }

            @Override
            public void setDjStudioGet(List<DJBean> djBeans, boolean isSucceed) {
                if (isSucceed) {
                    // The list is cleared before copying so that a repeated fetch replaces the
                    // entries rather than appending to them. The same list instance is later
                    // passed to the adapter.
                    DJActivity.this.djBeans.clear();
                    DJActivity.this.djBeans.addAll(djBeans);
                    handler.sendEmptyMessage(SUCCEED);
                } else {
                    handler.sendEmptyMessage(FAIL);
                }

                // The wait dialog is dismissed after either outcome, so a failed request does not
                // leave it showing.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }
        });
        djStudio.sendDjStudioGet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        // single_top_view is only assigned in LoadFram, so the check skips the title if that
        // method has not yet run.
        if (single_top_view != null) {
            single_top_view.setSpecial("热推电台");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the special title that onResume set on the top view.
        single_top_view.setSpecialCancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image is the only click target registered, and it closes the activity.
            case R.id.musichtml_back_html:
                finish();
                break;
        }
    }
}

/*
 * Lazily loads the DJ banner list once per created view and shows it in a ViewFlow2 carousel.
 * Loading starts the first time the fragment is visible after onCreateView, either from onResume
 * with the visible hint set or from setUserVisibleHint(true). The isInit flag makes this a
 * one-shot load. getDJBeanList shows a wait dialog and sends a GetDjStudio request. Its listener
 * copies the result into djBeans and posts SUCCEED or FAILURE to the handler. The handler then
 * either builds the adapter and configures the carousel or shows the failure layout.
 */
package com.dravovel.lhyt.dj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dj.bean.DJBean;
import com.dravovel.lhyt.dj.bean.DJStudioBean;
import com.dravovel.lhyt.dj.util.GetDjStudio;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.CircleFlowIndicator2;
import com.dravovel.lhyt.view.ViewFlow2;

import java.util.ArrayList;
import java.util.List;

/**
 * DJ fragment
 */
public class DJFragment extends CFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ViewFlow2 viewFlow1;
	private CircleFlowIndicator2 flowIndicator; 
	private RelativeLayout relat_data;
	/**
	 * This same list object is handed to ViewFlowAdapter, so it is refilled in place rather than
	 * replaced.
	 */
	private List<DJBean> djBeans=new ArrayList<DJBean>();
	/**
	 * Set in onCreateView and cleared by showData, so each created view triggers at most one
	 * request.
	 */
	private boolean isInit;

	private LinearLayout scyt_choiceness_load_fail_lly;

	private ViewFlowAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.dj_one_fragment,null);
		isInit=true;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LoadFram(view);
		super.onViewCreated(view, savedInstanceState);
	}

	protected  void LoadFram(View view) {
		viewFlow1=(ViewFlow2) view.findViewById(R.id.viewflow);
		relat_data = (RelativeLayout) view.findViewById(R.id.relat_data);
		scyt_choiceness_load_fail_lly=(LinearLayout) view.findViewById(R.id.scyt_choiceness_load_fail_lly);
		flowIndicator = (CircleFlowIndicator2) view.findViewById(R.id.viewflowindic);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
	
	private void getDJBeanList() {
		// The check avoids stacking a second wait dialog if one is already showing.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(getActivity(), "加载中...");
		}
		GetDjStudio djStudio=new GetDjStudio();
		djStudio.setDjStudioListener(new DjStudioListener());
		djStudio.sendDjStudioGet();
	}
	private class DjStudioListener implements GetDjStudio.GetDjStudioListener{

		@Override
		public void setDjStudioPost(DJStudioBean dJStudioBean, boolean isSucceed) {
		}

		@Override
		public void setDjStudioGet(List<DJBean> djBeans, boolean isSucceed) {
			if (isSucceed) {
				// clear plus addAll keeps the list instance the adapter holds while swapping its
				// contents.
				DJFragment.this.djBeans.clear();
				DJFragment.this.djBeans.addAll(djBeans);
				handler.sendEmptyMessage(SUCCEED);//显示数据
			}else {
				handler.sendEmptyMessage(FAILURE);
			}
			// The dialog is dismissed on both success and failure.
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}

		}

	}
	private final int SUCCEED=1000,FAILURE=1001;

	/**
	 * The listener posts here instead of changing views itself, so view updates run on this
	 * handler's looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCEED://请求到数据广告图的数据，显示

				relat_data.setVisibility(View.VISIBLE);
				scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
				MyLog.i("server_port","1000>>shdahs");

				// For example, with 5 beans adNum is 5. The side buffer becomes 5 and the initial
				// selection becomes 5000.
				int adNum=djBeans.size();
				adapter= new  ViewFlowAdapter(getActivity(), djBeans);
				adapter.setAdapterListener(new ViewFlowAdapter.SetViewFlowAdapterListener() {
					@Override
					public void setPosition(int type) {
						// The adapter reports arrow taps: type 0 steps the carousel back one item,
						// type 1 forward one; other values do nothing.
						if (type==0) {
							viewFlow1.setSelection(viewFlow1.getSelectedItemPosition()-1);

						}
						else if (type==1) {
							viewFlow1.setSelection(viewFlow1.getSelectedItemPosition()+1);
						}

					}
				});
				viewFlow1.setAdapter(adapter);
				viewFlow1.setmSideBuffer(adNum);
				viewFlow1.setOnItemClickListener(DJFragment.this);
				viewFlow1.setFlowIndicator(flowIndicator);
				// The starting index is adNum times 1000, always a multiple of the item count. It
				// is 0 when the list is empty.
				viewFlow1.setSelection(adNum*1000);
				viewFlow1.setFocusable(true);
				viewFlow1.setFocusableInTouchMode(true);
				viewFlow1.requestFocus();

				break;
			case FAILURE://无广告图数据，隐藏广告图的区域
				relat_data.setVisibility(View.GONE);
				scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		// onResume loads only when the fragment is marked visible to the user.
		if (getUserVisibleHint()) {
			showData();
		}
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// If this arrives before onCreateView, isInit is still false and nothing loads. onResume
		// then starts the load, provided the hint is set.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		}
	}
	
	private void showData() {
		if (isInit) {
			isInit=false;
			getDJBeanList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}

/*
 * Feeds a list of banner entries to an Android adapter view as an endless, repeating strip of
 * images that open content when clicked. The adapter reports an effectively unbounded count, and
 * getView maps each position back into the list by modulo. Each view loads one image through the
 * shared image loader and gets a click listener. The listener first records the click, then uses
 * the banner's link type to open a single-album screen, an in-app web page built from the link
 * address, or a promoter click.
 */
package com.dravovel.lhyt.classifycontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.StringUtils;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.largeimage.LargeImage;

import java.util.List;

public class ClassifyAdAdapter extends BaseAdapter {
	private List<BannerMode> mainAdList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private Activity mContext;
	/**
	 * The largeImage, promoter and slotId fields are used only when a banner with link type "11"
	 * is clicked.
	 */
	private LargeImage largeImage;
	private Promoter promoter;
	private String slotId;
	/**
	 * Keeps the caller's list reference, so later changes to that list show up on the next getView
	 * call.
	 */
	public ClassifyAdAdapter(Activity context,LargeImage largeImage,Promoter promoter,
			List<BannerMode> mainAdList,String slotId) {
		mContext = context;
		this.largeImage = largeImage;
		this.promoter = promoter;
		this.mainAdList = mainAdList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.slotId = slotId;
	}

	public int getCount() {
		// A count of Integer.MAX_VALUE lets the strip scroll without end; getView wraps positions
		// onto the real list.
		return Integer.MAX_VALUE;
	}
	public Object getItem(int position) {
		// Returns the position itself, not the banner at that position.
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view when one is given and only inflates image_item otherwise.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
			
		}
		// With a null or empty list the view is returned as it is, so a recycled view keeps its
		// earlier image and click listener.
		if(mainAdList != null && mainAdList.size() > 0){
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
			// Wraps the position onto the list, for example position 7 with 3 banners gives index
			// 1.
			final BannerMode mainAd = mainAdList.get(position%mainAdList.size());
			
			String headurl = mainAd.getUrl();
			
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int iScreenWidth = dm.widthPixels;//获取手机屏幕的宽度
			
			// A width of exactly 500 fails both the first and second tests and falls through to
			// the else branch.
			if(iScreenWidth<500){
				
				headurl = mainAd.getAndroidMin();
				
			}else if(iScreenWidth>500&&iScreenWidth<850){
				
				headurl = mainAd.getAndroidMedi();
				
			}else{
				
				headurl = mainAd.getAndroidMax();
				
			}
			
			// Uses the largest Android variant as the image and falls back to the plain url when
			// that variant is empty.
			String logoUrl = mainAd.getAndroidMax();
			if(StringUtils.isEmpty(logoUrl)){
				logoUrl = mainAd.getUrl();
			}
			// Compares the raw position, so this only matches the first pass through the list;
			// with 3 banners, position 2 uses the plain url when the last banner's link type is
			// "11".
			if(position == mainAdList.size()-1){
				if("11".equals(mainAdList.get(mainAdList.size()-1).getLinkType())){
					logoUrl = mainAdList.get(position).getUrl();
				}
			}
			
			mImageLoader = ImageLoader.getInstance(mContext); 
			// An empty address starts no load, so the view keeps whatever image it already showed.
			if(!StringUtils.isEmpty(logoUrl)){
				mImageLoader.addTask(logoUrl, imageView);
			}
			
			// The listener captures this position's banner, so a recycled view always acts on the
			// banner it was last bound to.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Records every click, including clicks whose link type matches none of the
					// branches below and so open nothing.
					UploadUserAction.UploadAction("0", mainAd.getId(),mainAd.getPrividerCode(),"4","ClassifyAdAdapter");
					if("1".equals(mainAd.getLinkType())){
						
						Intent singleIntent=new Intent(mContext, SingleActivity.class);
						singleIntent.putExtra("zjId", mainAd.getColumnId());
						singleIntent.putExtra("zjName", "");
						singleIntent.putExtra("zjPic", "");
						singleIntent.putExtra("providerCode", mainAd.getPrividerCode());
						singleIntent.putExtra("providerName", "");
						singleIntent.putExtra("titleName", "");
						singleIntent.putExtra("providerType", "");
						singleIntent.putExtra("providerLogo", "-2");
						singleIntent.putExtra("clumnId", mainAd.getColumnId());
						singleIntent.putExtra("isTab", true);
						mContext.startActivity(singleIntent);
						
					}else if("2".equals(mainAd.getLinkType())){
						
						String linkUrl = mainAd.getLinkUrl();
						// Checks whether the link contains the placeholder marker that is later
						// swapped for the user's phone number.
						boolean isOk= StringUtils.isHave(linkUrl,"linker2583781229caodan001");
						// The link is compared with the current psBean's URL info; on a match the
						// page title comes from psBean and the type extra is "3".
						if (Constants.psBean != null && Constants.psBean.getUrlInfo() != null && mainAd.getLinkUrl().equals(Constants.psBean.getUrlInfo())) {
							if(isOk){
								// String.replace swaps every occurrence of the marker; when no
								// user is logged in, the link is opened unchanged, marker
								// included.
								if(Constants.isLogin && Constants.userMode != null){
									//替换URL中传入手机号码
									linkUrl = mainAd.getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
								}else{
									linkUrl = mainAd.getLinkUrl();
								}
								Intent intentUrl = new Intent(mContext, MusicHtmlActivity.class);
								intentUrl.putExtra("htmlurl", linkUrl);
								intentUrl.putExtra("htmltitle",Constants.psBean.getName());
								intentUrl.putExtra("type", "3");
								mContext.startActivity(intentUrl);
							}else{
								// Without the marker this page also carries linktype "4".
								Intent intentUrl = new Intent(mContext, MusicHtmlActivity.class);
								intentUrl.putExtra("htmlurl", mainAd.getLinkUrl());
								intentUrl.putExtra("htmltitle",Constants.psBean.getName());
								intentUrl.putExtra("linktype", "4");
								intentUrl.putExtra("type", "3");
								mContext.startActivity(intentUrl);
							}
						} else {
							// For links that do not match psBean, the title comes from the banner,
							// and pages with the marker also get ts_type "1".
							if(isOk){
								Intent tsIntent = new Intent(mContext, MusicHtmlActivity.class);
								if(Constants.isLogin && Constants.userMode != null){
									//替换URL中传入手机号码
									linkUrl = mainAd.getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
								}else{
									linkUrl = mainAd.getLinkUrl();
								}
								tsIntent.putExtra("htmlurl", linkUrl);
								tsIntent.putExtra("htmltitle", mainAd.getTitle());//title
								tsIntent.putExtra("providerLogo", "-2");
								tsIntent.putExtra("ts_type", "1");
								mContext.startActivity(tsIntent);
							}else{
								Intent intentUrl = new Intent(mContext, MusicHtmlActivity.class);
								intentUrl.putExtra("htmlurl", mainAd.getLinkUrl());
								intentUrl.putExtra("htmltitle", mainAd.getTitle());//title
								intentUrl.putExtra("providerLogo", "-2");
								mContext.startActivity(intentUrl);
							}
						}
						
					}else if("3".equals(mainAd.getLinkType())){

						Intent activityintent = new Intent(mContext, MusicHtmlActivity.class);
						// Builds the address from the base address, for example a linkUrl of
						// "a/b.html" becomes BaseAddr + "/a/b.html".
						String Url = HttpClentLinkNet.BaseAddr+"/"+mainAd.getLinkUrl();
						activityintent.putExtra("htmlurl",Url);// url
						activityintent.putExtra("htmltitle", mainAd.getTitle());//title
						activityintent.putExtra("providerLogo", "-2");
						mContext.startActivity(activityintent);
						
					}else if("4".equals(mainAd.getLinkType())){

						// 跳往活动
						String activityurl = HttpClentLinkNet.BaseAddr+"/"+mainAd.getLinkUrl();
						// Opens an event page identified by the column id, with type "2" and
						// linktype "4".
						Intent newactivityIntent = new Intent(mContext, MusicHtmlActivity.class);
						newactivityIntent.putExtra("htmlurl",activityurl);// url
						newactivityIntent.putExtra("htmltitle", mainAd.getTitle());//title
						newactivityIntent.putExtra("providerLogo", "-2");
						newactivityIntent.putExtra("eventid",mainAd.getColumnId());//活动ID
						newactivityIntent.putExtra("imgurl", mainAd.getUrl());//活动图片
						newactivityIntent.putExtra("linktype","4");//linkType
						newactivityIntent.putExtra("time", "");//活动时间
						newactivityIntent.putExtra("type", "2");
						mContext.startActivity(newactivityIntent);
						
					}else if("5".equals(mainAd.getLinkType())){

						// 跳往活动
						String activityurl = HttpClentLinkNet.BaseAddr+"/"+mainAd.getLinkUrl();
						// Same as type "4" except that the banner id is the event id, the type is
						// "1" and no linktype is sent.
						Intent newactivityIntent = new Intent(mContext, MusicHtmlActivity.class);
						newactivityIntent.putExtra("htmlurl",activityurl);// url
						newactivityIntent.putExtra("htmltitle", mainAd.getTitle());//title
						newactivityIntent.putExtra("providerLogo", "-2");
						newactivityIntent.putExtra("eventid",mainAd.getId());//专辑ID
						newactivityIntent.putExtra("imgurl", mainAd.getUrl());//专辑图片
						newactivityIntent.putExtra("time", "");//活动时间
						newactivityIntent.putExtra("type", "1");
						mContext.startActivity(newactivityIntent);
						
					}else if("-4".equals(mainAd.getLinkType())){
						
						// Mirrors type "4" but uses linkUrl as a full address and sends no
						// linktype.
						String linkUrl = mainAd.getLinkUrl();
						Intent intentUrl = new Intent(mContext, MusicHtmlActivity.class);
						intentUrl.putExtra("htmlurl", linkUrl);
						intentUrl.putExtra("htmltitle", mainAd.getTitle());//title
						intentUrl.putExtra("providerLogo", "-2");
						intentUrl.putExtra("eventid",mainAd.getColumnId());//活动ID
						intentUrl.putExtra("imgurl", mainAd.getUrl());//活动图片
						intentUrl.putExtra("time", "");//活动时间
						intentUrl.putExtra("type", "2");
						mContext.startActivity(intentUrl);
						
					}else if("-5".equals(mainAd.getLinkType())){
						
						// Mirrors type "5" but uses linkUrl as a full address.
						String linkUrl = mainAd.getLinkUrl();
						Intent intentUrl = new Intent(mContext, MusicHtmlActivity.class);
						intentUrl.putExtra("htmlurl", linkUrl);
						intentUrl.putExtra("htmltitle", mainAd.getTitle());//title
						intentUrl.putExtra("providerLogo", "-2");
						intentUrl.putExtra("eventid",mainAd.getId());//专辑ID
						intentUrl.putExtra("imgurl", mainAd.getUrl());//专辑图片
						intentUrl.putExtra("time", "");//活动时间
						intentUrl.putExtra("type", "1");
						mContext.startActivity(intentUrl);
						
					}else if("11".equals(mainAd.getLinkType())){
						// Reports the ad slot first, then passes the click to the promoter's data
						// service.
						UploadUserAction.SendAdvertiseAdd(slotId, "");
						largeImage.getDataService(mContext).clickOnPromoter(mContext, promoter);
					}
				}
			});
		}
		return convertView;
	}

	private void loginInfo() {
		// Opens the login screen with the activity_open enter animation and no exit animation.
		Intent intent = new Intent(mContext, LoginsActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.activity_open, 0);
	}

}

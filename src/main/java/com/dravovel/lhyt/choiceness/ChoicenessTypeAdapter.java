/*
 * Builds the rows of a sectioned list in which each row shows one ChoicenessTypeMode: a title, a
 * "more" header, and the section's albums in either a grid or a nested list. Row views are
 * recycled through ViewHolder, and outside the banner case every bind creates a new inner adapter
 * and new click listeners that capture the row position, section type string and album list.
 * Header and album clicks first report the action through UploadUserAction, then branch on the
 * type string to open an activity with intent extras. Play requests from the inner adapters and
 * from type "5" list rows go to the MZhuanJiPaly given to setZhuanJiPlay. Position 2 can show a
 * Munion banner instead of content, and position 0 in list layout can get a feed advert row.
 */
package com.dravovel.lhyt.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.classifycontent.AlbumMode;
import com.dravovel.lhyt.classifycontent.ClassifyContentActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.eventlist.EventListActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.jincai.MyGridView;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.photonews.PhotoNewsActivity;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.zhuanji.ZhuanJiActivity;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.List;

/**
 * Row adapter over the section list; the Activity is kept because every click path launches its
 * target with context.startActivity.
 */
public class ChoicenessTypeAdapter extends BaseAdapter {

	private List<ChoicenessTypeMode> tyList;
	private Activity context;
	private LayoutInflater layoutInflater;
	private ChoicenessListViewAdapter listViewAdapter;
	private ChoicenessGridViewAdapter itemAdapter;
	/**
	 * Play callback read at click time, not at bind time, so a receiver set after the rows are
	 * bound is still used.
	 */
	private MZhuanJiPaly zhuanJiPlay;
	/**
	 * Receives play requests forwarded from both inner adapters and from type "5" list row clicks.
	 */
	public interface MZhuanJiPaly {
		void play(AlbumMode jc, View view);

		void refresh();
	}
	private ImageLoader imgLoader;
	/**
	 * Feed advert source; only the list row at position 0 uses it, and only when it is non-null.
	 */
	private Feed feed;
	private String slotId;
	/**
	 * Album last clicked in any grid or list; every handler that reads it assigns it first, so no
	 * value carries over between clicks.
	 */
	private AlbumMode jci;
	/**
	 * The list is held by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public ChoicenessTypeAdapter(Activity con,String slotId,Feed feed,List<ChoicenessTypeMode> list) {
		this.context = con;
		this.slotId=slotId;
		this.feed=feed;
		this.layoutInflater = LayoutInflater.from(con);
		tyList = list;
		imgLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return tyList.size();
	}

	@Override
	public Object getItem(int position) {
		return tyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row view is first inflated. A recycled convertView has
		// its holder read back, and every row is then bound to the section at this position.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied to the row.
			convertView = layoutInflater.inflate(R.layout.choiceness_type_item, null);
			viewHolder.no_advertisement=(LinearLayout) convertView.findViewById(R.id.no_advertisement);
			viewHolder.choiceName=(TextView) convertView.findViewById(R.id.choice_title_txt);		
			viewHolder.choiceMore=(TextView) convertView.findViewById(R.id.choice_con_more);		
			viewHolder.choice_more=(RelativeLayout) convertView.findViewById(R.id.choice_more);
			viewHolder.choiceGridView=(MyGridView) convertView.findViewById(R.id.choiceness_content_gridview);
			viewHolder.listView=(NewListView) convertView.findViewById(R.id.choiceness_content_listview);
			viewHolder.bannerParent = (MunionBannerView) convertView.findViewById(R.id.bannerParent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.choiceName.setText(tyList.get(position).getName());
			// Banner case: the row at position 2 whose section type is "11", when slotId is
			// non-empty. Only the banner is set up in this branch; the header listener, grid and
			// list are not bound here.
			if(position==2&&tyList.get(position).getType().equals("11")&&!slotId.equals("")){
				viewHolder.bannerParent.setVisibility(View.VISIBLE);
				viewHolder.no_advertisement.setVisibility(View.GONE);
				viewHolder.bannerParent.setMunionId(slotId);
				viewHolder.bannerParent.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {
					
					@Override
					public void onClick() {
						// A banner click is reported against the same slotId the banner was given.
						UploadUserAction.SendAdvertiseAdd(slotId, "");
						MyLog.i("server_port", "bannerView状态>>>显示");	
					}
				});
				
			}else{
				// Every other row hides the banner and shows the normal section content.
				viewHolder.bannerParent.setVisibility(View.GONE);
				viewHolder.no_advertisement.setVisibility(View.VISIBLE);
			
			
			viewHolder.choice_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type, name and id are read from tyList at click time using the captured
					// position, so they reflect the list's contents when clicked.
					String type=tyList.get(position).getType();
					String name=tyList.get(position).getName();
					tyList.get(position).getChanneled();
					String categoryid=tyList.get(position).getCategoryId();
					
					// The header click is reported with the section id before any navigation.
					UploadUserAction.UploadAction("", tyList.get(position).getId(),"" , "13","ChoicenessTypeAdapter_1");					
//					3:event;
//					4:IMG;
//					5:RADIO_LIVE;
//					6：localCloumn；
					if("1".equals(type)){
						Intent intent = new Intent(context,ClassifyContentActivity.class);
						intent.putExtra("classifyTitle", name);
						intent.putExtra("channelId", categoryid);		
						context.startActivity(intent);	
					
					}
					else if("2".equals(type)){
						// Types "2" and "6" open the same screen with the same extras; "6" adds
						// only localCloumn set to true.
						Intent intent = new Intent(context,ZhuanJiActivity.class);
						intent.putExtra("fromtab", true);
						intent.putExtra("atypeId", categoryid);
						intent.putExtra("firstin", true);
						intent.putExtra("titleName", name);
						intent.putExtra("providerType", "");
						intent.putExtra("providerCode", "-2");
						intent.putExtra("providerLogo", "");				
						intent.putExtra("noshare", true);				
						intent.putExtra("ids", tyList.get(position).getId());				
						context.startActivity(intent);					
					}
					else if("3".equals(type)){
						Intent intent = new Intent(context, EventListActivity.class);
						intent.putExtra("categoryId", categoryid);
						intent.putExtra("titleName", name);
						intent.putExtra("ids", tyList.get(position).getId());				
						context.startActivity(intent);	
						
					}else if("4".equals(type)){
						Intent intent = new Intent(context, PhotoNewsActivity.class);
						intent.putExtra("categoryId", categoryid);
						intent.putExtra("titleName", name);					
						context.startActivity(intent);	
						
					}else if("5".equals(type)){
						// The header of a type "5" section opens only when its album list is
						// non-null, non-empty and has a non-null first entry, whose provider id
						// becomes providerCode.
						if(tyList.get(position).getAlbumlist()!=null){
						if(!tyList.get(position).getAlbumlist().isEmpty()&&tyList.get(position).getAlbumlist().get(0)!=null){
						Intent intent = new Intent(context,
								ZhiBoGridViewActivity.class);
						intent.putExtra("providerCode", tyList.get(position).getAlbumlist().get(0).getProviderId());
						intent.putExtra("titleName", name);
						context.startActivity(intent);
						}}
					}
					else if("6".equals(type)){
						Intent intent = new Intent(context, ZhuanJiActivity.class);
						intent.putExtra("fromtab", true);
						intent.putExtra("atypeId", categoryid);
						intent.putExtra("firstin", true);
						intent.putExtra("titleName", name);
						intent.putExtra("providerType", "");
						intent.putExtra("providerCode", "-2");
						intent.putExtra("providerLogo", "");	
						intent.putExtra("noshare", true);	
						intent.putExtra("localCloumn", true);
						intent.putExtra("ids", tyList.get(position).getId());		
						context.startActivity(intent);						
					}				
				}
			});					
			// The same list reference is used by the placeholder append below and by both click
			// handlers, so row positions index into it directly.
			final List<AlbumMode> itemlist = tyList.get(position)
					.getAlbumlist();	
			tyList.get(position).getName();
			final String type=tyList.get(position).getType();
			// Layout value "0" selects the grid; any other value selects the nested list.
			if (tyList.get(position).getLatout().equals("0")) {
				viewHolder.choiceGridView.setVisibility(View.VISIBLE);
				viewHolder.listView.setVisibility(View.GONE);			
				// A new grid adapter is made on every bind, so the field holds only the adapter of
				// the row bound last.
				itemAdapter = new ChoicenessGridViewAdapter(context,
						itemlist, type,tyList.get(position).getId());
									
				viewHolder.choiceGridView.setAdapter(itemAdapter);			
				viewHolder.choiceGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int pos, long id) {
						
						// The clicked album comes from the grid's current adapter at click time
						// rather than from itemlist.
						jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
								.getAdapter()).getItem(pos);
						// Types "1", "6" and "2" report the album id; the rest report the entry's
						// own id.
						if("1".equals(type)||"6".equals(type)||"2".equals(type)){
							UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getAlbumId(),jci.getProviderId() , "13","ChoicenessTypeAdapter_1");
						}else{
							UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getId(),jci.getProviderId() , "13","ChoicenessTypeAdapter_1");
							
						}
	/*					3:event;
						4:IMG;
						6：localCloumn；
						*/

						if("1".equals(type)||"6".equals(type)||"2".equals(type)){
							jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
									.getAdapter()).getItem(pos);
							Intent intent = new Intent(context, SingleActivity.class);
							intent.putExtra("zjId", jci.getAlbumId());
							intent.putExtra("zjName", jci.getAlbumName());		
							intent.putExtra("zjPic", "");		
							intent.putExtra("providerCode", jci.getProviderId());
							intent.putExtra("titleName", "");		
							intent.putExtra("providerType", "");		
							intent.putExtra("providerName", jci.getProviderName());		
							intent.putExtra("providerLogo", "-2");		
							intent.putExtra("clumnId", jci.getAlbumId());					
							intent.putExtra("isTab", true);		
							// A second report is sent for the album being opened, in addition to
							// the one above.
							UploadUserAction.UploadAction("0", jci.getAlbumId(),jci.getProviderId() , "3","ChoicenessTypeAdapter_1","5");
							context.startActivity(intent);


						}else if("3".equals(type)){
							jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
									.getAdapter()).getItem(pos);
							// Logged-in users get their phone appended as an extra path segment.
							// For example, linkUrl 42 gives BaseAddr +
							// "/radio/coampaign_detail/42/" + phone; without login the URL ends at
							// 42.
							if (Constants.isLogin
									&& Constants.userMode != null) {
								String phone = Constants.userMode.getPhone();
								String url = HttpClentLinkNet.BaseAddr
										+ "/radio/coampaign_detail/"
										+ jci.getLinkUrl() + "/" + phone;
								Intent intent = new Intent(
										context,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", url);
								intent
								.putExtra(
										"htmltitle",
										jci.getAlbumName());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("eventid", jci.getId());
								intent.putExtra("imgurl", jci.getLogo());
								intent.putExtra("time",
										jci.getCreateTime());
								intent.putExtra("type", "2");
								context.startActivity(intent);
							} else {
								String url = HttpClentLinkNet.BaseAddr
										+ "/radio/coampaign_detail/"
										+ jci.getLinkUrl();
								Intent intent = new Intent(
										context,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", url);
								intent
								.putExtra(
										"htmltitle",
										jci.getAlbumName());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("eventid", jci.getId());
								intent.putExtra("imgurl", jci.getLogo());
								intent.putExtra("time",
										jci.getCreateTime());
								intent.putExtra("type", "2");
								context.startActivity(intent);
							}
						}
						else if("4".equals(type)){
							jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
									.getAdapter()).getItem(pos);
							String url = "";
							// An album of type "3" holds a path joined to BaseAddr, one of type
							// "-3" holds a full URL used unchanged, and any other type leaves url
							// empty while the page still opens.
							if (jci.getType().equals("3")) {
								url = HttpClentLinkNet.BaseAddr
										+ jci.getLinkUrl();
							} else if (jci.getType().equals("-3")) {
								url = jci.getLinkUrl();
							}
							Intent intent = new Intent(context,
									MusicHtmlActivity.class);
							intent.putExtra("htmlurl", url);
							intent.putExtra("htmltitle", jci.getAlbumName());
							intent.putExtra("providerLogo", "-2");
							intent.putExtra("eventid", jci.getId());
							intent.putExtra("imgurl", jci.getLogo());
							intent.putExtra("time", jci.getCreateTime());
							intent.putExtra("type", "1");
							context.startActivity(intent);

						}

					
									
					}
				});

			// The grid needs no type "5" click branch because grid play requests arrive through
			// the callback set below.
			itemAdapter.notifyDataSetChanged();
			// The callback forwards to zhuanJiPlay, which is read when play happens, so the outer
			// receiver must be set by then.
			itemAdapter
					.setZhuanJiPlay(new ChoicenessGridViewAdapter.IZhuanJiPaly() {
						@Override
						public void play(AlbumMode jc, View view) {
								zhuanJiPlay.play(jc, view);

						}
					});
			} else {
				viewHolder.choiceGridView.setVisibility(View.GONE);
				viewHolder.listView.setVisibility(View.VISIBLE);	
				// The feed row is offered only at position 0, and only when a feed was passed to
				// the constructor.
				if(position==0&&feed!=null){
					// The last album of type "11" marks the advert placeholder already added,
					// which prevents a second one on a later bind. An empty itemlist gets the
					// placeholder appended.
					if(!itemlist.isEmpty()&&itemlist.get(itemlist.size()-1).getType().equals("11")){
						listViewAdapter = new ChoicenessListViewAdapter(context,
								itemlist, type,feed,tyList.get(position).getId());
					}else{
						// Append a placeholder entry for the feed advertisement
						AlbumMode mode=new AlbumMode();
						mode.setType("11");
						itemlist.add(mode);
						listViewAdapter = new ChoicenessListViewAdapter(context,
								itemlist, type,feed,tyList.get(position).getId());	
					}
						
	

				}else{
					// Every other list row is built with a null feed, so it gets no advert
					// placeholder.
					listViewAdapter = new ChoicenessListViewAdapter(context,
							itemlist, type,null,tyList.get(position).getId());
				}
				viewHolder.listView.setAdapter(listViewAdapter);
				viewHolder.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(android.widget.AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {

						// Rows of type "11" are the feed advertisement. A click there is reported
						// against the feed's slot and opens the first promoter the feed holds; with
						// no promoter loaded nothing opens.
						if(itemlist.get(arg2).getType().equals("11")){
							Log.i("Feeds", String.format("推广位[%s]的广告", "111111"));
							UploadUserAction.SendAdvertiseAdd(feed.getSlotId(), "");
							// With no promoters loaded, the click is still reported but nothing
							// opens.
							if(!feed.getPromoters().isEmpty()){
								feed.clickOnPromoter(context, (Promoter) feed.getPromoters().get(0));
							}
							
						}else{
							jci = (AlbumMode) ((ChoicenessListViewAdapter) arg0
									.getAdapter()).getItem(arg2);
							// Same id choice as in the grid handler: album id for types "1", "6"
							// and "2", the entry's id otherwise.
							if("1".equals(type)||"6".equals(type)||"2".equals(type)){
								UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getAlbumId(),jci.getProviderId() , "13","ChoicenessTypeAdapter_1");
							}else{
								UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getId(),jci.getProviderId() , "13","ChoicenessTypeAdapter_1");
								
							}
/*							3:event;
							4:IMG;
							5:RADIO_LIVE;
							6：localCloumn；
							*/
							if("1".equals(type)||"6".equals(type)||"2".equals(type)){

								jci = (AlbumMode) ((ChoicenessListViewAdapter) arg0
										.getAdapter()).getItem(arg2);
								Intent intent = new Intent(context, SingleActivity.class);
								intent.putExtra("zjId", jci.getAlbumId());
								intent.putExtra("zjName", jci.getAlbumName());		
								intent.putExtra("zjPic", "");		
								intent.putExtra("providerCode", jci.getProviderId());
								intent.putExtra("titleName", "");		
								intent.putExtra("providerType", "");		
								intent.putExtra("providerName", jci.getProviderName());		
								intent.putExtra("providerLogo", "-2");		
								intent.putExtra("clumnId", jci.getAlbumId());					
								intent.putExtra("isTab", true);		
								// This second report carries the tag ChoicenessTypeAdapter_2,
								// which distinguishes list opens from grid opens.
								UploadUserAction.UploadAction("0", jci.getAlbumId(),jci.getProviderId() , "3","ChoicenessTypeAdapter_2","5");
								context.startActivity(intent);

							}else if("3".equals(type)){
								jci = (AlbumMode) ((ChoicenessListViewAdapter) arg0
										.getAdapter()).getItem(arg2);
								if (Constants.isLogin
										&& Constants.userMode != null) {
									String phone = Constants.userMode.getPhone();
									// As in the grid handler, linkUrl is the event id under the
									// campaign path.
									String url = HttpClentLinkNet.BaseAddr
											+ "/radio/coampaign_detail/"
											+ jci.getLinkUrl() + "/" + phone;
									Intent intent = new Intent(
											context,
											MusicHtmlActivity.class);
									intent.putExtra("htmlurl", url);
									intent
									.putExtra(
											"htmltitle",
											jci.getAlbumName());
									intent.putExtra("providerLogo", "-2");
									intent.putExtra("eventid", jci.getId());
									intent.putExtra("imgurl", jci.getLogo());
									intent.putExtra("time",
											jci.getCreateTime());
									intent.putExtra("type", "2");
									context.startActivity(intent);
								} else {
									String url = HttpClentLinkNet.BaseAddr
											+ "/radio/coampaign_detail/"
											+ jci.getLinkUrl();
									Intent intent = new Intent(
											context,
											MusicHtmlActivity.class);
									intent.putExtra("htmlurl", url);
									intent
									.putExtra(
											"htmltitle",
											jci.getAlbumName());
									intent.putExtra("providerLogo", "-2");
									intent.putExtra("eventid", jci.getId());
									intent.putExtra("imgurl", jci.getLogo());
									intent.putExtra("time",
											jci.getCreateTime());
									intent.putExtra("type", "2");
									context.startActivity(intent);
								}
							}
							else if("4".equals(type)){
								jci = (AlbumMode) ((ChoicenessListViewAdapter) arg0
										.getAdapter()).getItem(arg2);
								String url = "";
								// The URL is chosen by album type exactly as in the grid handler.
								if (jci.getType().equals("3")) {
									url = HttpClentLinkNet.BaseAddr
											+ jci.getLinkUrl();
								} else if (jci.getType().equals("-3")) {
									url = jci.getLinkUrl();
								}
								Intent intent = new Intent(context,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", url);
								intent.putExtra("htmltitle", jci.getAlbumName());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("eventid", jci.getId());
								intent.putExtra("imgurl", jci.getLogo());
								intent.putExtra("time", jci.getCreateTime());
								intent.putExtra("type", "1");
								context.startActivity(intent);

							}
							else if("5".equals(type)){
								// Type "5" list rows go to the play receiver along with the
								// clicked row view instead of opening an activity.
								zhuanJiPlay.play(itemlist.get(arg2),arg1);					
							}							
						}		
					}
				});

	
			// Refreshes the list adapter right after it is attached, so it redraws from the
			// itemlist that may have just grown.
			listViewAdapter.notifyDataSetChanged();
			listViewAdapter
					.setZhuanJiPlays(new ChoicenessListViewAdapter.IZhuanJiPalys() {			
						@Override
						public void play(AlbumMode jc, View view) {
							zhuanJiPlay.play(jc, view);
						}
					});
		}}

		return convertView;
	}
	
	public MZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * Must be called before any play request reaches this adapter, because the forwarding
	 * callbacks read this field when they run.
	 */
	public void setZhuanJiPlay(MZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}
	/**
	 * Holds the views found once per inflated row, so that recycled rows skip the findViewById
	 * lookups.
	 */
	private final class ViewHolder{
		public LinearLayout no_advertisement;		
		public TextView choiceName;
		public TextView choiceMore;
		public RelativeLayout choice_more;
		public MyGridView choiceGridView;		
		public NewListView listView;		
		public MunionBannerView bannerParent;
		}
}

/*
 * Shows ad promoters as a swipeable gallery of full-size image pages that scrolls itself. work
 * starts an asynchronous request, and the result is filtered to promoters with display_type 1.
 * Each remaining promoter becomes one inflated page whose impression is reported when it comes
 * into view, and the outcome goes to LoadListener. Each AutoScrollThread gets this gallery as its
 * TimeupListener. timeup advances one page while the gallery is visible and untouched, then starts
 * a fresh thread, so the cycle runs until a touch or lost focus interrupts it. A caller's touch
 * listener is chained behind the internal one.
 */
package com.taobao.newxp.view.largeimage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.res.ResourceIds;
import com.taobao.newxp.res.LayoutResolver;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.Log;
import com.taobao.newxp.common.image.ImageLoader3;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterClickHandler;
import com.taobao.newxp.controller.SlotTimer.TimeupListener;
import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.controller.AutoScrollThread;
import com.taobao.newxp.view.widget.SwipeView;

import java.util.List;

public class LargeGallery extends SwipeView implements TimeupListener {
	/**
	 * Load-cycle callbacks: onStart from work, then one of onFailed or onLoaded per response; set
	 * the listener before calling work or onStart is missed.
	 */
	public interface LoadListener {
		void onStart();

		void onFailed();

		void onLoaded();
	}

	private static final String TAG = LargeGallery.class.getName();
	private final boolean autoScrollEnabled = true;
	/**
	 * Cap on how many promoter pages are kept before pages are built.
	 */
	private final int maxPages = 10;
	private AutoScrollThread autoScrollThread;

	private final Context context;
	private ExchangeDataService dataService;
	private List<Promoter> promoters;

	/**
	 * Auto-scroll step, +1 or -1; nextPageIndex flips it at either end so the gallery moves back
	 * and forth.
	 */
	private int scrollDirection = -1;
	private LargeGalleryConfig config;
	private ViewGroup parentView;
	/**
	 * True between ACTION_DOWN and ACTION_UP; timeup does not scroll while it is set.
	 */
	private boolean touching;

	private LoadListener loadListener;
	private View.OnTouchListener touchListener;
	private View.OnTouchListener userTouchListener;

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (!hasWindowFocus) {
			if (autoScrollThread != null) {
				autoScrollThread.interrupt();
			}
		} else {
			if (promoters != null && promoters.size() > 1
					&& autoScrollThread != null) {
				autoScrollThread = new AutoScrollThread(this);
				autoScrollThread.start();
			}
		}
	}

	public LargeGallery(Context context) {
		super(context);
		this.context = context;
	}

	public LargeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LargeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Falls back to a default config, installs the internal touch listener and reports onStart
	 * before requesting data. Request state 0 means failure; any other state passes the list,
	 * possibly null, to onDataReceived.
	 */
	public void work(ExchangeDataService dataService, LargeGalleryConfig c) {
		config = c == null ? new LargeGalleryConfig() : c;
		this.dataService = dataService;
		initTouchListener();
		notifyStart();
		XpListenersCenter.ExchangeDataRequestListener listener = new XpListenersCenter.ExchangeDataRequestListener() {
			@Override
			public void dataReceived(int requestState,
					List<Promoter> promoterList) {
				if (requestState == 0) {
					Log.error(ExchangeConstants.LOG_TAG,
							"failed to get request data");
					notifyFailed();
				} else {
					onDataReceived(promoterList);
				}
			}
		};
		this.dataService.requestDataAsyn(context, listener, true);
	}

	public void setLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * The combined listener returns the user listener's result, or false when none is set, so the
	 * view's own touch handling still runs.
	 */
	private void initTouchListener() {
		touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean b = false;
				switch (event.getAction()) {
				// A touch interrupts the pending auto-scroll; lifting the finger starts a new
				// thread when there are at least two pages.
				case MotionEvent.ACTION_DOWN:
					touching = true;
					if (autoScrollThread != null) {
						autoScrollThread.interrupt();
					}
					break;
				case MotionEvent.ACTION_UP:
					touching = false;
					if (promoters != null && promoters.size() > 1) {
						autoScrollThread = new AutoScrollThread(
								LargeGallery.this);
						autoScrollThread.start();
					}
					break;
				}

				if (userTouchListener != null) {
					b = userTouchListener.onTouch(view, event);
				}
				return b;
			}
		};
		setOnTouchListener(touchListener);
	}

	/**
	 * When this is left unset, timeup checks the visibility of getParent() instead.
	 */
	public void setForefathers(ViewGroup forefathers) {

		// use to gauge if adview is visible
		parentView = forefathers;
	}

	/**
	 * Final so subclasses cannot bypass the routing: only the internal listener is installed on
	 * the View, and any other listener, null included, is stored and called from inside it.
	 */
	@Override
	public final void setOnTouchListener(View.OnTouchListener l) {
		if (l != null && l == touchListener) {
			super.setOnTouchListener(l);
		} else {
			userTouchListener = l;
		}
	}

	/**
	 * Removes, in place, every promoter whose display_type is not 1; walking from the end means a
	 * removal cannot shift an entry that is still to be visited.
	 */
	public static void filterData(List<Promoter> promoters) {
		int i = promoters.size();

		for (int j = i; j > 0; j--) {
			Promoter p = promoters.get(j - 1);
			if (p.display_type != 1) {
				promoters.remove(p);
				Log.debug(TAG, "filter the promoter " + p.ad_words);
			}
		}
	}

	/**
	 * Expects a non-empty list, since the page listener is sent promoters.get(0). Page 0's
	 * impression is reported here directly. Later pages are reported from the page-change
	 * callback, which also forwards the new page to the configured listener.
	 */
	protected void populatePages() {
		int n = promoters == null ? 0 : promoters.size();
		for (int i = 0; i < n; i++) {
			addView(createPage(i), new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			Log.debug(TAG, "load page  " + i);
		}

		refreshPageControl();

		final XpListenersCenter.onPageChangedListener pageListener = config
				.getPageChangedListener();
		if (pageListener != null) {
			pageListener.onPageChanged(0, promoters.get(0),
					config.getParent());
		}
		setOnPageChangedListener(new SwipeView.OnPageChangedListener() {

			@Override
			public void onPageChanged(int oldPage, int newPage) {
				Log.debug(TAG, "onItemSelected pos=" + newPage);
				Promoter p = promoters.get(newPage);
				if (pageListener != null) {
					pageListener.onPageChanged(newPage, p, config.getParent());
				}
				dataService.reportImpression(promoters.get(newPage));
			}
		});

		if (promoters != null && promoters.size() > 0) {
			Promoter p = promoters.get(0);
			dataService.reportImpression(p);
		}
		notifyLoaded();
	}

	private void refreshPageControl() {
		setPageControl(getPageControl());
	}

	protected void notifyStart() {
		if (loadListener != null) {
			loadListener.onStart();
		}
	}

	protected void notifyLoaded() {
		if (loadListener != null) {
			loadListener.onLoaded();
		}
	}

	protected void notifyFailed() {
		if (loadListener != null) {
			loadListener.onFailed();
		}
	}

	@Override
	public void timeup() {
		boolean onResumed = false;
		ViewGroup p = null;
		p = parentView != null ? parentView : (ViewGroup) this.getParent();
		if (p != null) {
			onResumed = p.getLocalVisibleRect(new Rect())
					&& p.getWindowVisibility() == View.VISIBLE
					&& p.getVisibility() == View.VISIBLE;
		}
		if (getChildCount() > 0 && !touching && onResumed) {
			int pos = getCurrentPage();
			Log.debug(TAG, "timeup pos=" + pos);
			int next = nextPageIndex(getCurrentPage());
			smoothScrollToPage(next);
		}
		autoScrollThread = new AutoScrollThread(this);
		autoScrollThread.start();
	}

	/**
	 * Ping-pong order: at either end the direction flips before stepping. With 3 pages and the
	 * initial -1, page 0 flips to +1 and goes to 1, then 2; page 2 flips to -1 and returns to 1,
	 * then 0, and so on.
	 */
	private int nextPageIndex(int i) {
		if (i == promoters.size() - 1 || i == 0) {
			scrollDirection = (scrollDirection == 1) ? -1 : 1;
		}
		return i + scrollDirection;
	}

	/**
	 * A null list, or one left empty by filtering, reports failure. Otherwise pages are built, and
	 * auto-scroll starts only when at least two promoters remain, since a single page has nowhere
	 * to move.
	 */
	private void onDataReceived(List<Promoter> p) {
		promoters = p;
		if (promoters == null) {
			notifyFailed();
		} else {
			filterData(promoters);
			if (promoters.size() == 0) {
				notifyFailed();
			} else {
				if (promoters.size() > maxPages) {
					for (int i = 9; i < promoters.size(); i++) {
						promoters.remove(i);
					}
				}
				populatePages();
				if (autoScrollEnabled && promoters.size() > 1) {
					autoScrollThread = new AutoScrollThread(this);
					autoScrollThread.start();
				}
			}
		}
	}

	private ViewGroup createPage(final int index) {
		ViewGroup page = (ViewGroup) onLoadPage(promoters.get(index));
		return page;
	}

	/**
	 * Inflates a fresh page and binds p.img into it, showing the progress bar at load start and
	 * hiding it at load end. The config's bind listener, if set, learns whether the image came
	 * from cache or network and whether it succeeded. A click hands the promoter to
	 * PromoterClickHandler. createPage casts the result to ViewGroup.
	 */
	public View onLoadPage(final Promoter p) {
		final ViewGroup page = (ViewGroup) View.inflate(context,
				LayoutResolver.largeGalleryItemLayout(context), null);
		final ImageView imageView = (ImageView) page
				.findViewById(ResourceIds.largeGalleryImageId(context));
		final ProgressBar pb = (ProgressBar) page
				.findViewById(ResourceIds.largeGalleryProgressId(context));
		// No bind happens when the inflated layout already supplies a drawable.
		if (imageView.getDrawable() == null) {
			ImageLoader3.bindImage(
					context,
					imageView,
					p.img,
					false,
					new ImageLoader3.ImageLoadCallback() {
						@Override
						public void onLoadStart(ImageLoader3.LoadSource mode) {
							XpListenersCenter.LargeGalleryBindListener bindListener = config
									.getBindListener();
							if (bindListener != null) {
								bindListener
										.onStart(
												mode == ImageLoader3.LoadSource.BIND_FORM_CACHE ? XpListenersCenter.BindMode.BIND_FORM_CACHE
														: XpListenersCenter.BindMode.BIND_FROM_NET,
												page);
							}
							pb.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadEnd(XpListenersCenter.STATUS success) {
							XpListenersCenter.LargeGalleryBindListener bindListener = config
									.getBindListener();
							if (bindListener != null) {
								bindListener
										.onEnd(success == XpListenersCenter.STATUS.SUCCESS ? XpListenersCenter.STATUS.SUCCESS
												: XpListenersCenter.STATUS.FAIL, page);
							}
							pb.setVisibility(View.GONE);
						}
					});
		}
		page.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PromoterClickHandler.handleClick(p, context, dataService,
						false);
			}
		});
		return page;
	}
}

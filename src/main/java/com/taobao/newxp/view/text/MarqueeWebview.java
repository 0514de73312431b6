/*
 * WebView that draws every promoter title on one line of HTML links, joined by a coloured
 * separator, and turns taps on those links into promoter clicks. setPromoters stores the data and
 * picks a text size; render then measures the joined titles with a Paint. It chooses a static line
 * when they fit the view width and a scrolling marquee when they do not. Rendering needs a known
 * width, so it runs from setPromoters when the width is already set and otherwise from
 * onSizeChanged. Each link carries its list index, which the WebViewClient parses back to look up
 * the promoter.
 */
package com.taobao.newxp.view.text;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build.VERSION;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.Log;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterClickHandler;
import com.taobao.newxp.controller.PromoterRotator;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

public class MarqueeWebview extends WebView{
	/**
	 * Its single format slot takes the joined link HTML; overflow hidden with nowrap clips the
	 * line instead of wrapping it.
	 */
	static final String plainHtmlTemplate = "<html>" 
            + "<div style='background-color:transparent;color:transparent;overflow: hidden; white-space: nowrap;'>"
            + "%s" 
            + "</div>"
            + "</html>";
	/**
	 * Three slots in order: marquee width, marquee height and the link HTML. Touch start stops the
	 * scroll and touch end or cancel restarts it, so a finger can rest on a link long enough to
	 * tap it; touch move suppresses the page's default scrolling.
	 */
	static final String marqueeTemplate = "<html>"
            + "<div style='background-color:transparent;color:transparent; overflow: hidden; white-space: nowrap;' "
            + "ontouchend='marqueeStart(event);' "
            + "ontouchmove='marqueeMove(event);' "
            + "ontouchcancel='marqueeStart(event);' "
            + "ontouchstart='marqueeStop(event);'>"
            + "<marquee id='marquee' align='left' behavior='scroll' bgcolor='transparent' direction='left' width='%s' height='%s'"
            + "loop='-1' scrollamount='10' scrolldelay='100'>%s</marquee>"
            + "</div></html>"
            + "<script>"
            + "element.addEventListener('touchstart', touchStart, false);"
            + "element.addEventListener('touchmove', touchMove, false);"
            + "element.addEventListener('touchend', touchEnd, false);"
            + "element.addEventListener('touchcancel', touchCancel, false);"
            + "function marqueeStop(event) {"
            + "var m = document.getElementById('marquee');"
            + "m.stop();"
            + "}"
            + "function marqueeMove(event) {"
            + "event.preventDefault();"
            + "}"
            + "function marqueeStart(event) {"
            + "var m = document.getElementById('marquee');"
            + "m.start();"
            + "}"
            + "</script>";
	/**
     * 文字之间的分隔符
     */
    private static final String SEPARATOR = " | ";
	
	private List<Promoter> promoters;
	private ExchangeDataService dataService;
    float textSize;
    /**
     * Set after the first render, so later renders from size changes do not report the same
     * impressions again.
     */
    boolean impressionReported = false;
    int viewWidth, viewHeight;
    /**
     * Static, so when true it randomizes text size and template choice for every instance.
     */
    static boolean randomStyle = false;
	public MarqueeWebview(Context context) {
		super(context);
		initWebview(this);
	}
	   /**
     * 构建文字和分隔符交错的html
     */
    String buildLinkHtml(List<Promoter> promoters) {
        StringBuilder builder = new StringBuilder();
        if (promoters != null && promoters.size() > 0) {
            int count = promoters.size();
            // 获取每一个推广位，然后将其html转换，添加到builder中
            for (int i = 0; i < count; i++) {
                Promoter promoter = promoters.get(i);
                String textColor = promoter.text_color;
                builder.append(linkHtml(i, promoter.title, textColor) + (i < count - 1 ? separatorHtml(textColor) : ""));
            }
        }

        return builder.toString();
    }

    /**
     * 将多个文字合并到一条，作为计算显示大小
     */
    private String joinTitles(List<Promoter> promoters) {
        StringBuilder builder = new StringBuilder();
        if (promoters != null && promoters.size() > 0) {
            int count = promoters.size();
            for (int i = 0; i < count; i++) {
                Promoter promoter = promoters.get(i);
                builder.append(promoter.title + (i < count - 1 ? SEPARATOR : ""));
            }
        }

        // Raw titles and the plain separator are used only to measure width; this string is never
        // shown.
        return builder.toString().trim();
    }

    /**
     * 根据颜色返回分隔符的html
     */
    private String separatorHtml(String textColor) {
        return String.format("<span style='color:%s'>%s</span>", TextUtils.htmlEncode(textColor), SEPARATOR);
    }

    /**
     * 将标题、颜色等转换成Html
     */
    private String linkHtml(int index, String title, String textColor) {
        String HTML = "<a href='native://number_%d' style='text-decoration: none;'>"
                + "<span style='color:%s'>%s</span></a>";
        // Colour and title are HTML-escaped before insertion, so markup characters in promoter
        // data show up as text.
        return String.format(HTML, index, TextUtils.htmlEncode(textColor), TextUtils.htmlEncode(title.trim()));
    }
	
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Renders on every size change while visible, so the choice between static and scrolling
		// follows the new width.
		if(getVisibility() == VISIBLE) {
			render(promoters);
		}
		
	}

	public void setPromoters(ExchangeDataService dataService, List<Promoter> promoters) {
		this.dataService = dataService;
		this.promoters = promoters;
		// The size comes from the first promoter only, e.g. "三号" gives 16; with no promoters it is
		// 0.
		textSize = promoters != null && promoters.size() > 0 ? MarqueeTextAdapter.parseFontSize(promoters.get(0).text_size) : 0;
		if(randomStyle) {
			float min = 10, max = 30;
			textSize = min + (max - min) * new Random().nextFloat();
		}
		// Rendering happens in onSizeChanged, and here too when the view already has its size,
		// since no size change need follow.
		if (viewWidth > 0) {
			render(promoters);
		}
		requestLayout();
	}
	
	private void render(List<Promoter> promoters) {
		String html = "";
		// Null or empty data hides the view and leaves the previous page and the impression flag
		// as they were.
		if(promoters == null || promoters.size() <= 0) {
			setVisibility(INVISIBLE);
			return;
		}
		setVisibility(VISIBLE);
		// The WebView default font size takes whole numbers, so 10.5 becomes 10.
		getSettings().setDefaultFontSize((int) textSize);
		// Example: 16 sp at a scaled density of 2 gives a 32 px Paint size; if the joined titles
		// then measure 500 px, a 720 px wide view gets the static template and a 400 px one gets
		// the marquee.
		int emSize = (int) spToPixels(getContext(), textSize);
		Paint paint = new Paint();
		paint.setTextSize(emSize);
		float width   = paint.measureText(joinTitles(this.promoters));
		if(width < viewWidth) {
			html = String.format(MarqueeWebview.plainHtmlTemplate, buildLinkHtml(promoters));
		} else {
			//滚动状态
			html = String.format(MarqueeWebview.marqueeTemplate, "110%", "-1", buildLinkHtml(promoters));
		}
		if(randomStyle) {
			if(new Random().nextBoolean()) {
				html = String.format(MarqueeWebview.marqueeTemplate, "100%", "-1", buildLinkHtml(promoters));
			} else {
				html = String.format(MarqueeWebview.plainHtmlTemplate, buildLinkHtml(promoters));
			}
		}
		clearView();
		// clearView drops the old page before the new HTML is loaded as UTF-8 with no base URL.
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		requestLayout();
		if (!impressionReported) {
            reportImpressions();
            impressionReported = true;
        }
	}
	
	private void reportImpressions() {
        // All promoters are reported in one call, since the whole list is shown at once.
        dataService.reportImpression(promoters.toArray(new Promoter[promoters.size()]));
    }
	
	public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	  public static float spToPixels(Context context, float spValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
	}
    
    
    public void initWebview(WebView webview) {
		WebSettings settings = webview.getSettings();
		// JavaScript is needed for the marquee touch handlers in marqueeTemplate.
		settings.setJavaScriptEnabled(true);

		if (VERSION.SDK_INT > 7) {
			settings.setPluginState(PluginState.ON);
		}
		
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		settings.setUseWideViewPort(false);
		if (VERSION.SDK_INT >= 8) {
			settings.setLoadWithOverviewMode(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setGeolocationEnabled(true);
			settings.setAppCacheEnabled(true);
		}
		// 11+
		if (VERSION.SDK_INT >= 11) {
			try {
				// Reflection hides the zoom control buttons on API 11 and above; any failure is
				// logged and the other settings stay in place.
				Method method = WebSettings.class.getDeclaredMethod("setDisplayZoomControls",
						Boolean.TYPE);
				method.setAccessible(true); 
				method.invoke(settings, false);
			} catch (Exception e) {
				Log.e(ExchangeConstants.LOG_TAG, "" , e);
			}
		} 
		
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		
		webview.setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        		/*
        		 * 拦截'native://number_'链接，按序号处理对应推广位的点击
        		 */
        		if (url.startsWith("native://number_")) {
        			int index = -1;
                    try {
                        index = Integer.parseInt(url.substring("native://number_".length(), url.length()));
                        Promoter promoter = promoters.get(index);
                        PromoterClickHandler.handleClick(new PromoterRotator.ClickTarget(promoter, index),
                                getContext(), dataService, false, index);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
        		// Returning true for every URL keeps the WebView from navigating anywhere, whether
        		// the link matched or not.
        		return true;
        	}
        });
	}
}

/*
 * Fetches promoters from the data service asynchronously and, once data arrives, shows them as
 * clickable text in a container. The text appears either as a WebView line or as a ViewFlipper
 * that alternates two TextViews. The filtered list feeds a PromoterRotator; the flipper path takes
 * two targets up front and, each time the out-animation ends, rebinds the hidden TextView with the
 * next target. firstPromoter and secondPromoter record which target each TextView shows, so click
 * spans and impression reports resolve to the right one. Views are built only inside the data
 * callback, so the container stays empty until then, and on failure or empty data.
 */
package com.taobao.newxp.view.text;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.res.AnimationResources;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.Log;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterClickHandler;
import com.taobao.newxp.controller.PromoterRotator;
import com.taobao.newxp.controller.XpListenersCenter;

import java.util.List;

public class MarqueeTextAdapter extends BaseTextAdapter implements AnimationListener{
	/** textview切换时的动画时间ms */
    private static final int FLIP_DURATION_MS = 300;
    /** 文字颜色 */
    private static final int TEXT_COLOR_BLACK = 0xff000000;
    /**
     * Compared with the entity's displayType; any other value takes the TextView flipper path.
     */
    private static final String MARQUEE_DISPLAY_TYPE = "text_marquee";
    private static final String TEXT_DISPLAY_TYPE = "text";
    /** 交错动画 */
    private ViewFlipper flipper;
    /** 第一个点击区 */
    private TextView firstText;
    /** 第二个点击区 */
    private TextView secondText;
    /** 交错文字通道 */
    private PromoterRotator rotator;
    /**
     * Target currently bound to firstText; read by the click span and impression reporting, and
     * replaced in showNextPromoter when firstText is rebound.
     */
    private PromoterRotator.ClickTarget firstPromoter;
    private PromoterRotator.ClickTarget secondPromoter;
    private List<Promoter> promoters;
    /**
     * Fixed size in sp for every entry when positive; zero or less means each promoter's own
     * text_size is used.
     */
    private final int textSizeSp;
    public ViewGroup container;
    
    
    
	public MarqueeTextAdapter(Context context, ViewGroup container, int textSizeSp, ExchangeDataService dataService_) {
		super(context, dataService_);
		this.container = container;
		this.textSizeSp = textSizeSp;
		
		// A result code of 0 is treated as failure and only logged; any other code passes the list
		// on, where a null or empty list is still dropped.
		XpListenersCenter.ExchangeDataRequestListener listener = new XpListenersCenter.ExchangeDataRequestListener() {
            @Override
            public void dataReceived(int resultCode, List<Promoter> promoters) {
                if (resultCode == 0) {
                    Log.a(ExchangeConstants.LOG_TAG, "failed to get request data");
                    return;
                }
                onDataReceived(promoters);
            }
        };
        // The request starts from the constructor, so all view setup happens later, in the
        // callback.
        dataService.requestDataAsyn(context, listener);
    }

	protected void setupViews(ViewGroup container) {
		flipper = new ViewFlipper(context);
        LayoutParams flipperLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Debug builds flip every 3000 ms; otherwise the configured refresh interval is used.
        int interval = ExchangeConstants.DEBUG_MODE ? 3000 : ExchangeConstants.REFRESH_INTERVAL;
        flipper.setFlipInterval(interval);
        flipper.setLayoutParams(flipperLayoutParams);
        
        firstText = new TextView(context);
        LayoutParams textLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstText.setSingleLine(true);
        firstText.setTextColor(TEXT_COLOR_BLACK);
        firstText.setEllipsize(TextUtils.TruncateAt.END);
        firstText.setLayoutParams(textLayoutParam);
        
        secondText = new TextView(context);
        LayoutParams textLayoutParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondText.setSingleLine(true);
        secondText.setTextColor(TEXT_COLOR_BLACK);
        secondText.setEllipsize(TextUtils.TruncateAt.END);
        secondText.setLayoutParams(textLayoutParam1);

        // Binding before the views are added fills both slots with the first two rotator targets,
        // so the second is ready when the first flip happens.
        bindLinks();
        setupAnimations(flipper);
        flipper.addView(firstText);
        flipper.addView(secondText);

        // 如果有两个及以上则开始轮播
        if (promoters.size() > 1) {
            // With a single promoter the flipper stays on firstText, no animation runs and so
            // nothing is ever rebound.
            flipper.startFlipping();
        }
        
        container.addView(flipper);

		// Only the visible first entry gets an impression here; later ones are reported in
		// showNextPromoter as they flip in.
		reportImpression(firstPromoter);    
	}
	
	private void bindLinks() {
        TextView firstView = this.firstText;
        TextView secondView = this.secondText;
        // 获取第一个promoter的设置
        this.firstPromoter = rotator.next();
        // 获取第二个promoter的设置
        this.secondPromoter = rotator.next();

        bindPromoter(firstView, firstPromoter.promoter);
        bindPromoter(secondView, secondPromoter.promoter);

        // 让第一个可点击
        firstView.setLinksClickable(true);
        // LinkMovementMethod is what lets the ClickableSpan on the title receive taps.
        if (firstView.getLinksClickable()) {
            firstView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 让第二个可点击
        secondView.setLinksClickable(true);
        if (secondView.getLinksClickable()) {
            secondView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
	
	/**
     * 设置一个位置的文字，如果指定了字号则使用指定字号，否则使用推广位配置的字号
     * 
     * @param textView
     *            文字所在的控件
     * @param promoter
     *            配置
     */
    private void bindPromoter(TextView textView, Promoter promoter) {
        textView.setText(buildClickableTitle(promoter));

        // Example: textSizeSp 16 uses 16 sp for every entry; textSizeSp 0 with text_size "小四"
        // gives 12 sp through parseFontSize.
        if (textSizeSp > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        } else {
            try {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseFontSize(promoter.text_size));
            } catch (NumberFormatException e) {
                Log.e(ExchangeConstants.LOG_TAG, "Hypertextlink adapter textsize error:" + promoter.text_size);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
        }
    }

	private void setupAnimations(ViewFlipper flipper) {
        Animation animIn = AnimationUtils.loadAnimation(context, AnimationResources.inAnimation(context));
        Animation animOut = AnimationUtils.loadAnimation(context, AnimationResources.outAnimation(context));
        // Only the out-animation reports back, so showNextPromoter runs once per flip; both
        // animations share the 300 ms duration, so the outgoing and incoming views move together.
        animOut.setAnimationListener(this);
        animIn.setDuration(FLIP_DURATION_MS);
        animOut.setDuration(FLIP_DURATION_MS);
        flipper.setInAnimation(animIn);
        flipper.setOutAnimation(animOut);
    }
	
	/**
     * 当文字切换完后，需要重新设置新文字的内容
     */
    protected void showNextPromoter() {
        // After a flip the flipper already reports the incoming child as current, so the other
        // TextView is the hidden one and can be rebound without a visible change.
        TextView currentText = (TextView) flipper.getCurrentView();
        /** 获取下一个点击对象 */
        PromoterRotator.ClickTarget target = this.rotator.next();

        TextView nextView = null;

        // firstText has just come in, so its target gets the impression and the hidden secondText
        // takes the new target; the else branch is the mirror case and also runs when no current
        // view is returned.
        if (currentText != null && currentText == this.firstText) {
            nextView = this.secondText;
            reportImpression(firstPromoter);
            secondPromoter = target;
        } else {
            nextView = this.firstText;
            reportImpression(secondPromoter);
            firstPromoter = target;
        }

        bindPromoter(nextView, target.promoter);
    }

    private SpannableString buildClickableTitle(final Promoter promoter) {
        // Without a title or url this returns null and the TextView shows no text; filtered
        // promoters always have both.
        if (!TextUtils.isEmpty(promoter.title) && !TextUtils.isEmpty(promoter.url)) {
            SpannableString title = new SpannableString(promoter.title);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The span reads the target field at click time instead of capturing one, so
                    // it follows whatever target is currently recorded for the tapped TextView; a
                    // tap reported for any other widget resolves to secondPromoter.
                    PromoterClickHandler.handleClick(
                            widget != null && widget == firstText ? firstPromoter : secondPromoter, context, dataService,
                            false, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Black stays when text_color does not parse, e.g. "#ff0000" gives red but an
                    // unknown name logs an error and keeps black; underline is turned off for
                    // every link.
                    int linkColor = 0xff000000;
                    try {
                        linkColor = Color.parseColor(promoter.text_color);
                    } catch (Exception e) {
                        Log.e(ExchangeConstants.LOG_TAG, "Parse color error;[parse code:" + promoter.text_color + "]");
                    }
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            };
            // The span covers the whole title, so a tap anywhere on the text counts as a click.
            title.setSpan(clickSpan, 0, promoter.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return title;
        }
        return null;
    }

	/**
     * 广告可以进行显示了
     */
    private void onDataReceived(List<Promoter> promoters_) {
        // 要显示的广告信息
        List<Promoter> promoters = null;
        // Null or empty input returns before any state changes, leaving promoters and rotator as
        // they were and adding no view.
        if (promoters_ != null && promoters_.size() > 0) {
            promoters = promoters_;
        } else {
            return;
        }

        // 显示限制
        promoters = filterPromoters(promoters);
        // Fields are set before the empty check, so a list that filters down to nothing still
        // replaces the stored list and rotator, but no view is added.
        this.promoters = promoters;
        this.rotator = new PromoterRotator(promoters);


        if (promoters == null || promoters.size() == 0) {
        	return;
        }
        
        // The display type is read from the service's entity after data has arrived, and trimmed
        // before comparison.
        String displayType = dataService.getEntity().displayType;
		if(MARQUEE_DISPLAY_TYPE.equals(displayType.trim())){
			addMarqueeWebview(container);
		}else{
			setupViews(container);
		}
        
    }

	private void addMarqueeWebview(ViewGroup container) {
		MarqueeWebview marqueeWebview = new MarqueeWebview(context);
		// A transparent background lets the container show through behind the HTML.
		marqueeWebview.setBackgroundColor(0x00000000);
		// Passes the whole filtered list; the webview shows all titles at once instead of rotating
		// them.
		marqueeWebview.setPromoters(dataService, promoters);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.addView(marqueeWebview, lp);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		showNextPromoter();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	 
}

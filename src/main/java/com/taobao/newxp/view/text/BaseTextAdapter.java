/*
 * Holds the context and data service shared by the text ad adapters, and gives them three helpers.
 * One maps a font-size label or number string to a size value, one keeps only promoters that can
 * be drawn as text, and one reports an impression for a click target. Subclasses run
 * filterPromoters on fetched data before building views, then call parseFontSize while styling
 * each entry and reportImpression as entries come into view.
 */
package com.taobao.newxp.view.text;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterRotator;

import java.util.ArrayList;
import java.util.List;

public class BaseTextAdapter {
    private final int displayLimit = 13;
    /** 当前adapter所关联的上下文，初始化时传入 */
    protected Context context;
    /** 当前adapter所关联的数据服务组件，初始化时传入 */
    protected ExchangeDataService dataService;
    
    
    public BaseTextAdapter(Context c, ExchangeDataService ds) {
        this.context = c;
        this.dataService = ds;
    }
    
    /**
     * 样式设定
     * @param size 字号
     */
    protected static float parseFontSize(String size) {
		// 14 is returned for any label not matched below, so unknown or misspelled sizes fall back
		// to it; size must be non-null because trim is called on it.
		float textSize = 14;

		// Chinese size names are compared after trimming, e.g. " 小四 " yields 12 and "五号" yields
		// 10.5.
		if ("初号".equals(size.trim())) {
			textSize = 40;

		} else if ("小初".equals(size.trim())) {
			textSize = 36;

		} else if ("一号".equals(size.trim())) {
			textSize = 26;

		} else if ("小一".equals(size.trim())) {
			textSize = 24;

		} else if ("二号".equals(size.trim())) {
			textSize = 22;

		} else if ("小二".equals(size.trim())) {
			textSize = 18;

		} else if ("三号".equals(size.trim())) {
			textSize = 16;

		} else if ("小三".equals(size.trim())) {
			textSize = 15;

		} else if ("四号".equals(size.trim())) {
			textSize = 14;

		} else if ("小四".equals(size.trim())) {
			textSize = 12;

		} else if ("五号".equals(size.trim())) {
			textSize = 10.5f;

		} else if ("小五".equals(size.trim())) {
			textSize = 9;

		} else if ("六号".equals(size.trim())) {
			textSize = 7.5f;

		} else if ("小六".equals(size.trim())) {
			textSize = 6.5f;

		} else if ("七号".equals(size.trim())) {
			textSize = 5.5f;

		} else if ("八号".equals(size.trim())) {
			textSize = 5;

		} else if ("5".equals(size.trim())) {
			textSize = 5;

		} else if ("5.5".equals(size.trim())) {
			textSize = 5.5f;

		} else if ("6.5".equals(size.trim())) {
			textSize = 6.5f;

		} else if ("7.5".equals(size.trim())) {
			textSize = 7.5f;

		} else if ("8".equals(size.trim())) {
			textSize = 8;

		} else if ("9".equals(size.trim())) {
			textSize = 9;

		} else if ("10".equals(size.trim())) {
			textSize = 10;

		} else if ("10.5".equals(size.trim())) {
			textSize = 10.5f;

		} else if ("11".equals(size.trim())) {
			textSize = 11;

		} else if ("12".equals(size.trim())) {
			textSize = 12;

		} else if ("14".equals(size.trim())) {
			textSize = 14;

		} else if ("16".equals(size.trim())) {
			textSize = 16;

		} else if ("18".equals(size.trim())) {
			textSize = 18;

		} else if ("20".equals(size.trim())) {
			textSize = 20;

		} else if ("22".equals(size.trim())) {
			textSize = 22;

		} else if ("24".equals(size.trim())) {
			textSize = 24;

		} else if ("26".equals(size.trim())) {
			textSize = 26;

		} else if ("28".equals(size.trim())) {
			textSize = 28;

		} else if ("36".equals(size.trim())) {
			textSize = 36;

		} else if ("48".equals(size.trim())) {
			textSize = 48;

		} else if ("72".equals(size.trim())) {
			textSize = 72;

		}

		return textSize;
	}
    
    /**
     * 该方法将筛选Promoters，将符合要求的加入列表中
     */
    protected List<Promoter> filterPromoters(List<Promoter> promoters) {
        // Builds and returns a new list and leaves the input as it is. A promoter is kept only
        // with display_type 2 and a non-empty title, url, text_size and text_color, which the
        // views rely on for links, colours and sizes.
        List<Promoter> acceptedPromoters = new ArrayList<Promoter>();
        for (Promoter promoter : promoters) {
            if (promoter.display_type == 2 && !TextUtils.isEmpty(promoter.title) && !TextUtils.isEmpty(promoter.url)
                    && !TextUtils.isEmpty(promoter.text_size) && !TextUtils.isEmpty(promoter.text_color)) {
                acceptedPromoters.add(promoter);
            }
        }
        return acceptedPromoters;
    }
    
    protected void reportImpression(PromoterRotator.ClickTarget target) {
		// Forwards the promoter wrapped in the target to the data service; target must be
		// non-null.
		dataService.reportImpression(target.promoter);
	}
}

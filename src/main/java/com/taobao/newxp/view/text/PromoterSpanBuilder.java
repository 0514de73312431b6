/*
 * Joins promoter titles with " | " into one SpannableString and styles each title range. buildText
 * builds the text and, in the same pass, records a SpanRange per title. Each range holds a
 * random-colour span plus a clickable span that draws red without underline. buildSpannable then
 * applies each range's spans and adds a black span after every title but the last.
 */
package com.taobao.newxp.view.text;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 根据Promoter创建跑马灯样式的Span
 *
 */
public class PromoterSpanBuilder {
	
	ExchangeDataService dataService;
	
	public PromoterSpanBuilder(ExchangeDataService dataService) {
		super();
		this.dataService = dataService;
	}

	/**
	 * 创建Spannable
	 */
	public SpannableString buildSpannable(List<Promoter> promoters) {
		// Returns null for null or empty input; titles must be non-null, because their lengths set
		// the ranges.
		if(promoters == null || promoters.size() == 0) return null;
		SpanRange[] spanRanges = new SpanRange[promoters.size()];
		String text = buildText(promoters, SEPARATOR, spanRanges);
		SpannableString spannableString = new SpannableString(text);

		//逐个设置SpanRange中的Span
		for(SpanRange spanRange : spanRanges) {
			//每个SpanRange中有多个Span
			for(Object span : spanRange.spans) {
				spannableString.setSpan(span, spanRange.start, spanRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			int start = spanRange.end + 1;
			int end = start + SEPARATOR.length();
			// The check skips the span after the final title, where no separator follows.
			if(end < spannableString.length()) {
				for(Object span : createBlackSpans()) {
					spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}

	/**
	 * 分隔符Span
	 */
	private Collection<Object> createBlackSpans() {
		Collection<Object> spans = new ArrayList<Object>();
		spans.add(new ForegroundColorSpan(Color.BLACK));
		return spans;
	}
	
	//随机取一个颜色
	private int randomColor() {
		// Each channel is drawn from 0 to 255, with full alpha.
		return Color.argb(255, (int)(Math.random() * 256), (int)(Math.random() * 256), (int)(Math.random() * 256));
	}

	/**
	 * 文字之间的分隔符
	 */
	private static final String SEPARATOR = " | ";
	
	/**
	 * 
	 * 构建文字内容：
	 * 每个Promoter的标题之间用分隔符隔开，在Promoter与样式关联的同时更新SpanRange列表
	 * @param separator 分隔符
	 * @param spanRanges  Promoter的样式记录表
	 * @return  用于创建Spannable的文字
	 */
	private String buildText(List<Promoter> promoters, String separator,
			SpanRange[] spanRanges) {
		StringBuilder text = new StringBuilder();
		int count = promoters == null ? 0 :promoters.size();
		int offset = 0;
		int index = 0;
		for (int i = 0; i < count; i++) {
			Promoter promoter = promoters.get(i);
			int start = offset;
			// Example: titles "AB" and "CDE" give "AB | CDE" with ranges [0,2) and [5,8); offset
			// moves past both the title and the separator.
			int end = start + promoter.title.length();
			offset = end + separator.length();
			
			text.append(promoter.title);
			if(i < count - 1){
				text.append(separator);
			}

			// index counts filled slots, so an array shorter than the list leaves later titles
			// unstyled instead of overflowing.
			if(spanRanges != null && index < spanRanges.length) {
				spanRanges[index++] = new SpanRange(start, end)
				.addSpan(
				new ClickableSpan() {
					public void onClick(View widget) {
					}
					public void updateDrawState(TextPaint ds)
					{
						ds.setColor(Color.RED);
						ds.setUnderlineText(false);
					}
				}
			);

			}
		}
		return text.toString();
	}
	
	
	class SpanRange {
		int start, end;
		Collection<Object> spans = new ArrayList<Object>();
		SpanRange(int start, int end) {
			this.start = start;
			this.end = end;
			// Every range starts with its own random foreground colour, before any added span.
			ForegroundColorSpan span = new ForegroundColorSpan(randomColor());
			spans.add(span);
		}
		
		SpanRange addSpan(Object span) {
			spans.add(span);
			return this;
		}
	}
	
}

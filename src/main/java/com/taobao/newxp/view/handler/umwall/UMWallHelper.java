/*
 * Static helpers that choose views for a wall template. createView builds a pull-to-refresh grid
 * for WATERFALL and GRID, taking its XML attributes from a layout resource through
 * findLayoutAttributes, and inflates a list layout for every other template. getHolderClass maps a
 * template, and for LIST also the resource type, to the ItemHolder class that renders each item.
 */
package com.taobao.newxp.view.handler.umwall;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.taobao.newxp.Template;
import com.taobao.newxp.UFPResType;
import com.taobao.newxp.view.handler.ItemHolder;
import com.taobao.newxp.view.handler.pulltorefresh.PullToRefreshGridView;
import com.taobao.newxp.view.handler.umwall.holder.GridItemHolder;
import com.taobao.newxp.view.handler.umwall.holder.ImageListItemHolder;
import com.taobao.newxp.view.handler.umwall.holder.ListItemHolder;
import com.taobao.newxp.view.handler.umwall.holder.TaobaoItemHolder;
import com.taobao.newxp.view.handler.umwall.holder.TuanItemHolder;
import com.taobao.newxp.view.handler.umwall.holder.WaterfallItemHolder;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 帮助类
 */
public final class UMWallHelper {
	private static final String TAG = UMWallHelper.class.getName();

	/**
	 * 根据布局创建控件
	 */
	public static View createView(Context context, Template type) {
		 View view;
		switch (type) {
		case WATERFALL:
			// The attributes come from the PullToRefreshGridView tag inside that layout;
			// findLayoutAttributes returns null when the tag is absent.
			AttributeSet attributes = findLayoutAttributes(context, "com.taobao.newxp.view.handler.pulltorefresh.PullToRefreshGridView", UMWallRes.layout_template_grid_waterflow(context));
			 view = new PullToRefreshGridView(context, attributes);
			 break;
		case GRID:
			attributes = findLayoutAttributes(context, "com.taobao.newxp.view.handler.pulltorefresh.PullToRefreshGridView", UMWallRes.layout_template_grid_app(context));
			 view = new PullToRefreshGridView(context, attributes);
			break;
		default:
			 // No parent is given, so the inflated view is returned unattached and the caller must
			 // add it.
			 view = View.inflate(context, UMWallRes.layout_template_list(context), null);
			break;
		}
		return view;
	}


	public static Class<? extends ItemHolder> getHolderClass(Template template,
			UFPResType resType, int layoutType) {
		Class<? extends ItemHolder> holderClazz;
		switch (template) {
		case WATERFALL:
			holderClazz = WaterfallItemHolder.class;
			break;
		case GRID:
			holderClazz = GridItemHolder.class;
			break;
		case IMGLIST:
			holderClazz = ImageListItemHolder.class;
			break;
		case LIST:
			// Only LIST looks at resType: TUAN and TB_ITEM get their own holders, every other type
			// the plain list holder.
			switch (resType) {
			case TUAN:
				holderClazz = TuanItemHolder.class;
				break;
			case TB_ITEM:
				holderClazz = TaobaoItemHolder.class;
				break;
			default:
				holderClazz = ListItemHolder.class;
				break;
			}
			break;

		default:
			holderClazz = ListItemHolder.class;
			break;
		}
		return holderClazz;
	}

	/**
	 * 从自定义布局里查找自定义属性
	 */
	public static AttributeSet findLayoutAttributes(Context context, String viewName, int layoutId) {
		// Walks the layout's XML events until the first start tag whose name equals viewName,
		// which must be the fully qualified class name as written in the layout, and returns an
		// AttributeSet that reads from the parser at that tag.
		XmlResourceParser parser = context.getResources().getXml(layoutId);
		try {
			int type;
			do {
				type = parser.next();
				if (type == XmlPullParser.START_TAG && parser.getName().equals(viewName)) {
					return Xml.asAttributeSet(parser);
				}
			} while (type != XmlPullParser.END_DOCUMENT);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached both when the tag never appears before the end of the document and after a parse
		// or read error.
		Log.e(TAG, "can`t get waterfall style attributes.please make sure the layout resource has added.");
		return null;
	}
}

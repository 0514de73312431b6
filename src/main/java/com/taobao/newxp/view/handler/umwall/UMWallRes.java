/*
 * Resolves layout, view id, drawable, attribute, color, integer, dimension and style resources by
 * name at run time rather than through compiled R constants. Each method asks ResourceLookup for
 * the instance tied to the given Context and looks up one fixed name under one resource type; the
 * two integer methods call Resources.getIdentifier directly with the app's package name. Method
 * names often differ from the resource names they resolve, so when renaming a resource, search for
 * the string rather than the method.
 */
package com.taobao.newxp.view.handler.umwall;

import android.content.Context;

import com.taobao.newxp.common.util.ResourceLookup;

public class UMWallRes {
	/**
	 * Item layout named tuan; the next method resolves a separate layout with an _app suffix, not
	 * a variant of this one.
	 */
	public static int layout_template_item_tuan(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_item_tuan");
	}
	public static int layout_template_item_tuan_app(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_item_tuan_app");
	}
	
	/**
	 * The method name says tbwall_main, but the resource it resolves ends in ew_main.
	 */
	public static int layout_tbwall_main(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_ew_main");
	}
	
	/**
	 * The resource name ends in actionbar_title and lacks the prefix the method name carries.
	 */
	public static int layout_umeng_xp_cm_actionbar_title(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_actionbar_title");
	}
	/**
	 * UMWallHelper.createView reads the waterfall grid's XML attributes from this layout, so it
	 * must contain a tag with the fully qualified PullToRefreshGridView class name.
	 */
	public static int layout_template_grid_waterflow (Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_grid_waterflow");
	}
	
	/**
	 * Plays the same role for GRID templates: the grid view's attributes are read from this
	 * layout.
	 */
	public static int layout_template_grid_app (Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_grid_app");
	}
	public static int layout_template_item_gaigai (Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_item_gaigai");
	}
	/**
	 * Here the method name repeats the whole resource name, unlike its neighbours.
	 */
	public static int layout_taobao_xp_hl_template_tb_list (Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_tb_list");
	}
	
	/**
	 * Inflated by UMWallHelper.createView for every template other than WATERFALL and GRID.
	 */
	public static int layout_template_list(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_list");
	}
	
	public static int layout_title_tb(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_title_tb");
	}
	
	public static int layout_tbwall_fragment(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_tbwall_fragment");
	}
	
	public static int layout_hl_body_tb(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_body_tb");
	}
	
	/**
	 * Indicator layouts come in default and tb forms, as the body layouts do below.
	 */
	public static int layout_hl_indicator_default(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_indicator_default");
	}
	
	public static int layout_hl_indicator_tb(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_indicator_tb");
	}
	
	public static int layout_body_default(Context context) {
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_body_default");
	}
	
	
	/**
	 * Resolves the waterfall item layout, whose resource name contains item_waterfall rather than
	 * template_waterfall.
	 */
	public static int layout_template_waterfall(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_item_waterfall");
	}
	
	public static int layout_template_banner_app(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_template_item_banner_app");
	}
	
	public static int layout_tbwall_search(Context context){
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_tbwall_search");
	}
	public static int layout_tbwall_tab_vp(Context context){
		// Resolves the layout named tab_vp_tb, although the method name says tbwall.
		return ResourceLookup.getInstance(context).layout("taobao_xp_hl_tab_vp_tb");
	}
	/**
	 * From here the methods resolve view ids rather than layouts, each returning whatever
	 * ResourceLookup gives for the id name.
	 */
	public static int action_back(Context context) {
		return ResourceLookup.getInstance(context).id("action_back");
	}
	
	/**
	 * Resolves the id named text, not text_view.
	 */
	public static int text_view(Context context) {
		return ResourceLookup.getInstance(context).id("text");
	}
	
	public static int mirror_search_text(Context context){
		return ResourceLookup.getInstance(context).id("mirror_search_text");
	}	
	
	public static int search_delete(Context context){
		return ResourceLookup.getInstance(context).id("search_delete");
	}	
	
	public static int search_edit(Context context){
		return ResourceLookup.getInstance(context).id("search_edit");
	}	
	/**
	 * The id is spelled cannel_button, so the layout must use that exact spelling.
	 */
	public static int cannel_button(Context context){
		return ResourceLookup.getInstance(context).id("cannel_button");
	}	
	public static int vp_search_content(Context context){
		return ResourceLookup.getInstance(context).id("vp_search_content");
	}	
	public static int vp_title_bar_normal(Context context){
		return ResourceLookup.getInstance(context).id("vp_title_bar_normal");
	}
	public static int vp_search_frame(Context context){
		return ResourceLookup.getInstance(context).id("vp_search_frame");
	}
	/**
	 * From impressionIv to indicator, each id is resolved under exactly the name its method
	 * carries.
	 */
	public static int impressionIv(Context context){
		return ResourceLookup.getInstance(context).id("impressionIv");
	}
	public static int describle(Context context){
		return ResourceLookup.getInstance(context).id("describle");
	}
	public static int promoter_price(Context context){
		return ResourceLookup.getInstance(context).id("promoter_price");
	}
	public static int price(Context context){
		return ResourceLookup.getInstance(context).id("price");
	}
	public static int sells(Context context){
		return ResourceLookup.getInstance(context).id("sells");
	}
	public static int indicator(Context context){
		return ResourceLookup.getInstance(context).id("indicator");
	}
	/**
	 * From here to the action button, method names and id names are identical, so either can be
	 * searched.
	 */
	public static int munion_actionbar(Context context) {
		return ResourceLookup.getInstance(context).id("munion_actionbar");
	}
	public static int umeng_xp_ew_curtain(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_curtain");
	}
	public static int umeng_xp_ew_search_result_content(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_search_result_content");
	}
	public static int umeng_xp_ew_search_result_layout(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_search_result_layout");
	}
	public static int umeng_xp_content(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_content");
	}
	public static int vp_indicator(Context context) {
		return ResourceLookup.getInstance(context).id("vp_indicator");
	}
	public static int umeng_xp_preloading(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_preloading");
	}	
	public static int umeng_xp_header_frame(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_header_frame");
	}
	public static int umeng_xp_ew_item_describle(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_item_describle");
	}
	public static int umeng_xp_ew_pager(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_pager");
	}	
	public static int umeng_xp_ew_layout_content(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_layout_content");
	}
	public static int umeng_xp_ew_item_sells(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_item_sells");
	}
	public static int umeng_xp_ew_content_frame(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_content_frame");
	}	
	public static int umeng_xp_ew_item_price(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_item_price");
	}
	public static int umeng_xp_ew_title_layout(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_title_layout");
	}
	public static int umeng_xp_ew_pageIndicator(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_pageIndicator");
	}
	public static int umeng_xp_ew_footview(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_footview");
	}
	public static int umeng_xp_ew_page_loading(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_page_loading");
	}
	public static int umeng_xp_ew_root(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_root");
	}
	public static int umeng_xp_ew_error(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_error");
	}
	public static int umeng_xp_ew_error_btn(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_error_btn");
	}
	public static int umeng_xp_ew_item_imv(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_ew_item_imv");
	}
	public static int umeng_xp_name(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_name");
	}
	public static int umeng_xp_price(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_price");
	}
	public static int umeng_xp_promoterPrice(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_promoterPrice");
	}
	public static int umeng_xp_addr(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_addr");
	}
	
	public static int umeng_xp_orders(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_orders");
	}
	public static int umeng_xp_publisher(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_publisher");
	}
	public static int umeng_xp_image(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_image");
	}
	public static int umeng_xp_order(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_order");
	}
	public static int umeng_xp_action_btn(Context context) {
		return ResourceLookup.getInstance(context).id("umeng_xp_action_btn");
	}
	
	/**
	 * Drawable lookups; the loading thumbnail's resource name holds a cm segment that its method
	 * name leaves out.
	 */
	public static int drawable_taobao_xp_hl_tmall_icon(Context context) {
		return ResourceLookup.getInstance(context).drawable("taobao_xp_hl_tmall_icon");
	}
	
	public static int drawable_taobao_xp_hl_post_free(Context context) {
		return ResourceLookup.getInstance(context).drawable("taobao_xp_hl_post_free");
	}
	
	public static int drawable_thumb_loading(Context context) {
		return ResourceLookup.getInstance(context).drawable("taobao_xp_cm_thumb_loading");
	}
	
	//tab color and shape
	public static int attr_wallTabPageIndicatorStyle(Context context){
		return ResourceLookup.getInstance(context).attr("wallTabPageIndicatorStyle");
	}
	/**
	 * Tab text colors come in default and tb sets, each with a normal and a force variant.
	 */
	public static int color_tab_text_default(Context context){
		return ResourceLookup.getInstance(context).color("taobao_xp_hl_tab_text_default");
	}
	public static int color_tab_text_force_default(Context context){
		return ResourceLookup.getInstance(context).color("taobao_xp_hl_tab_text_force_default");
	}
	public static int color_tab_text_tb(Context context){
		return ResourceLookup.getInstance(context).color("taobao_xp_hl_tab_text_tb");
	}
	public static int color_tab_text_force_tb(Context context){
		return ResourceLookup.getInstance(context).color("taobao_xp_hl_tab_text_force_tb");
	}
	/**
	 * Calls Resources.getIdentifier directly with type integer and the app's package name, so it
	 * returns 0 when no such resource exists.
	 */
	public static int int_tab_text_size_tb(Context context){
		return context.getResources().getIdentifier("taobao_xp_hl_tab_text_size_tb", "integer", context.getPackageName());		
	}
	
	/**
	 * Same direct lookup, for the force variant's text size.
	 */
	public static int int_tab_text_size_force_tb(Context context){
		return context.getResources().getIdentifier("taobao_xp_hl_tab_text_size_force_tb", "integer", context.getPackageName());
	}
	/**
	 * Resolves a dimension whose name says tab_width, though the method name says tab_size.
	 */
	public static int dimen_tab_size_tb(Context context){
		return ResourceLookup.getInstance(context).dimen("taobao_xp_hl_tab_width_tb");
	}
	/**
	 * Returns a style resource id; the next method resolves the default counterpart.
	 */
	public static int style_TaobaoStyledIndicators(Context context){
		return ResourceLookup.getInstance(context).style("TaobaoStyledIndicators");
	}
	public static int style_DefaultStyledIndicators(Context context){
		return ResourceLookup.getInstance(context).style("DefaultStyledIndicators");
	}
	
	
}

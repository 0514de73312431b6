// Stand-in for the missing part of the bundled ad SDK: the request settings of an ad slot.
package com.taobao.newxp.net;

import com.taobao.newxp.ModuleType;
import com.taobao.newxp.Template;
import com.taobao.newxp.UFPResType;

public class MMEntity {
	public String slotId;
	public String appkey;
	public String psid;
	public String sid;
	public String tag;
	public String urlParams;
	public String slot_act_params;
	public String landingUrl;
	public String displayType = "";
	public ModuleType module;
	public UFPResType resType;
	public Template template;
	public int layoutType;
	public int landing_type;
	public int is_click;
	public int cache;
	public boolean wallSwitch;
}

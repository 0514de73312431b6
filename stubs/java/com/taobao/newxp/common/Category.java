// Stand-in for the missing part of the bundled ad SDK: one tab of an ad wall.
package com.taobao.newxp.common;

import com.taobao.newxp.DisplayType;
import com.taobao.newxp.Template;
import com.taobao.newxp.UFPResType;

public class Category {

	public enum Attribute {
		CITY
	}

	public String keyword;
	public String attrs;
	public String tabId;
	public UFPResType resType;
	public Template template;

	public Category(String title, String keyword, String attrs, UFPResType resType, DisplayType displayType) {
		this.keyword = keyword;
		this.attrs = attrs;
		this.resType = resType;
		this.template = Template.valueOf(displayType.name());
	}

	public String attrToString() {
		return attrs;
	}

	public boolean containsAttr(Attribute attribute) {
		return attrs != null && attrs.contains(attribute.name());
	}
}

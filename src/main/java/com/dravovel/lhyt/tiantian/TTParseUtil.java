package com.dravovel.lhyt.tiantian;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.zhuanji.ZhuanjiParseDataUtil;

public class TTParseUtil {

	/**
	 * 天天动听 热歌, 排行, 歌手 and 分类 pages come from the same demand API as a column's album
	 * list, so they are read the same way.
	 */
	public static JsonResult<MusicItem> parseTTHotData(String data) {
		// Any change to parseZhuanJiData changes how these pages are read too.
		return ZhuanjiParseDataUtil.parseZhuanJiData(data);
	}
}

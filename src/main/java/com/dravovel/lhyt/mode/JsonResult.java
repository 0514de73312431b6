package com.dravovel.lhyt.mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed backend answer: the status values ("rt", "des", ...) in retMap and the parsed
 * items in list (list1 holds a second list where a parser fills two). The lists and the map are
 * handed out as ArrayList and HashMap: one set as such is kept as it is, any other is copied.
 */
public class JsonResult<T> {
	private HashMap<String, String> retMap;
	private ArrayList<T> list;
	private ArrayList<T> list1;

	public HashMap<String, String> getRetMap() {
		return retMap;
	}

	/**
	 * A HashMap or null is kept as it is, so later changes by the caller show through. Any other
	 * Map is copied.
	 */
	public void setRetMap(Map<String, String> retMap) {
		this.retMap = retMap == null || retMap instanceof HashMap ? (HashMap<String, String>) retMap
				: new HashMap<String, String>(retMap);
	}

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		// An ArrayList or null is kept as it is and shared with the caller. Any other List is
		// copied.
		this.list = list == null || list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<T>(list);
	}

	public ArrayList<T> getList1() {
		return list1;
	}

	public void setList1(List<T> list1) {
		// Same rule as setList.
		this.list1 = list1 == null || list1 instanceof ArrayList ? (ArrayList<T>) list1 : new ArrayList<T>(list1);
	}
}

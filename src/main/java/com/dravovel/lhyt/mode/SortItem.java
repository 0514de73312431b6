/*
 * Carries two id arrays, ids to delete and ids in their new order, stored as the very arrays
 * passed in.
 */
package com.dravovel.lhyt.mode;

public class SortItem {
	private String[] delIds;
	private String[] sortIds;

	public void setDelIds(String[] delIds) {
		this.delIds = delIds;
	}

	public void setSortIds(String[] sortIds) {
		this.sortIds = sortIds;
	}
}

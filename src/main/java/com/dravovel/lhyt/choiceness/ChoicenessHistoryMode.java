/*
 * Pairs a column name with a picture string; both fields have getters only.
 */
package com.dravovel.lhyt.choiceness;

public class ChoicenessHistoryMode {
	private String columnName;
	private String pic;

	public String getColumnName() {
		return columnName;
	}

	public String getPic() {
		return pic;
	}
}

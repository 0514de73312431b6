package com.dravovel.lhyt.favorite;

public class FavoriteAlbumMode {
	private String columnId;
	private String columnName;
	private String id;
	private String pic;
	private String providerCode;
	private boolean select;

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Holds one classify column: its albums, id, name and type, with getters only. albumlist may be
 * null, and ClassifyContentAdapter checks for that.
 */
package com.dravovel.lhyt.classifycontent;

import java.util.List;

public class ColumnMode {
	private List<AlbumMode> albumlist;
	private String id;
	private String name;
	private String type;

	public List<AlbumMode> getAlbumlist() {
		return albumlist;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}

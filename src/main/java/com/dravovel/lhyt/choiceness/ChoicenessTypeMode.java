/*
 * Describes one choiceness section: its album list, ids, layout string, name and type. Type is the
 * only field that can be changed after the object is built; the rest have getters only.
 */
package com.dravovel.lhyt.choiceness;

import com.dravovel.lhyt.classifycontent.AlbumMode;

import java.util.List;

public class ChoicenessTypeMode {
	private List<AlbumMode> albumlist;
	private String categoryId;
	private String channeled;
	private String id;
	private String latout;
	private String name;
	private String type;

	public List<AlbumMode> getAlbumlist() {
		return albumlist;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getChanneled() {
		return channeled;
	}

	public String getId() {
		return id;
	}

	public String getLatout() {
		return latout;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * Lets callers replace the type after the section is built.
	 */
	public void setType(String type) {
		this.type = type;
	}
}

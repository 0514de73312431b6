/*
 * One grid cell's album: album id and name, count, logo URL, and provider id and name, all
 * read-only strings that nothing in the class sets.
 */
package com.dravovel.lhyt.mode;

public class TabGridItem {
	private String albumId;
	private String albumName;
	private String count;
	private String logoUrl;
	private String providerId;
	private String providerName;

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getCount() {
		return count;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getProviderName() {
		return providerName;
	}
}

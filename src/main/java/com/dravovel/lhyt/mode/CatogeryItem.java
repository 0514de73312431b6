/*
 * Holds one provider code, which can be read but is never set in this class.
 */
package com.dravovel.lhyt.mode;

public class CatogeryItem {
	private String providerCode;

	public String getProviderCode() {
		return providerCode;
	}
}

/*
 * Wraps one string as a key whose equality treats null and the empty string as the same value.
 */
package com.taobao.munion.models;

import android.text.TextUtils;

public class StringKey {
	private String value = "";

	public StringKey() {

	}

	public StringKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null value adds 0 and an empty string's hash is also 0, so both give 31 * 1 + 0 = 31,
		// which keeps hashCode consistent with equals.
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StringKey other = (StringKey) obj;
		// An empty or null value matches only another empty or null value; otherwise plain String
		// equality decides.
		if (TextUtils.isEmpty(value)) {
			if (!TextUtils.isEmpty(other.value))
				return false;
		} else if (!value.equals(other.value)) 
			return false;
		return true;
	}
	
	

}

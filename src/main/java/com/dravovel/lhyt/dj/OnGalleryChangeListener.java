/*
 * Callback interface reporting a gallery change as an integer code.
 */
package com.dravovel.lhyt.dj;

public interface OnGalleryChangeListener
{
	public void onGalleryChange(int code);
}

/*
 * Holds an ad's id, its slot id and its state; the three fields have getters but no setters.
 */
package com.dravovel.lhyt.advertise;

public class Advertise {
	private String adId;
	private String slotId;
	private String state;

	public String getAdId() {
		return adId;
	}

	public String getSlotId() {
		return slotId;
	}

	public String getState() {
		return state;
	}
}

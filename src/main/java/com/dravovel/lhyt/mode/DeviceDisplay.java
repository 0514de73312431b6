package com.dravovel.lhyt.mode;

import com.solvitor.cloudbox.model.SoundBoxState;

import java.io.Serializable;

/**
 * A speaker box in the device list: its last reported state, whether it is the selected one
 * and whether it has gone offline.
 */
public class DeviceDisplay implements Serializable {
	/**
	 * Serializing this object also serializes device, so SoundBoxState must itself be
	 * serializable.
	 */
	private SoundBoxState device;
	private boolean current;
	/**
	 * Public, and also reached through isOffLine and setOffLine. Both paths touch the same field.
	 */
	public boolean offLine;

	public DeviceDisplay(SoundBoxState device) {
		this.device = device;
	}

	public SoundBoxState getDevice() {
		return device;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}
}

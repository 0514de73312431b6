/*
 * One program-schedule slot: a name with its start and end times, all strings.
 */
package com.dravovel.lhyt.playpage;

public class PlayBillMode {
	private String endTime;
	private String name;
	private String startTime;

	public String getEndTime() {
		return endTime;
	}

	public String getName() {
		return name;
	}

	public String getStartTime() {
		return startTime;
	}
}

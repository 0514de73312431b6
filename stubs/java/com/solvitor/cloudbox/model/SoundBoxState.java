// Stand-in for the speaker box control library (com.solvitor.cloudbox): a box as discovery
// reports it on the network (id, name, versions, address, whether it is on a Wi-Fi network).
package com.solvitor.cloudbox.model;

import java.io.Serializable;

public class SoundBoxState implements Serializable {
	private String deviceid;
	private String deviceName;
	private String features;
	private String hwvers;
	private String ipaddr;
	private long lastTimes;
	private String model;
	private String port;
	private String protovers;
	private String softvers;
	private String wifi;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getHwvers() {
		return hwvers;
	}

	public void setHwvers(String hwvers) {
		this.hwvers = hwvers;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public long getLastTimes() {
		return lastTimes;
	}

	public void setLastTimes(long lastTimes) {
		this.lastTimes = lastTimes;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getProtovers() {
		return protovers;
	}

	public void setProtovers(String protovers) {
		this.protovers = protovers;
	}

	public String getSoftvers() {
		return softvers;
	}

	public void setSoftvers(String softvers) {
		this.softvers = softvers;
	}

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}
}

// Stand-in for the speaker box control library (com.solvitor.cloudbox): a Wi-Fi network as the box
// sees it (name, authentication, cipher and signal strength 0-100).
package com.solvitor.cloudbox.model;

public class WifiInfo {
	private final String ssid;
	private final String auth;
	private final String authMode;
	private final String pairCipher;
	private final int signal;

	public WifiInfo(String ssid, String auth, String authMode, String pairCipher, int signal) {
		this.ssid = ssid;
		this.auth = auth;
		this.authMode = authMode;
		this.pairCipher = pairCipher;
		this.signal = signal;
	}

	public String getSsid() {
		return ssid;
	}

	public String getAuth() {
		return auth;
	}

	public String getAuthMode() {
		return authMode;
	}

	public String getPairCipher() {
		return pairCipher;
	}

	public int getSignal() {
		return signal;
	}
}

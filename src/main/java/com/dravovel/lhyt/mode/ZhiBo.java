/*
 * One live channel: name, description, FM string, logo and play URLs, provider code and name,
 * type, and subscription flag and id. It is Serializable, so it can be put into an Intent extra or
 * a Bundle.
 */
package com.dravovel.lhyt.mode;

import java.io.Serializable;

public class ZhiBo implements Serializable {
	/**
	 * Has a getter but no setter in this class.
	 */
	private String descriptions;
	private String fm;
	private String id;
	/**
	 * Subscription state is a string, not a boolean, so callers test its text; subscribeId sits
	 * beside it.
	 */
	private String isSubscribe;
	private String logoUrl;
	private String name;
	private String playUrl;
	private String providerCode;
	private String providerName;
	private String subscribeId;
	/**
	 * Type is a plain string with no fixed set of values in this class.
	 */
	private String type;

	public String getDescriptions() {
		return descriptions;
	}

	public String getFm() {
		return fm;
	}

	public void setFm(String fm) {
		this.fm = fm;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getSubscribeId() {
		return subscribeId;
	}

	public void setSubscribeId(String subscribeId) {
		this.subscribeId = subscribeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

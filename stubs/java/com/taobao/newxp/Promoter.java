// Stand-in for the missing part of the bundled ad SDK: one promoted item of an ad slot, kept as JSON
// and as a Parcel under its field names.
package com.taobao.newxp;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Promoter implements Parcelable {

	public enum LinkScheme {
		TEL
	}

	public enum ParseOption {
	}

	public String promoter;
	public String title;
	public String ad_words;
	public String description;
	public String icon;
	public String img;
	public String url;
	public String app_package_name;
	public String text_size;
	public String text_color;
	public int landing_type;
	public int display_type;
	public int new_tip;
	public int size;

	protected Promoter(Parcel source) {
		if (source != null) {
			promoter = source.readString();
			title = source.readString();
			ad_words = source.readString();
			description = source.readString();
			icon = source.readString();
			img = source.readString();
			url = source.readString();
			app_package_name = source.readString();
			text_size = source.readString();
			text_color = source.readString();
			landing_type = source.readInt();
			display_type = source.readInt();
			new_tip = source.readInt();
			size = source.readInt();
		}
	}

	public Promoter(JSONObject obj) {
		promoter = obj.optString("promoter");
		title = obj.optString("title");
		ad_words = obj.optString("ad_words");
		description = obj.optString("description");
		icon = obj.optString("icon");
		img = obj.optString("img");
		url = obj.optString("url");
		app_package_name = obj.optString("app_package_name");
		text_size = obj.optString("text_size");
		text_color = obj.optString("text_color");
		landing_type = obj.optInt("landing_type");
		display_type = obj.optInt("display_type");
		new_tip = obj.optInt("new_tip");
		size = obj.optInt("size");
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("promoter", promoter);
			obj.put("title", title);
			obj.put("ad_words", ad_words);
			obj.put("description", description);
			obj.put("icon", icon);
			obj.put("img", img);
			obj.put("url", url);
			obj.put("app_package_name", app_package_name);
			obj.put("text_size", text_size);
			obj.put("text_color", text_color);
			obj.put("landing_type", landing_type);
			obj.put("display_type", display_type);
			obj.put("new_tip", new_tip);
			obj.put("size", size);
		} catch (JSONException e) {
		}
		return obj;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(promoter);
		dest.writeString(title);
		dest.writeString(ad_words);
		dest.writeString(description);
		dest.writeString(icon);
		dest.writeString(img);
		dest.writeString(url);
		dest.writeString(app_package_name);
		dest.writeString(text_size);
		dest.writeString(text_color);
		dest.writeInt(landing_type);
		dest.writeInt(display_type);
		dest.writeInt(new_tip);
		dest.writeInt(size);
	}
}

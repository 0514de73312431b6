/*
 * Reads the server's JSON replies for the registration screens. Each method returns true only when
 * the reply parses and its "rt" field reads "1"; it returns false for malformed JSON or a missing
 * rt. parseSaveUserInfoResult also stores the first user from "con" as the logged-in user in
 * Constants.
 */
package com.dravovel.lhyt.register;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.util.DialogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterParseUtil {



	public static boolean parseSendPhoneResult(String js){
		
		boolean result = false;
		JSONObject json;
		try {
			json = new JSONObject(js);
			if (json.has("rt")) {
				String rt = json.getString("rt");
				if("1".equals(rt)){
					result = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	
	/**
	 * Uses the same rule as parseSendPhoneResult: true only for rt "1".
	 */
	public static boolean parseCheckNumResult(String js){
		
		boolean result = false;
		JSONObject json;
		try {
			json = new JSONObject(js);
			if (json.has("rt")) {
				String rt = json.getString("rt");
				if("1".equals(rt)){
					result = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	public static boolean parseSaveUserInfoResult(String js){
		boolean result = false;
		JSONObject json;
		try {
			json = new JSONObject(js);
			if (json.has("rt")) {
				String rt = json.getString("rt");
				// con is read before rt is checked, so a reply without con throws and yields false
				// even when rt is 1.
				String msgStr = json.getString("con");
				if("1".equals(rt)){
					
					// result is set before the user list is parsed, so an empty con list still
					// returns true but leaves Constants.userMode and isLogin unchanged.
					result = true;
					
					
					UserMode userMode = null;
					Gson gson = new Gson();
					List<UserMode> list = gson.fromJson(msgStr,
							new TypeToken<List<UserMode>>() {
							}.getType());

					if (list != null && list.size() > 0) {
						userMode = list.get(0);
						Constants.userMode = userMode;
						Constants.isLogin = true;
					}
					
					
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
}

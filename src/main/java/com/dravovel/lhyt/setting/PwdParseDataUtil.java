/*
 * Parses a JSON reply into a map holding its "rt" and "des" values as strings. It returns null if
 * the text is not a JSON object or lacks either key, and jsonStr must not be null.
 */
package com.dravovel.lhyt.setting;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdParseDataUtil {
	
	 public static HashMap<String, String> paraseActivationResult(String jsonStr) {
	        String js = jsonStr.toString();
	        HashMap<String, String> valueMap = new HashMap<String, String>();

	        try {
	            JSONObject object = new JSONObject(js);

	            String rtS = object.getString("rt");
	            valueMap.put("rt", rtS);
	            String desS = object.getString("des");
	            valueMap.put("des", desS);
	        
	        } catch (JSONException e) {
	            e.printStackTrace();
	            valueMap = null;
	        }
	        return valueMap;

	    }

	

}

/*
 * Static helpers that turn the JSON replies of the password-recovery requests into a boolean,
 * where true means the rt field equals "1" and any malformed reply or missing rt gives false.
 */
package com.dravovel.lhyt.findpassword;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.util.DialogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordParseUtil {
    public static boolean parseSendPhoneResult(String str){
        boolean result = false;
        try {
            JSONObject json=new JSONObject(str);
            if (json.has("rt")) {
                String rt=json.getString("rt");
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
     * Same rule as parseSendPhoneResult: only rt "1" is success, and malformed JSON is logged and
     * returns false.
     */
    public static boolean parseCheckNumResult(String str){
        boolean result = false;
        try {
            JSONObject json=new JSONObject(str);
            if (json.has("rt")) {
                String rt=json.getString("rt");
                if("1".equals(rt)){
                    result = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static boolean parseResetPasswordResult(String str){
        boolean result = false;
        try {
            JSONObject json=new JSONObject(str);
            if (json.has("rt")) {
                String rt=json.getString("rt");
                // con is read before rt is checked, so a reply that has rt but no con throws and
                // returns false even when rt is "1".
                String msgStr=json.getString("con");
                if("1".equals(rt)){
                    result = true;
                    Gson gson=new Gson();
                    // On success the first user in con becomes the logged-in user in the shared
                    // Constants state. A null or empty list leaves the login state as it was,
                    // while the method still returns true.
                    List<UserMode>list= gson.fromJson(msgStr, new TypeToken<List<UserMode>>() {}.getType());
                    if(list!=null&&list.size()>0){
                        Constants.userMode=list.get(0);
                        Constants.isLogin=true;
                    }
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

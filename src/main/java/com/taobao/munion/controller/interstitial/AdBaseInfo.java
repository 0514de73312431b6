/*
 * Holds an ad request's parameters as string pairs in one map and renders them as a query string.
 * The private constructor stores the pid. The banner factory adds size, sdk and the banner vt
 * code, while the video factory leaves size and sdk out and sets the video vt code. Setters
 * overwrite entries and turn null into an empty string, and toQueryString joins whatever entries
 * exist when it is called.
 */
package com.taobao.munion.controller.interstitial;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class AdBaseInfo implements AdInfo {

    /**
     * Single store for every parameter, with keys from AdBaseInfoKeys; a later put on the same key
     * replaces the earlier value.
     */
    private HashMap<String, String> params = new HashMap<String, String>(10);

    private AdBaseInfo(String pid){
        params.put(AdBaseInfoKeys.KEY_PID,pid);
    }
    private static class AdBaseInfoKeys {
        static final String KEY_SIZE = "size";
        static final String KEY_PID = "pid";
        static final String KEY_TT = "tt";
        static final String KEY_DUR = "dur";
        static final String KEY_CA = "ca";
        static final String KEY_SD = "sd";
        static final String KEY_VT = "vt";
        static final String VT_BANNER = "106";
        static final String VT_VIDEO = "107";

        static final String EQUALS_SIGN = "=";
        static final String PARAM_SEPARATOR = "&";
        static final String ASTERISK = "*";
    }

    public static AdBaseInfo newBannerInfo(String pid, int width, int height, String title,
            String duration, String category, String sdk) {

        AdBaseInfo info = new AdBaseInfo(pid);

        // Size is kept as one string, so width 320 and height 50 give "320*50", which getSize
        // splits again.
        info.params.put(AdBaseInfoKeys.KEY_SIZE, width + AdBaseInfoKeys.ASTERISK + height);

        info.params.put(AdBaseInfoKeys.KEY_TT, title);
        info.params.put(AdBaseInfoKeys.KEY_DUR, duration);
        info.params.put(AdBaseInfoKeys.KEY_CA, category);
        info.params.put(AdBaseInfoKeys.KEY_SD, sdk);
        info.params.put(AdBaseInfoKeys.KEY_VT, AdBaseInfoKeys.VT_BANNER);
        return info;
    }



    /**
     * Unlike newBannerInfo, no size or sdk entry is written, so getSize returns null for this info
     * until setSize is called.
     */
    public static AdBaseInfo getInsVideoInstance(String pid, String title, String duration, String category) {
        AdBaseInfo info = new AdBaseInfo(pid);
        info.params.put(AdBaseInfoKeys.KEY_TT, title);
        info.params.put(AdBaseInfoKeys.KEY_DUR, duration);
        info.params.put(AdBaseInfoKeys.KEY_CA, category);
        info.params.put(AdBaseInfoKeys.KEY_VT, AdBaseInfoKeys.VT_VIDEO);
        return info;
    }



    @Override
    public int getType(){
        // Banner and video infos both report TYPE_FIRST; only the vt entry tells them apart.
        return AdType.TYPE_FIRST;
    }

    @Override
    public String getPid() {
        return params.get(AdBaseInfoKeys.KEY_PID);
    }

    public void setPid(String pid){
        params.put(AdBaseInfoKeys.KEY_PID,pid == null ? "" : pid);
    }

    public int[] getSize() {
        String sizeStr = params.get(AdBaseInfoKeys.KEY_SIZE);
        if (sizeStr != null) {
            int[] size = new int[2];
            // The asterisk is quoted because split takes a regex and a bare "*" is not a valid
            // pattern; "-5*10" splits into "-5" and "10".
            String[] numbers = sizeStr.split(Pattern.quote(AdBaseInfoKeys.ASTERISK));
            // Anything other than exactly two parts falls through to the null return.
            if (numbers != null && numbers.length == 2) {
                size[0] = Integer.valueOf(numbers[0]);
                size[1] = Integer.valueOf(numbers[1]);
                return size;
            }
        }
        return null;
    }

    public void setSize(int width , int height){
        params.put(AdBaseInfoKeys.KEY_SIZE, width + AdBaseInfoKeys.ASTERISK + height);
    }


    public String getTitle() {
        return params.get(AdBaseInfoKeys.KEY_TT);
    }

    public void setTitle(String title){
        params.put(AdBaseInfoKeys.KEY_TT,title == null ? "" : title);
    }
    public String getDuration() {
        return params.get(AdBaseInfoKeys.KEY_DUR);
    }
    public void setDuration(String duration){
        params.put(AdBaseInfoKeys.KEY_DUR,duration == null ? "" : duration);
    }

    public String getCategory() {
        return params.get(AdBaseInfoKeys.KEY_CA);
    }
    public void setCategory(String category){
        params.put(AdBaseInfoKeys.KEY_CA,category == null ? "" : category);
    }

    public String getSdk() {
        return params.get(AdBaseInfoKeys.KEY_SD);
    }

    public void setSdk(String sdk){
        params.put(AdBaseInfoKeys.KEY_SD,sdk == null ? "" : sdk);
    }






    @Override
    public String toQueryString() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        String queryString = "";
        // The map always holds the pid key from the constructor, so at least one pair is appended
        // and the builder is never empty when its last character is cut.
        Iterator<String> iterator = params.keySet().iterator();
        if(iterator != null){
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                // Values are appended as stored, without URL encoding, and pairs come in HashMap
                // iteration order rather than insertion order.
                sb.append(key).append(AdBaseInfoKeys.EQUALS_SIGN)
                        .append(value).append(AdBaseInfoKeys.PARAM_SEPARATOR);
            }

            // Drops the trailing "&" left by the final pair, so "pid=p1&vt=107&" becomes
            // "pid=p1&vt=107".
            queryString = sb.substring(0, sb.length()-1);
        }


        return queryString;
    }
}

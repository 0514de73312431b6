/*
 * Base for ad providers: it turns an entity into a GET URL by adding app, device, network and
 * location parameters to the subclass's base URL. Subclasses add their own keys by overriding
 * buildParams, build the request object from buildQuery's URL, and fill the entity from the JSON
 * response.
 */
package com.taobao.munion.controller;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.munion.base.AppUtils;
import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.controller.net.MunionRequest;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.BaseEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class MunionProvider<T extends BaseEntity> {

    /**
     * Must be set through setAppUtils before buildParams runs, since every device value is read
     * through it.
     */
    private AppUtils appUtils;

    public void setAppUtils(AppUtils appUtils) {
        this.appUtils = appUtils;
    }

    protected abstract String getBaseUrl();
    
    protected Map<String, Object> buildParams(T munionEntity) throws MunionException {
        // A null entity or an empty slot id is rejected before any parameter is gathered.
        if(munionEntity == null || TextUtils.isEmpty(munionEntity.getSlotId())) {
            throw new MunionException("Bad MunionEntity.");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("slot_id", munionEntity.getSlotId());
        params.put("utdid", appUtils.getUtdid());
        params.put("chl", "");
        params.put("apnm", appUtils.getAppName());
        params.put("adnm", appUtils.getAppDisplayName());
        params.put("apvn", appUtils.getAppVersionName());
        params.put("apvc", appUtils.getAppVersionCode());
        params.put("sdkv", "7.5.0.20150409");
        params.put("os", "android");
        params.put("osv", android.os.Build.VERSION.RELEASE);
        params.put("cn", appUtils.getCn());
        
        params.put("lang", appUtils.getLanguage());
        params.put("lc", appUtils.getLocale());
        params.put("tz", appUtils.getTimeZone());
        params.put("ts", System.currentTimeMillis());
        
        // The first two entries become the net and netp keys, so the array needs at least two
        // elements.
        String[] netInfos = appUtils.getNetworkInfo();
        params.put("net", netInfos[0]);
        params.put("netp", netInfos[1]);
        params.put("nop", appUtils.getNetworkOperator());
        
        Location location = appUtils.getLocation();
        // The six location keys are sent only when a location fix is available.
        if(location != null) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
            params.put("alt", location.getAltitude());
            params.put("pt", location.getProvider());
            params.put("pts", location.getTime());
            params.put("pac", location.getAccuracy());
        }
        
        params.put("br", android.os.Build.MANUFACTURER);
        params.put("mac", appUtils.getMacAddress());
        params.put("dm", android.os.Build.MODEL);
        params.put("rs", appUtils.getResolution());
        params.put("imei", appUtils.getImei());
        params.put("dpr", appUtils.getPixelRatio());
        return params;
    }

    protected final String buildQuery(T munionEntity) throws MunionException {
        Map<String, Object> map = buildParams(munionEntity);

        // The base URL is expected to end with "?" so that the first key follows it directly.
        StringBuilder query = new StringBuilder(getBaseUrl());

        Set<String> keys = map.keySet();

        // Keys come from a HashMap, so their order in the URL is not fixed.
        for (String k : keys) {
            try {
                Object obj = map.get(k);
                // Each value is URL-encoded as UTF-8, and a null value is sent as an empty string,
                // e.g. "chl=&".
                query.append(k).append("=").
                        append(URLEncoder.encode(obj == null ? "" : obj.toString(), "utf-8")).
                        append("&");
            } catch (UnsupportedEncodingException e) {
                Log.e("Munion", "", e);
            }
        }
        // Strips the trailing separator, e.g. "base?a=1&b=2&" becomes "base?a=1&b=2".
        if (query.toString().endsWith("&")) {
            query.deleteCharAt(query.length() - 1);
        }
        // URLEncoder already turns spaces in values into "+", so this only removes spaces left in
        // keys or the base URL.
        return query.toString().replaceAll(" ", "");
    }


    /**
     * 生成请求. 由具体的传递者决定使用何种请求.
     */
    public abstract MunionRequest createRequest(T te, ResponseCallback callback) throws MunionException;

    public abstract T parseEntity(T te, JSONObject obj);
}

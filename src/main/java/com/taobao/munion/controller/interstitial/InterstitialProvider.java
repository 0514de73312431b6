/*
 * Builds and parses interstitial ad requests for the generic MunionProvider flow. Transparency,
 * hierarchy, pty, title, duration and category are kept as provider fields and read when
 * buildParams runs, so they apply to every request built afterwards until changed. On a response,
 * parseEntity copies the td, ru, ca and rt parts of the JSON into the entity, and it also stores
 * ca through Munion.setCa.
 */
package com.taobao.munion.controller.interstitial;

import com.taobao.munion.Munion;
import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.base.caches.CacheType;
import com.taobao.munion.controller.MunionProvider;
import com.taobao.munion.controller.net.MunionRequest;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.interstitial.InterstitialEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class InterstitialProvider extends MunionProvider<InterstitialEntity> {

    @Override
    protected String getBaseUrl() {
        return Munion.HOST + "/sdk/setting/interstice?";
    }

    @Override
    public MunionRequest createRequest(InterstitialEntity e, ResponseCallback listener) throws MunionException {
        // The query string comes from buildQuery on the entity, and InterstitialRequest parses the
        // reply into a JSONObject.
        return new InterstitialRequest(buildQuery(e), listener);
    }

    private static final String EQUALS_SIGN = "=";

    private static final String AMPERSAND = "&";
    /**
     * Sent as opac; it stays 1.0 unless setTransparent is called.
     */
    private float transparency = 1.0f;
    private int hierarchy = 1;
    private String pty = "";
    private String title = "";
    private String duration = "";
    private String category = "";
    Map<String, String> extraParams = new HashMap<String,String>();



    public void setTransparent(float transparent){
        this.transparency = transparent;

    }

    public void setHierarchy(int hierarchy){
        this.hierarchy = hierarchy;

    }

    public void setPty(String pty){
        this.pty = pty;
    }

    public void setTitle(String title){
        this.title = title;

    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public void setCategory(String category){
        this.category = category;
    }


    @Override
    protected Map<String, Object> buildParams(InterstitialEntity e) throws MunionException {
        Map<String, Object> map = super.buildParams(e);

        map.put("opac", transparency);
        map.put("zix", hierarchy);
        // Packs four fields into one ctx value joined by "&" without encoding; with all defaults
        // it is "pty=&tt=&dur=&ca=".
        map.put("ctx","pty=" + pty + AMPERSAND + "tt=" + title + AMPERSAND + "dur=" + duration + AMPERSAND + "ca=" + category);
        return map;
    }

    @Override
    public InterstitialEntity parseEntity(InterstitialEntity entity, JSONObject obj) {
        String tpl = obj.optString("ru", "");
        JSONObject caObj = obj.optJSONObject("ca");
        JSONObject rt = obj.optJSONObject("rt");
        entity.setTd(obj.optString("td",""));
        if (caObj != null) {
            // The raw ca object is cached as a string under the interstitial cache type before it
            // is copied into the entity.
            Munion.setCa(InterstitialEntity.class, CacheType.INTERSTITIAL , caObj.toString());

            Map<String, String> ca = new HashMap<String, String>();
            Iterator<String> keys = caObj.keys();
            while (keys.hasNext()) {
                // A failure on one key is dropped so the remaining keys are still copied.
                try {
                    String k = keys.next();
                    String v = caObj.optString(k);
                    ca.put(k, v);
                } catch (Exception e) {
                }
            }
            entity.setCa(ca);
        }
        // extraParams is replaced with a new map on each parse, so each entity holds only the keys
        // of its own response.
        extraParams = new HashMap<String,String>();
        if(rt != null){
            Iterator<String> keys = rt.keys();
            while (keys.hasNext()) {
                try {
                    String k = keys.next();
                    String v = rt.optString(k);
                    extraParams.put(k, v);
                } catch (Exception e) {
                }
            }
        }
        // Called even when rt is missing, in which case the entity gets an empty map.
        entity.setSize(extraParams);
        // A missing ru gives an empty template url, not null.
        entity.setTemplateUrl(tpl);

        return entity;
    }

}

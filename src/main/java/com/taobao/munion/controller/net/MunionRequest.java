/*
 * Base request type for the network layer. It carries an optional UTF-8 body, adds an Accept
 * header and a CS checksum header, and passes the parsed JSONObject to the ResponseCallback. Its
 * own parseNetworkResponse returns null, so a subclass such as InterstitialRequest must supply the
 * parsing that deliverResponse relies on.
 */
package com.taobao.munion.controller.net;

import com.taobao.munion.base.Log;
import com.taobao.munion.base.HttpUtils;
import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.base.volley.AuthFailureError;
import com.taobao.munion.base.volley.NetworkResponse;
import com.taobao.munion.base.volley.Request;
import com.taobao.munion.base.volley.Response;
import com.taobao.munion.base.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MunionRequest extends Request {
    private Response.ErrorListener EMPTY_LISTENER = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };
    private static final String CHARSET_UTF8 = "utf-8";
    private static final String CONTENT_TYPE = String.format(
            "application/json; charset=%s", CHARSET_UTF8);
    private final ResponseCallback listener;
    private final String body;
    private String bodyContentType = CONTENT_TYPE ;

    @Override
    protected void deliverResponse(Object response) {

        // The cast relies on parseNetworkResponse having produced a JSONObject.
        deliverJson((JSONObject) response);
    }

    public MunionRequest(int method, String url, String requestBody,
                         ResponseCallback listener) {
        // The callback also serves as the error listener given to the base Request.
        super(method, url, listener);
        this.listener = listener;
        this.body = requestBody;
    }

    public MunionRequest(String url,
                         ResponseCallback listener) {
        // Uses method code 0 and no body, so getBody returns null for requests built this way.
        this(0, url, null, listener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    /**
     * Passes the parsed response to the callback, if there is one.
     * 
     * @param response
     *            The parsed response
     */
    protected void deliverJson(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(
                "Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        try {
            // checksum over the query part of the url
            String[] s1 = getUrl().split("\\?");
            if (s1 != null && s1.length > 1) {
                headers.put("CS", HttpUtils.digest(s1[1]
                        + "_SIGN_SALT_PLACEHOLDER").toUpperCase());
            }
        } catch (Exception e) {
            // Any failure while computing the digest is logged, and the headers are still
            // returned, only without CS.
            Log.e(e, "");
        }
        return headers;
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }


    public void setContentType(String contentType){
        this.bodyContentType = contentType;
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body stays null instead of becoming an empty array.
            return body == null ? null : body.getBytes(CHARSET_UTF8);
        } catch (UnsupportedEncodingException uee) {
            Log.w(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, CHARSET_UTF8);
            return null;
        }
    }

}

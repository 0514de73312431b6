/*
 * Turns an interstitial HTTP response into a JSONObject, replacing the null result of the
 * MunionRequest parser.
 */
package com.taobao.munion.controller.interstitial;

import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.base.volley.NetworkResponse;
import com.taobao.munion.base.volley.ParseError;
import com.taobao.munion.base.volley.Response;
import com.taobao.munion.base.volley.toolbox.HttpHeaderParser;
import com.taobao.munion.controller.net.MunionRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialRequest extends MunionRequest {

    public InterstitialRequest(String url,
                               ResponseCallback listener) {
        super(url, listener);
    }



    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        Response<JSONObject> result;
        try {
            // Decodes the body with the charset named in the response headers, parses it as JSON
            // and attaches cache data read from the headers. A bad charset or invalid JSON becomes
            // a ParseError result instead of a thrown exception.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}

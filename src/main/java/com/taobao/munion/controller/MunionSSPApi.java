/*
 * Sends an ad request for an entity: the provider builds the request, the shared request queue
 * runs it, and the JSON body or network error becomes exactly one listener callback. Subclasses
 * such as BannerSystem call sendRequest after any provider setup.
 */
package com.taobao.munion.controller;

import com.taobao.munion.base.Log;
import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.base.volley.VolleyError;
import com.taobao.munion.base.volley.Request;
import com.taobao.munion.exception.ErrorCodeException;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.BaseEntity;

import java.util.Random;

import org.json.JSONObject;

public class MunionSSPApi<T extends BaseEntity, P extends MunionProvider<T>> {

    protected MunionVolley volley;

    protected P provider;

    public MunionSSPApi(P provider) {
        this.provider = provider;
    }

    public void setMunionVolley(MunionVolley volley) {
        this.volley = volley;
    }

    /**
     * 发送广告请求.
     */
    protected void sendRequest(final T te, final AdListener listener) {
        try {
            // A tag from 0 to 99, used only to pair the request and response log lines.
            final int r = new Random().nextInt(100);

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onResponse(final JSONObject obj) {
                    Log.i("response [" + r + "]： " + obj);
                    if (obj == null) {
                        if (listener != null) {
                            listener.onErrorResponse(new ErrorCodeException(0, "response is null."));
                        }
                    } else {
                        // Success is decided by the body's "code" field, not the HTTP status. A
                        // missing code reads as 0 and takes the error path with the body's "msg".
                        int c = obj.optInt("code", 0);
                        if (200 == c) {
                            // parseEntity fills te in place, and the listener gets that same
                            // object.
                            provider.parseEntity(te, obj);
                            if (listener != null) {
                                listener.onResponse(te);
                            }
                        } else {
                            if (listener != null) {
                                String msg = obj.optString("msg", "no message.");
                                listener.onErrorResponse(new ErrorCodeException(c, msg));
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError re) {
                    Log.i("response [" + r + "]： " + re.toString());
                    if (listener != null) {
                        // The HTTP status is the error code when a network response exists;
                        // otherwise code 3.
                        if (re != null && re.networkResponse != null) {
                            int c = re.networkResponse.statusCode;
                            listener.onErrorResponse(new ErrorCodeException(c, "volley error"));
                        } else {
                            listener.onErrorResponse(new ErrorCodeException(3, "no response."));
                        }
                    }
                }
            };
            Request req = provider.createRequest(te, callback);
            Log.i("request URL[" + r + "]： " + req.getUrl());
            // The queue must be set through setMunionVolley before any send.
            volley.add(req);
        } catch (MunionException e) {
            if (listener != null) {
                listener.onErrorResponse(new ErrorCodeException(0, e.toString()));
            }
        }
    }

}

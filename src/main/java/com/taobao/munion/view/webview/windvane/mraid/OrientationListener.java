/*
 * Forwards configuration-change broadcasts to the web view as an orientationChange event carrying
 * the rotation in degrees. A sizeChange event with the view's current size follows it. Callers can
 * also push sizes directly, optionally tagged with an iframe id, and the receiver is created once
 * and reused across start and stop.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.taobao.munion.base.Log;

import org.json.JSONObject;

public class OrientationListener implements ListenerLifecycle {
    Context       context;
    MraidWebView  webView;
    ConfigurationReceiver receiver;
    JsBridge      bridge;

    public OrientationListener(Context context, MraidWebView webView, JsBridge bridge) {
        this.context = context;
        this.webView = webView;
        this.bridge = bridge;
    }

    public void sendOrientationChange() {
        String params =
                "{ orientation: " + MraidUtils.getOrientation2(context) + "}";
        bridge.fireEvent(webView, "orientationChange", params);
        //当我们收到 ACTION_CONFIGURATION_CHANGED 时也会send size change, 因为当orientation改变时宽高
        //会发生变化
        sendSizeChange();
    }


    public void sendSizeChange() {
        // Reads width and height from the view itself, whereas notifySizeChange sends the values
        // the caller passes.
        bridge.fireEvent(webView, "sizeChange", MraidUtils.getViewSizeJson(context, webView));
    }

    public void notifySizeChange(int w, int h, String... iframeId) {
        try {
            Log.i("size change widht = %s height = %s", w,h);
            String frameId = null;
            // Only the first extra argument is used as the iframe id. With none, or an empty one,
            // the event has only width and height, for example {"width":320,"height":50}.
            if (iframeId != null && iframeId.length > 0) {
                frameId = iframeId[0];
            }
            JSONObject json = new JSONObject();
            json.put("width", w);
            json.put("height", h);
            if (!TextUtils.isEmpty(frameId))
                json.put("_iframeId", frameId);
            bridge.fireEvent(webView, "sizeChange", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startListeners() {
        try {
            // Reusing one receiver lets stopListeners unregister the same instance that was
            // registered; exceptions from registering are absorbed.
            if(receiver==null){
                receiver = new ConfigurationReceiver();
            }
            context.registerReceiver(receiver,
                    new IntentFilter(
                            "android.intent.action.CONFIGURATION_CHANGED"));
        } catch (Exception e) {

        }
    }

    @Override
    public void stopListeners() {
        try {
            // The reference is kept after unregistering, so a later start registers the same
            // object again; an unregister that fails is absorbed.
            if(receiver!=null)
            context.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    class ConfigurationReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
                sendOrientationChange();
            }
        }
    }

}

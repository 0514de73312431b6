/*
 * Watches connectivity broadcasts while started. On each one it sends the web view a networkChange
 * event with the online flag and connection type, followed by a networkProtocolChange event with
 * the mobile subtype. Starts and stops are counted through refCount.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.json.JSONObject;

public class NetworkListener implements ListenerLifecycle{
	Context context;
	MraidWebView webView;
	JsBridge bridge;
    ConnectivityReceiver receiver;
    IntentFilter filter;
    int refCount = 0;
	public NetworkListener(Context context,MraidWebView webView, JsBridge bridge) {
		this.context = context;
		this.webView = webView;
		this.bridge = bridge;
	}
	@Override
	public void startListeners(){
	    // The receiver and filter are made only on the first start; each start registers that same
	    // pair again.
	    if(refCount == 0){
	        receiver = new ConnectivityReceiver();
            filter = new IntentFilter();
	        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    }
	    refCount++;
	    context.registerReceiver(receiver,	filter);
	}
	@Override
	public void stopListeners()
	{
	    refCount--;
	    // The receiver is unregistered and dropped only when the count returns to zero, so each
	    // start needs a matching stop.
	    if(refCount == 0){
	        context.unregisterReceiver(receiver);
	        receiver = null;
	        filter = null;
	    }

	}
	private void sendConnectionChange(){
		try {
			// JSONObject yields strict JSON here, for example {"online":true,"connection":"wifi"},
			// unlike the literals built in MraidUtils; any exception drops both events silently.
			JSONObject json = new JSONObject();
			boolean isOnLine = MraidUtils.isNetworkAvailable(context);
			json.put("online", isOnLine);
			json.put("connection", MraidUtils.getNetworkType(context));
			bridge.fireEvent(webView, "networkChange",
					json.toString());
			JSONObject protocolJson = new JSONObject();
			protocolJson.put("connection", MraidUtils.getNetworkProtocol(context));
			bridge.fireEvent(webView, "networkProtocolChange",protocolJson.toString());
		} catch (Exception e) {

		}
	}
	class ConnectivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                sendConnectionChange();
            }
        }
	}
	
}

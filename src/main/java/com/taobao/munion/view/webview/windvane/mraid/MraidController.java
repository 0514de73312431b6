/*
 * Ties one MraidWebView to the pieces that feed it state: a NetworkListener, an
 * OrientationListener and a LocationController, all created in the constructor and sharing the
 * singleton JsBridge. The controller sends the initial state and the ready signal through the
 * bridge, and it starts and stops the three listeners by event name. Ad commands such as show,
 * expand, resize, hide and close go straight to the web view, after their JSON arguments are
 * turned into Properties and Dimensions objects. Expand coordinates are scaled from
 * density-independent units to pixels before use.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.taobao.munion.base.Log;
import com.taobao.munion.base.anticheat.ViewVisibility;
import com.taobao.munion.view.webview.windvane.WebCallContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidController implements ListenerLifecycle {
    Context            context;
    MraidWebView       webView;
    LocationController locationListener;
    JsBridge           bridge;
    /**
     * Shared by sendInitData and sendReady for dispatchEvent; initNetworkListeners sets only its
     * web view.
     */
    WebCallContext     callbackContext;
    public static final String TAG = "td";
    NetworkListener     networkListener;
    OrientationListener orientationListener;

    public MraidController(Context context, MraidWebView webView) {
        this.context = context;
        this.webView = webView;
        initNetworkListeners();
    }

    /**
     * Every listener and the bridge are created here, so this must run before any other method;
     * all three listeners get the same bridge instance.
     */
    private void initNetworkListeners() {
        callbackContext = new WebCallContext();
        callbackContext.webView = webView;
        bridge = JsBridge.getInstance();
        networkListener = new NetworkListener(context, webView, bridge);
        orientationListener = new OrientationListener(context, webView, bridge);
        locationListener = new LocationController(context, webView, bridge);
    }


    public void sendInitData() {
        // Assembles one script object literal, with unquoted keys and single-quoted strings, from
        // MraidUtils helpers and the view's current bounds. getSupportedFeatures returns a
        // "supports: [...]" fragment, which is why it is spliced in without a key of its own. The
        // bounds are whatever the view reports at call time, so before layout they are zero.
        String tag = "{initData:{ state: 'default', network: '"
                + MraidUtils.getNetworkType(context)
                + "', networkProtocol: '" + MraidUtils.getNetworkProtocol(context) + "',location: "
                + MraidUtils.getLocationJson(context)
                + ", size: " + MraidUtils.getViewSizeJson(context, webView) + ", maxSize: "
                + MraidUtils.getMaxSize(context)
                + ",screenSize: "
                + MraidUtils.getScreenSize(context) + ",defaultPosition: { x:"
                + webView.getLeft() + ", y: " + webView.getTop() + ", width: " + webView.getWidth()
                + ", height: " + webView.getHeight() + " }, "
                + "orientation:" + MraidUtils.getOrientation2(context) + ","
                + MraidUtils.getSupportedFeatures(context) + " }}";
        Log.i(tag);
        bridge.dispatchEvent(callbackContext, "initDataReady", tag);
    }

    /**
     * Returns the visible ratio that ViewVisibility reports for this web view, without further
     * scaling.
     */
    public float getAntiCheatScore() {
        return ViewVisibility.getVisibleRatio(webView);
    }


    public void sendReady() {
        Log.i("state ready");
        bridge.dispatchEvent(callbackContext, "ready", null);
    }

    /**
     * @param type, e.g networkChange, orientationChange, locationChange
     */
    public void startListening(String type) {
        // Names match case-insensitively, and an unrecognised name is ignored; stopListening
        // follows the same rule.
        if (type.equalsIgnoreCase("networkChange")) {
            networkListener.startListeners();
        } else if (type.equalsIgnoreCase("locationChange")) {
            locationListener.startListeners();
        } else if (type.equalsIgnoreCase("orientationChange")) {
            orientationListener.startListeners();
        }
    }

    public void stopListening(String type) {
        if (type.equalsIgnoreCase("networkChange")) {
            networkListener.stopListeners();
        } else if (type.equalsIgnoreCase("locationChange")) {
            locationListener.stopListeners();
        } else if (type.equalsIgnoreCase("orientationChange")) {
            orientationListener.stopListeners();
        }
    }

    @Override
    public void startListeners() {
        startListening("networkChange");
        startListening("orientationChange");
        startListening("locationChange");
    }

    public void stopLocationListening() {
        locationListener.stopListeners();
    }

    public void startLocationListening() {
        locationListener.startListeners();
    }

    public void sendSizeChange() {
        orientationListener.sendSizeChange();
    }

    public void notifySizeChange(int w, int h, String... iframeId) {
        orientationListener.notifySizeChange(w, h, iframeId);
    }

    @Override
    public void stopListeners() {
        // The stops run in the order network, orientation, location; an exception from one ends
        // the sequence and is absorbed.
        try {
            Log.i("mraid stop all listeners");
            stopListening("networkChange");
            stopListening("orientationChange");
            stopListening("locationChange");
        } catch (Exception e) {
        }
    }

    public void closeAd(WebCallContext callbackContext2) {
        webView.close(callbackContext2);
    }

    public void hideAd(WebCallContext callbackContext2) {
        webView.hide(callbackContext2);
    }

    public void showAd(WebCallContext callbackContext2) {
        try {
            // The flag is set before parsing, so it stays true even when the parameters fail to
            // parse and show is never reached.
            webView.AdIsReady = true;
            MraidWebView.Properties properties = null;

            // With no parameters, a default Properties is used. With parameters, keys missing from
            // the JSON leave the matching fields at their defaults, as parseJsonToObject skips
            // them.
            if (callbackContext2 != null && !TextUtils.isEmpty(callbackContext2.params)) {
                JSONObject json = new JSONObject(callbackContext2.params);
                properties = (MraidWebView.Properties) MraidUtils.parseJsonToObject(json, MraidWebView.Properties.class);
            } else {
                properties = new MraidWebView.Properties();
            }

            webView.show(callbackContext2, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resizeAd(WebCallContext callbackContext2, String string) {
        webView.resize(callbackContext2, string);
    }

    public void expandAd(WebCallContext callbackContext, String string) {
        try {
            JSONObject json = new JSONObject(string);
            String url = json.optString("url");
             
            // The same string is parsed once for the url and once for each target class, so a
            // single argument object carries the url, dimension and property keys together.
            MraidWebView.Dimensions demensions =
                    (MraidWebView.Dimensions) MraidUtils.parseJsonToObject(new
                            JSONObject(string),
                            MraidWebView.Dimensions.class);
            MraidWebView.Properties properties = (MraidWebView.Properties) MraidUtils.parseJsonToObject(
                    new JSONObject(string), MraidWebView.Properties.class);
            webView.expand(adjustDimensions(demensions),
                    url, properties,
                    callbackContext.callbackId);
        } catch (NumberFormatException e) {
            // Parse failures and malformed numbers only print a stack trace, so the ad is not
            // expanded and nothing is reported to the page.
            e.printStackTrace();
        } catch(NullPointerException e){
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }        
    }

    /**
     * Converts the page's x and y into pixels and fills in missing values; width and height are
     * not scaled. Example with density 2: an x of 10 becomes 20, while an x of -1 becomes -2,
     * still negative, so it is replaced by the view's window position below.
     */
    private MraidWebView.Dimensions adjustDimensions(MraidWebView.Dimensions dimen) {
        float density = MraidUtils.getDensity(context);
        dimen.x = (int) (dimen.x * density);
        dimen.y = (int) (dimen.y * density);

        // A negative height means the full display, so both height and width are taken from the
        // display metrics.
        if (dimen.height < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm); 
            dimen.height = dm.heightPixels;
            dimen.width = dm.widthPixels;
        }

        // fall back to the view's position in its window
        int[] window = new int[2];
        webView.getLocationInWindow(window);

        if (dimen.x < 0)
            dimen.x = window[0];
        if (dimen.y < 0)
            dimen.y = window[1];

        return dimen;
    }
}

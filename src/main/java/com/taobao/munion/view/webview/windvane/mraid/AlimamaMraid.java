/*
 * Serves calls that an ad page makes through the JavaScript bridge; each public method takes a
 * call context and a JSON parameter string, does one native action, and most reply to the page
 * through JsBridge. Creative-state calls (show, hide, expand, close, resize, creativeShow) cast
 * the context to WebCallContext and its webView to MraidWebView, then delegate to that view's
 * MraidController, found by getController. Device actions (dial, text, map, browser,
 * installed-package check, download) build Android intents or tasks from mContext and then fire an
 * "actionChange" or "cbFunc" event that echoes the inputs. Every bridge method catches its own
 * exceptions, so a failure only logs and no reply is sent. Downloads pass through two calls:
 * download normalises the report URL lists and sends them back to the page, while downloadFeedback
 * starts the real DownloadTask from JSON of that shape.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.munion.base.Log;
import com.taobao.munion.base.anticheat.AntiCheatInfoBuilder;
import com.taobao.munion.base.download.DownloadTask;
import com.taobao.munion.view.webview.MunionBrowser;
import com.taobao.munion.view.webview.windvane.WebCallContext;
import com.taobao.munion.view.webview.windvane.WindVaneHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlimamaMraid extends WindVaneHandler {

    /**
     * JSON key that carries the frame id in from the page and is echoed back in replies, so each
     * reply reaches the frame that made the call.
     */
    public static final String IFRAMEID = "_iframeId";

    /**
     * Reports the creative as ready, with an anti-cheat score "olr" that is only computed when the
     * view did not hide itself; a self-hidden view reports 0 and has the flag cleared, so the next
     * show reads the score again.
     */
    public void show(Object context, String eventParams) {
        Log.i("alimamamraid mraid show");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidWebView webView = (MraidWebView) webCallContext.webView;
            JSONObject params;
            // Invalid JSON throws here, before any flag changes, and the catch below means no
            // creativeReady event is sent.
            params = new JSONObject(eventParams);
            Log.i("webview selfHidden = " + webView.selfHidden);
            float olr = 0;
            if (!webView.selfHidden) {
                // Besides finding the controller, this copies the page's frame id into the call
                // context.
                MraidController mraidController = getController(webCallContext, eventParams);
                olr = mraidController.getAntiCheatScore();
            }
            webView.selfHidden = false;
            params.put("olr", Float.valueOf(olr));
            // Goes through fireSspBridgeEvent, unlike the action replies in this class, which use
            // fireSspEvent.
            JsBridge.getInstance().fireSspBridgeEvent(context, "creativeReady", params.toString());
            // Cleared only after the event has fired and before the host callback is told the
            // creative is ready.
            webView.isShow = false;
            if (null != webView.mStateChangeCallBack) {
                webView.mStateChangeCallBack.onCreativeReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the controller; getController runs first so the context already holds this
     * call's frame id.
     */
    public void hide(Object context, String eventParams) {
        Log.i("alimamamraid hide");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidController mraidController = getController(webCallContext, eventParams);
            mraidController.hideAd(webCallContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the URL in an in-app MunionBrowser, not an external app, then reports status "open"
     * rather than "success".
     */
    public void open(Object context, String eventParams) {
        Log.i("alimamamraid open" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String url = params.optString("url");
            String iframeId = params.optString(IFRAMEID);
            MunionBrowser browser = new MunionBrowser(mContext);
            browser.loadAndShow(url);

            JSONObject fireParams = new JSONObject();
            fireParams.put("command", "open");
            fireParams.put("status", "open");
            fireParams.put("url", url);
            // optString yields an empty string for a missing key, so the frame id is echoed only
            // when the page actually sent one.
            if(!TextUtils.isEmpty(iframeId)){
                fireParams.put(IFRAMEID, iframeId);
            }
            JsBridge.getInstance().fireSspEvent(context, "actionChange",
                    fireParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw parameter string goes to the controller, which reads any size or position fields
     * itself.
     */
    public void expand(Object context, String eventParams) {
        Log.i("alimamamraid expand");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidController mraidController = getController(webCallContext, eventParams);
            mraidController.expandAd(webCallContext, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as hide: set the frame id on the context, then let the controller close the ad.
     */
    public void close(Object context, String eventParams) {
        Log.i("alimamamraid close");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidController mraidController = getController(webCallContext, eventParams);
            mraidController.closeAd(webCallContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As with expand, the controller parses the resize fields from the raw parameters.
     */
    public void resize(Object context, String eventParams) {
        Log.i("alimamamraid resize");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidController mraidController = getController(webCallContext, eventParams);
            mraidController.resizeAd(webCallContext, eventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call, so
     * "success" means only that the dialer was started.
     */
    public void makeCall(Object context, String eventParams) {
        Log.i("alimamamraid makeCall" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String number = params.optString("number");
            String iframeId = params.optString(IFRAMEID);

            // The number is joined into the tel: URI as given, with no encoding.
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // If no activity handles the intent, startActivity throws, the catch takes over and no
            // actionChange is fired.
            mContext.startActivity(intent);

            JSONObject fireParams = new JSONObject();
            fireParams.put("command", "makeCall");
            fireParams.put("status", "success");
            if(!TextUtils.isEmpty(iframeId)){
                fireParams.put(IFRAMEID, iframeId);
            }
            fireParams.put("number", number);
            JsBridge.getInstance().fireSspEvent(context, "actionChange",
                    fireParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POI is read as "lon,lat" and turned into a map intent; fullscreen is not used to launch
     * anything, only echoed in the reply.
     */
    public void openMap(Object context, String eventParams) {
        Log.i("alimamamraid openMap" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String poi = params.optString("POI");
            String fullscreen = params.optString("fullscreen");

            // POI is "lon,lat"
            String lon = null;
            String lat = null;
            // A POI without a comma, or one that splits into fewer than two parts, leaves both
            // values null and no map is launched.
            if (poi.contains(",")) {
                String[] sp = poi.split(",");
                if (sp.length >= 2) {
                    lon = sp[0];
                    lat = sp[1];
                }
            }
            String iframeId = params.optString(IFRAMEID);
            Log.i("lon:" + lon);
            Log.i("lat:" + lat);
            if (lon != null && lat != null) {
                if (checkGoogleMap()) {
                    Log.i("is install google map");
                    // The geo URI takes latitude first, so the order is swapped: POI "120.1,30.2"
                    // gives lon 120.1, lat 30.2 and the URI "geo:30.2,120.1".
                    Uri uri = Uri.parse("geo:" + lat + "," + lon);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } else {
                    Log.i("not install google map");
                    // Without the map app, a web map URL is opened in whatever handles
                    // ACTION_VIEW, using the same lat,lon order.
                    Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
                            + lat + "," + lon);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            } else {
                Log.i("lon or lat is null");
            }

            // The reply echoes POI and fullscreen exactly as received.
            JSONObject fireParams = new JSONObject();
            fireParams.put("command", "openMap");
            fireParams.put("status", "success");
            if(!TextUtils.isEmpty(iframeId)){
                fireParams.put(IFRAMEID, iframeId);
            }
            fireParams.put("POI", poi);
            fireParams.put("fullscreen", fullscreen);
            JsBridge.getInstance().fireSspEvent(context, "actionChange",
                    fireParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every installed package for the map package name, counting it only when its
     * versionName is non-null; a null package list counts as not installed.
     */
    protected boolean checkGoogleMap() {
        Boolean result = false;
        List<PackageInfo> pList = mContext.getPackageManager().getInstalledPackages(0);
        if (pList != null) {
            for (int i = 0; i < pList.size(); i++) {
                PackageInfo pInfo = pList.get(i);
                if ((pInfo.versionName != null)
                        && ("com.google.android.apps.maps".equals(pInfo.packageName))) {
                    result = true;
                    break;
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a messaging app with recipient and sms_body filled
     * in; the user sends the message.
     */
    public void sendSMS(Object context, String eventParams) {
        Log.i("alimamamraid sendSMS" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String to = params.optString("to");
            String body = params.optString("body");
            String iframeId = params.optString(IFRAMEID);
            Uri uri = Uri.parse("smsto:" + to);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", body);
            mContext.startActivity(intent);
            JSONObject fireParams = new JSONObject();
            // The command name is lowercase here, unlike the camel-case names of the other
            // replies, and the page must match it exactly.
            fireParams.put("command", "sendsms");
            fireParams.put("status", "success");
            if(!TextUtils.isEmpty(iframeId)){
                fireParams.put(IFRAMEID, iframeId);
            }
            fireParams.put("to", to);
            fireParams.put("body", body);
            JsBridge.getInstance().fireSspEvent(context, "actionChange",
                    fireParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike open, this hands the URL to an external app through ACTION_VIEW.
     */
    public void openBrowser(Object context, String eventParams) {
        Log.i("alimamamraid openBrowser" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String url = params.optString("url");
            String iframeId = params.optString(IFRAMEID);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);

            JSONObject fireParams = new JSONObject();
            fireParams.put("command", "openBrowser");
            fireParams.put("status", "success");
            if(!TextUtils.isEmpty(iframeId)){
                fireParams.put(IFRAMEID, iframeId);
            }
            fireParams.put("url", url);
            JsBridge.getInstance().fireSspEvent(context, "actionChange",
                    fireParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers which requested packages are installed, replying through "cbFunc" with the page's
     * cbFuncId so the page can route the result to its callback.
     */
    public void checkAppInstalled(Object context, String eventParams) {
        Log.i("alimamamraid checkAppInstalled" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String cbFuncId = params.optString("cbFuncId");
            JSONArray packages = params.optJSONArray("data");
            String iframeId = params.optString(IFRAMEID);
            JSONObject param = new JSONObject();
            // When "data" is absent the array is null and this call throws, so no reply is sent;
            // an empty array sends an empty data object.
            if (packages.length() > 0) {
                List<PackageInfo> pList = mContext.getPackageManager().getInstalledPackages(0);
                List<String> packageNameList = new ArrayList<String>();
                List<String> appInfoList = new ArrayList<String>();
                if (pList != null) {
                    for (int i = 0; i < pList.size(); i++) {
                        String packageName = pList.get(i).packageName;
                        // A package with no versionName is stored as "name null", so it only
                        // matches that literal query.
                        String appInfo = pList.get(i).packageName + " " + pList.get(i).versionName;
                        packageNameList.add(packageName);
                        appInfoList.add(appInfo);
                    }
                }
                // entries with a space are matched as "package version"
                for (int i = 0; i < packages.length(); i++) {
                    String app = packages.optString(i);
                    if (app.contains(" ")) {
                        param.put(app, appInfoList.contains(app));
                    } else {
                        param.put(app, packageNameList.contains(app));
                    }
                }
            }
            JSONObject fireParams = new JSONObject();
            fireParams.put("cbFuncId", cbFuncId);
            fireParams.put("data", param);
            if(!TextUtils.isEmpty(iframeId)){
                fireParams.put(IFRAMEID, iframeId);
            }
            JsBridge.getInstance().fireSspEvent(context, "cbFunc",
                    fireParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The five report keys that download normalises and the private download reads back as URL
     * lists.
     */
    static final String[] DR_FLAGS = new String[]{
            "start",
            "cancel",
            "pause",
            "failed",
            "success"
    };

    /**
     * Starts no download itself: it rewrites the report lists into arrays and sends all the
     * parameters back with command "download" and status "start".
     */
    public void download(Object context, String eventParams) {
        Log.i("alimamamraid download" + eventParams);
        try {
            JSONObject params = new JSONObject(eventParams);
            String url = params.optString("url");

            JSONObject report = params.optJSONObject("report");
            if (report != null) {
                // turn every report entry into a JSONArray
                for (String dr : DR_FLAGS) {
                    JSONArray array = report.optJSONArray(dr);
                    if (array == null) {
                        String urlTmp = report.optString(dr);
                        array = new JSONArray();
                        if (!TextUtils.isEmpty(urlTmp)) {
                            array.put(urlTmp);
                        }
                    }
                    // The string value is replaced in place; report is the same object held inside
                    // params, so no put back into params is needed.
                    report.remove(dr);
                    report.put(dr, array);
                }
            } else {
                // With no report object, one holding five empty arrays is added so the page always
                // gets every key.
                report = new JSONObject();
                for (String dr : DR_FLAGS) {
                    JSONArray a = new JSONArray();
                    report.put(dr, a);
                }
                params.put("report", report);
            }

            params.put("command", "download");
            params.put("status", "start");

            JsBridge.getInstance().fireSspEvent(context, "actionChange",
                    params.toString());

        } catch (Exception e) {
            android.util.Log.e("Munion", "下载出错啦！", e);
        }
    }

    /**
     * 下载反馈
     */
    public void downloadFeedback(final Object context, String eventParams) {
        Log.i("alimamamraid downloadFeedback");
        try {
            final JSONObject object = new JSONObject(eventParams);
            // The confirmation dialog is shown unless the page passes useConfirmDialog false; a
            // missing flag counts as true.
            boolean useConfirmDialog = object.optBoolean("useConfirmDialog", true);
            if (useConfirmDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("马上下载吧");

                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // This resolves to the private download(JSONObject) overload,
                                // which starts the task, not the public bridge method.
                                download(object);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                // Touching outside cannot dismiss the dialog, so the user must pick a button;
                // cancel just closes it and starts nothing.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                download(object);
            }
        } catch (Exception e) {
            Log.e(e, "");
        }
    }

    /**
     * Turns the request into a DownloadTask with notifications on, attaching the report URL lists
     * for each state.
     */
    private void download(JSONObject params) {
        String url = params.optString("url");
        String title = params.optString("title");
        JSONObject report = params.optJSONObject("report");
        // A missing report object makes every lookup below return null, which toStringArr turns
        // into an empty array.
        if (report == null) {
            report = new JSONObject();
        }
        String[] startReport = toStringArr(report.optJSONArray("start"));
        String[] pauseReport = toStringArr(report.optJSONArray("pause"));
        String[] cancelReport = toStringArr(report.optJSONArray("cancel"));
        String[] successReport = toStringArr(report.optJSONArray("success"));
        String[] failedReport = toStringArr(report.optJSONArray("failed"));
        DownloadTask downloadTask = new DownloadTask(
                mContext,
                "munion_h5",
                url);
        // The URL doubles as the title when the page sends none.
        downloadTask.setTitle(TextUtils.isEmpty(title) ? url : title);
        downloadTask.setNotificationEnabled(true);
        downloadTask.setSuccessReports(successReport);
        downloadTask.setCancelReports(cancelReport);
        downloadTask.setFailedReports(failedReport);
        downloadTask.setPauseReports(pauseReport);
        downloadTask.setStartReports(startReport);
        downloadTask.start();
    }

    /**
     * Asks the controller to show the ad, after getController has stored the frame id on the
     * context.
     */
    public void creativeShow(Object context, String eventParams) {
        Log.i("alimamamraid creativeshow");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidController mraidController = getController(webCallContext, eventParams);
            mraidController.showAd(webCallContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds anti-cheat info for the view's slot id, adds the controller's score as "olr", and
     * returns it wrapped as {"value": ...} through callTokenSuccess.
     */
    public void generateToken(Object context, String eventParams) {
        Log.i("alimamamraid generateToken");
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidWebView webView = (MraidWebView) webCallContext.webView;
            String slotID = webView.getmSlotId();
            String tokenJson = AntiCheatInfoBuilder.buildInfo(mContext,
                    slotID);

            JSONObject tokenObj = new JSONObject(tokenJson);
            // getString throws when "token" is missing; the empty catch below then means the page
            // gets no reply at all.
            String token = tokenObj.getString("token");
            token = token.replaceAll("\n", "");
            tokenObj.put("token", token);

            MraidController mraidController = getController(webCallContext, eventParams);
            float olr = mraidController.getAntiCheatScore();
            tokenObj.put("olr", Float.valueOf(olr));
            
            JSONObject value = new JSONObject();
            value.put("value", tokenObj);
            Log.i("hide", "Token generated");
            JsBridge.getInstance()
                    .callTokenSuccess(context, value.toString());
        } catch (Exception e) {
        }
    }


    /**
     * Tells the host callback an error happened, passing null; the event parameters are not read.
     */
    public void throwError(Object context, String eventParams) {
        try {
            WebCallContext webCallContext = (WebCallContext) context;
            MraidWebView webView = (MraidWebView) webCallContext.webView;
            if (null != webView.mStateChangeCallBack) {
                webView.mStateChangeCallBack.onError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the web view's controller and, as a side effect, sets context.iframeId from the
     * parameters, to an empty string when the key is absent.
     */
    private MraidController getController(WebCallContext context, String params) {
        MraidController controller = null;
        try {
            MraidWebView webView = (MraidWebView) context.webView;
            controller = webView.getMraidController();
            
            
            // The controller is assigned before parsing, so invalid JSON still returns it but
            // leaves the earlier frame id on the context; a failed cast returns null and the
            // caller's own catch handles the resulting exception.
            JSONObject jo = new JSONObject(params);
            String iframeId = jo.optString("_iframeId");
            context.iframeId = iframeId;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return controller;
    }

    /**
     * Converts each element with toString, so ["a", 3] gives {"a", "3"}; a null array throws
     * inside the try and an empty array is returned.
     */
    private String[] toStringArr(JSONArray array) {
        String[] target = new String[0];
        try {
            List<String> tmp = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                Object obj = array.get(i);
                tmp.add(obj.toString());
            }
            target = tmp.toArray(new String[tmp.size()]);
        } catch (Exception e) {
        }
        return target;
    }
}

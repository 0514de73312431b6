/*
 * Static helpers that read device state (connectivity, last known location, display size,
 * rotation, density and granted permissions) and format it as small script object strings for the
 * MRAID bridge. A reflection-based converter also turns a JSONObject into an instance of a plain
 * class. Many readers swallow their exceptions and return a fallback such as "unknown", "{}", -1
 * or an empty string, which callers splice into a larger string. hasPermission guards the network
 * and location readers, and getMaxSize reuses getScreenSize.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.taobao.munion.base.Log;

import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidUtils {
    /**
     * Returns whether or not we have an Active network connection.
     *
     * @return Whether or not we have an Active network connection.
     */
    public static boolean isNetworkAvailable(Context pContext) {
        // Returns true only when an active network exists, is available and is connected; any
        // exception gives false.
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            } else if (!activeNetworkInfo.isAvailable()) {
                return false;
            } else return activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public static String getNetworkType(Context pContext) {
        // Answers in this order: no context or no ACCESS_NETWORK_STATE gives "unknown", no active
        // network gives "offline", then the state is checked, then the type. For example, a
        // connected Wi-Fi network gives "wifi" and a connected mobile one gives "cell".
        if (null == pContext ||
                !MraidUtils.hasPermission(pContext, "android.permission.ACCESS_NETWORK_STATE")) {
            return "unknown";
        } else {
            ConnectivityManager cm =
                    (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null == info) {
                return "offline";
            }
            // States other than UNKNOWN and DISCONNECTED fall through to the type check, so a
            // network that is still connecting is reported by its type.
            switch (info.getState()) {
                case UNKNOWN:
                    return "unknown";
                case DISCONNECTED:
                    return "offline";
            }

            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return "cell";
            } else {
                return "unknown";
            }
        }
    }

    public static String getNetworkProtocol(Context context) {
        if (null == context ||
                !MraidUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return "";
        } else {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks only at the mobile network, whichever network is active, and returns its
            // subtype name while it is connected; otherwise the result is an empty string.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && (info.getState() == NetworkInfo.State.CONNECTED)) {
                return info.getSubtypeName();
            }
        }
        return "";
    }

    public static Location getLastKnownLocation2(Context context) {
        try {
            if (context != null) {
                try {
                    Location location = null;
                    // GPS is tried first under the fine permission, and the network provider
                    // second under the coarse permission. Null comes back when neither permission
                    // is granted or neither provider has a cached fix.
                    if (MraidUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                        LocationManager locationManager =
                                (LocationManager) context
                                        .getSystemService(
                                                Context.LOCATION_SERVICE);
                        location =
                                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if (location != null)
                            return location;
                    }

                    if (MraidUtils.hasPermission(context,
                            "android.permission.ACCESS_COARSE_LOCATION")) {
                        LocationManager locationManager =
                                (LocationManager) context
                                        .getSystemService(
                                                Context.LOCATION_SERVICE);
                        location =
                                locationManager
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null)
                            return location;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    public static String getLocationJson(Context context) {
        String tag = "{}";
        if (context != null) {
            try {
                if (MraidUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                    LocationManager locationManager =
                            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Location location =
                            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    // Locale.US keeps a dot as the decimal separator, and %f prints six decimals,
                    // so a latitude of 30.5 appears as 30.500000. Unlike LocationController, the
                    // provider goes under tp and is single-quoted.
                    if (location != null)
                        return String.format(Locale.US,
                                "{ lat: %f, lon: %f, acc: %f, alt: %f, tp: '%s', ts: %d}",
                                location.getLatitude(), location.getLongitude(), location
                                        .getAccuracy(), location
                                        .getAltitude(), location.getProvider(), location.getTime());
                }

                if (MraidUtils.hasPermission(context,
                        "android.permission.ACCESS_COARSE_LOCATION")) {
                    LocationManager locationManager =
                            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Location location =
                            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    if (location != null)
                        return String.format(Locale.US,
                                "{ lat: %f, lon: %f, acc: %f, alt: %f, tp: '%s', ts: %d}",
                                location.getLatitude(), location.getLongitude(), location
                                        .getAccuracy(), location
                                        .getAltitude(), location.getProvider(), location.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned when the context is null, the permissions are missing, no cached fix exists or
        // a lookup throws.
        return tag;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("DefaultLocale")
    public static String getScreenSize(Context context) {
        String resizeTag = "";
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Sizes are raw pixels from the default display; any failure yields -1 for both width
            // and height.
            resizeTag = String.format("{ width: %s, height: %s }", width, height);
        } catch (Exception e) {
            e.printStackTrace();
            resizeTag = String.format("{ width: %s, height: %s }", -1, -1);
        }
        return resizeTag;
    }

    @SuppressWarnings("deprecation")
    public static int getOrientation2(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int orientation = wm.getDefaultDisplay().getOrientation();
            // Converts the rotation constant to degrees, so ROTATION_90 gives 90; an exception or
            // an unmatched value gives -1.
            switch (orientation) {
                case Surface.ROTATION_0:
                    return 0;
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * check whether context have specified permission
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            // Checks the permission as granted to the context's own package; a null context counts
            // as not granted.
            int res = pm.checkPermission(permission, context.getPackageName());
            if (res == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static float getDensity(Context context) {
        // Stays -1 if reading the metrics fails, and callers such as adjustDimensions multiply by
        // it directly. dm.density is the scale against 160 dpi, so it is 2.0 on a 320 dpi screen.
        float pixelInDp = -1;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            pixelInDp = dm.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixelInDp;
    }

    /**
     * Get the supported features (location, sms, phone) as defined by the
     * MRAID specification.
     *
     * @param context the context used to determine supported features
     * @return the JSON representation of the supportedFeatures available.
     */
    public static String getSupportedFeatures(Context context) {
        // initialize with the mraid "basic" supports array elements
        StringBuilder supports =
                new StringBuilder("supports: [ 'level-1', 'screen', 'orientation', 'network'");

        try {
            // determine geolocation support
            boolean gps = false;
            // Either location permission is enough to advertise both location and map.
            if (context
                            .checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    || context
                            .checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                gps = true;
            }

            if (gps) {
                supports.append(", 'location', 'map'");
            }

            // determine sms support
            if (context.checkCallingOrSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED) {
                supports.append(", 'sms'");
            }

            // determine phone support
            if (context.checkCallingOrSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                supports.append(", 'phone'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The closing bracket is appended outside the try, so the fragment stays balanced and
        // keeps the entries already added even when a permission check throws partway.
        supports.append("]");
        return supports.toString();
    }

    @SuppressLint("DefaultLocale")
    public static String getViewSizeJson(Context context, View view) {
        Log.i("get change width %s height %s", view.getWidth(), view.getHeight());
        // Uses the view's current laid-out size in pixels; the log call formats the same two
        // values.
        return "{ width: " + view.getWidth() + ", height: " + view.getHeight() + "}";
    }

    @SuppressLint("DefaultLocale")
    public static String getMaxSize(Context context) {
        // Reports the full screen size as the maximum, so it matches screenSize in the init data.
        return getScreenSize(context);
    }
    
    /**
     * These strings are compared with Class.toString() of each field type. Primitives print as
     * their bare name and String as "class java.lang.String", so fields of any other type are
     * skipped by the converter.
     */
    private static final String TYPE_STRING = "class java.lang.String";

    private static final String TYPE_INT = "int";

    private static final String TYPE_BOOLEAN = "boolean";

    private static final String TYPE_FLOAT = "float";

    /**
     * 此方法将通过反射的方式，将Json对象转换为实体类的对象
     *
     * @param json 符合规范的json对象
     * @param type 转为哪个实体类
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NumberFormatException
     * @throws NullPointerException
     */
    protected static Object parseJsonToObject(JSONObject json, Class<?> type)
            throws IllegalAccessException,
                    InstantiationException, NumberFormatException, NullPointerException {
        // Every declared field of the class is filled from the key of the same name with
        // underscores turned into hyphens, so a field a_b reads key "a-b". The class needs a
        // no-argument constructor for newInstance.
        Field[] fields = type.getDeclaredFields();
        Object entity = type.newInstance();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            String name = f.getName().replace('_', '-');
            String t = f.getType().toString();
            try {
                if (t.equals(TYPE_STRING)) {
                    // A missing key or a value of the wrong JSON type throws JSONException, which
                    // is caught at the bottom of the loop. The field then keeps the value the
                    // constructor gave it, and the loop goes on.
                    f.set(entity, json.getString(name));
                } else if (t.equals(TYPE_INT)) {
                    String value = json.getString(name).toLowerCase();
                    int nValue;

                    // Integers may be written in colour style: "#ff" parses as hex to 255, "#0x1F"
                    // is lowercased and decoded to 31, and an unparseable "#zz" becomes -1. A
                    // plain value such as "12" goes through parseInt, and a bad one there throws
                    // NumberFormatException out of the method.
                    if (value.startsWith("#")) {
                        nValue = -1;
                        try {
                            if (value.startsWith("#0x")) {
                                nValue = Integer.decode(value.substring(1));
                            } else {
                                nValue = Integer.parseInt(value.substring(1), 16);
                            }
                        } catch (NumberFormatException nfe) {

                        }
                    } else {
                        nValue = Integer.parseInt(value);
                    }
                    f.set(entity, nValue);
                } else if (t.equals(TYPE_BOOLEAN)) {
                    f.set(entity, json.getBoolean(name));
                } else if (t.equals(TYPE_FLOAT)) {
                    // Float values are read as strings and parsed; as with plain ints, a malformed
                    // number throws NumberFormatException to the caller.
                    f.set(entity, Float.parseFloat(json.getString(name)));
                }
            } catch (JSONException e) {

            }
        }
        return entity;
    }
}

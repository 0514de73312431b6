/*
 * WebView client that routes every link the page tries to open. Each URL first gets an mmusdk=1
 * query flag, and login or logout pages are then offered to the account service. Other URLs go to
 * the MmusdkUrlFilter set through setFilter, and only when no filter is set is the URL loaded
 * directly into the view. setReferer forwards to the filter, so it has no effect until a filter is
 * set.
 */
package com.taobao.newxp.view.container;

import android.text.TextUtils;
import android.webkit.WebView;

import com.taobao.munion.base.Log;
import com.taobao.munion.view.webview.BaseWebViewClient;
import com.taobao.newxp.controller.AccountService;
import com.taobao.newxp.net.RedirectListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ContainerWebViewClient extends BaseWebViewClient {
    private MmusdkUrlFilter filter;
    private RedirectListener redirectListener;

    public void setFilter(MmusdkUrlFilter filter) {
        this.filter = filter;
    }

    public void setRedirectListener(RedirectListener redirectListener) {
        this.redirectListener = redirectListener;
    }

    public void setReferer(String url) {
        if (filter != null) {
            filter.setReferer(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The method returns true on every path, so the WebView never loads the URL on its own;
        // loading happens through loadUrl or the filter.
        String rUrl = appendMmusdkParam(url);
        Log.i("shouldOverrideUrlLoading url : " + rUrl);

        if (!TextUtils.isEmpty(rUrl)) {
            String tmpUrl = null;
            // For wrapped SDK links, the page checked for login is the one in the "url" query
            // parameter, not the wrapper itself.
            if (isMmusdkUrl(rUrl)) {
                UrlParser urlParser = new UrlParser(rUrl);
                tmpUrl = urlParser.getParam("url");
            } else {
                tmpUrl = rUrl;
            }

            if (isLoginUrl(tmpUrl)) {
                if (AccountService.getDefault().webViewOverride(view, tmpUrl)) {
                    return true;
                }
            }
        }

        if (null != filter && filter.handleUrl(view, rUrl, redirectListener)) {
            return true;
        } else {
            view.loadUrl(rUrl);
            return true;
        }
    }

    private boolean isMmusdkUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            UrlParser parser = new UrlParser(url);
            String protocol = parser.getScheme();
            String domain = parser.getHost();
            if ((protocol.equals("http") && domain.equals("open")) || domain.equals("mmuquery")
                    || protocol.equals("mmusdk")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A URL string whose scheme java.net.URL has no handler for, such as mmusdk, throws
     * MalformedURLException here and counts as not a login URL.
     */
    private boolean isLoginUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URL urlUtil = new URL(url);
                String path = urlUtil.getPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.trim().endsWith("login.htm") || path.trim().endsWith("logout.htm")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String appendMmusdkParam(String url) {
        if (!url.contains("mmusdk=1")) {
            if (!url.contains("?")) { // 没有？说明这个链接没有查询参数。
                url += "?mmusdk=1";
            } else {
                url += "&mmusdk=1";
            }
        }
        return url;
    }
}

/*
 * Builds a buy URL for an item page and opens it in TradeWebViewActivity. When the input cannot
 * form a URL, it reports ILLEGAL_PARAM to the callback instead. It runs SdkChecker.check first and
 * stores the callback in the static CallbackContext field. When TaokeParams are given, it saves
 * them under the numeric item id together with the URL. It then starts the activity for a result
 * with RequestCode.OPEN_H5_TRADE.
 */
package com.taobao.tae.sdk.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.ItemIdManager;
import com.taobao.tae.sdk.TaokeManager;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.RequestCode;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.core.SdkChecker;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.ui.TradeWebViewActivity;
import com.taobao.tae.sdk.util.CallbackUtils;
import com.taobao.tae.sdk.util.ParamUtils;

import java.util.Map;

final class TradeOpenTask implements Runnable {
    final Activity activity;
    final TradeProcessCallback callback;
    final String title;
    final String itemId;
    final Map extras;
    final TaokeParams params;

    TradeOpenTask(Activity activity, TradeProcessCallback tradeProcessCallback, String title, String itemId, Map map, TaokeParams taokeParams) {
        this.activity = activity;
        this.callback = tradeProcessCallback;
        this.title = title;
        this.itemId = itemId;
        this.extras = map;
        this.params = taokeParams;
    }

    @Override
    public final void run() {
        String url = null;
        SdkChecker.check();
        Activity activity = this.activity;
        TradeProcessCallback tradeProcessCallback = this.callback;
        String title = this.title;
        String itemId = this.itemId;
        Map map = this.extras;
        TaokeParams taokeParams = this.params;
        // The task goes on when no TaokeParams are given or when their pid is non-empty.
        // TaokeParams with a null or empty pid fail at once.
        if (taokeParams == null || !TextUtils.isEmpty(taokeParams.pid)) {
            if (itemId != null) {
                ItemIdManager.getInstance();
                Long numericItemId = ItemIdManager.parseItemId(itemId);
                // An item id that parseItemId cannot turn into a number leaves url null, which is
                // reported below as ILLEGAL_PARAM.
                if (numericItemId != null) {
                    String extraParams;
                    if (map != null) {
                        extraParams = ParamUtils.toParamString(map);
                    } else {
                        extraParams = "";
                    }
                    // The format receives the numeric id and the extras as a parameter string,
                    // which is empty when there are no extras. The result then gains the query
                    // parameters action_tae=buy and from_tae=true and the fragment sku.
                    url = Uri.parse(String.format(ConfigManager.TB_ITEM_DETAIL_URL, new Object[]{numericItemId, extraParams})).buildUpon().appendQueryParameter("action_tae", "buy").appendQueryParameter("from_tae", "true").fragment("sku").build().toString();
                }
            }
            if (url == null) {
                CallbackUtils.onFailure(tradeProcessCallback, ResultCode.ILLEGAL_PARAM);
            } else {
                if (taokeParams != null) {
                    ItemIdManager.getInstance();
                    // The id is parsed a second time; it is non-null here because url is only
                    // built from a successfully parsed id.
                    Long numericItemId = ItemIdManager.parseItemId(itemId);
                    if (numericItemId != null) {
                        TaokeManager.getInstance().saveTaokeParams(Long.valueOf(numericItemId.longValue()), url, taokeParams);
                    }
                }
                // The callback is stored before the activity starts, so it is already in place
                // when TradeWebViewActivity launches.
                CallbackContext.tradeProcessCallback = tradeProcessCallback;
                Intent intent = new Intent(activity, TradeWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                activity.startActivityForResult(intent, RequestCode.OPEN_H5_TRADE);
            }
            return;
        }
        CallbackUtils.onFailure(tradeProcessCallback, ResultCode.ILLEGAL_PARAM);
    }
}

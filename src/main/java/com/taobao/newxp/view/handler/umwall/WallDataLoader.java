package com.taobao.newxp.view.handler.umwall;

import android.content.Context;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.XpListenersCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ad data for one category through an ExchangeDataService. Results go to onRefreshed or
 * onLoaded, which subclasses override.
 */
public class WallDataLoader {
    private static final String TAG = WallDataLoader.class.getName();

    Context context;

    ExchangeDataService dataService;

    Category category;

    public WallDataLoader(Context context, ExchangeDataService dataService, Category category) {
        this.dataService = dataService;
        this.context = context;
        this.category = category;

    }

    /**
     * load the ads data. Result will callback through {@link #onRefreshed(int, List)} or
     * {@link #onLoaded(int, List)}.
     * <p>
     * this method proxies {@link ExchangeDataService#requestDataAsyn}.
     * 
     * @param reset
     *            if reset is true, the session id is cleared and the result goes to onRefreshed.
     */
    public void load(boolean reset, boolean preLoad) {
        requestData(reset, preLoad);
    }

    private void requestData(final boolean reset, boolean preLoad) {
        // With preLoad, any cached preload data is cleared first, so the request does not rely on
        // earlier preloaded results.
        if (preLoad) {
            if (dataService.getPreloadData() != null) {
                dataService.getPreloadData().clear();
            }
        }
        if (reset) {
            dataService.getEntity().sid = "";
        }
        dataService.requestDataAsyn(context, new XpListenersCenter.ExchangeDataRequestListener() {

            @Override
            public void dataReceived(int resultCode, List<Promoter> promoters) {
                // Only a non-null, non-empty list is passed on and reported as impressions. An
                // empty or null result reaches the callback as null, and no impressions are
                // reported.
                if (promoters != null && promoters.size() > 0) {
                    List<Promoter> data = new ArrayList<Promoter>();
                    data.addAll(promoters);

                    // callback
                    if (reset) {
                        // The reset flag picks the callback: true goes to onRefreshed and false to
                        // onLoaded.
                        onRefreshed(resultCode, promoters);
                    } else {
                        onLoaded(resultCode, promoters);
                    }
                    // tracking
                    dataService.reportImpression(promoters.toArray(new Promoter[0]));
                } else {// NO DATA
                    if (reset) {
                        onRefreshed(resultCode, null);
                    } else {
                        onLoaded(resultCode, null);
                    }
                }
            }
        }, false);
    }

    public ExchangeDataService getDataService() {
        return dataService;
    }

    public Category getCategory() {
        return category;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Result callback.
     * 
     * @param size
     *            result code
     * @param data
     *            new list loaded, null if no data
     */
    public void onRefreshed(int size, List<Promoter> data) {

    }

    /**
     * Called for loads with reset false and takes the same arguments as onRefreshed. Both are
     * empty here and do nothing unless overridden.
     */
    public void onLoaded(int size, List<Promoter> data) {
    }

}

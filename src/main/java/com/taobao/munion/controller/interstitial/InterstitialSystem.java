/*
 * Public entry point for interstitial ads. request hands the entity and listener to the inherited
 * sendRequest, and each setter only forwards to the provider given to the constructor. The
 * provider reads these values when it builds a request, so they must be set before request to
 * affect it.
 */
package com.taobao.munion.controller.interstitial;

import com.taobao.munion.controller.AdListener;
import com.taobao.munion.controller.MunionSSPApi;
import com.taobao.munion.controller.Requester;
import com.taobao.munion.models.interstitial.InterstitialEntity;

public class InterstitialSystem extends MunionSSPApi<InterstitialEntity, InterstitialProvider>
        implements Requester<InterstitialEntity> {
    public InterstitialSystem(InterstitialProvider p) {
        super(p);
    }

    @Override
    public void request(InterstitialEntity entity, AdListener listener) {
        this.sendRequest(entity, listener);
    }



    public void setTransparent(float transparent){
        provider.setTransparent(transparent);
    }


    public void setHierarchy(int hierarchy){
        provider.setHierarchy(hierarchy);
    }

    public void setPty(String pty){
        provider.setPty(pty);
    }

    public void setTitle(String title){
        provider.setTitle(title);
    }

    public void setDuration(String duration){
        provider.setDuration(duration);
    }

    public void setCategory(String category){
        provider.setCategory(category);
    }


}

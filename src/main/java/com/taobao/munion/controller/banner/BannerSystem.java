/*
 * Banner front end that passes sends and display settings to its BannerProvider before reusing the
 * shared sendRequest.
 */
package com.taobao.munion.controller.banner;

import com.taobao.munion.controller.AdListener;
import com.taobao.munion.controller.MunionSSPApi;
import com.taobao.munion.controller.Requester;
import com.taobao.munion.models.banner.BannerEntity;
import com.taobao.munion.view.banner.MunionBannerView;

public class BannerSystem extends MunionSSPApi<BannerEntity, BannerProvider> implements Requester<BannerEntity> {

	public BannerSystem(BannerProvider provider) {
		super(provider);
	}

	@Override
	public void send(BannerEntity te, AdListener listener) {
		sendRequest(te, listener);
	}

	public void sendWithSize(BannerEntity te, MunionBannerView.BannerSize size, AdListener listener) {
		// The size stays on the provider, so later plain send calls reuse the last size set.
		provider.setSize(size.toString());
		sendRequest(te, listener);
	}

	public void setTransparent(float transparent) {
		provider.setTransparent(transparent);
	}

	public void setHierarchy(int hierarchy) {
		provider.setHierarchy(hierarchy);
	}

}

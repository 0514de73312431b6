// Stand-in for the missing part of the bundled ad SDK: the base of its ad views. There is no ad server
// behind it, so loading an ad tells the view, on the main thread, that there is none.
package com.taobao.munion.view.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taobao.munion.base.ioc.IocContainer;
import com.taobao.munion.controller.AdListener;
import com.taobao.munion.exception.ErrorCodeException;
import com.taobao.munion.models.BaseEntity;

public abstract class MunionEntityView extends RelativeLayout {
	protected IocContainer container;
	protected BaseEntity entity;
	private String td;

	public MunionEntityView(Context context) {
		super(context);
	}

	public MunionEntityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MunionEntityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void loadEntity(String slotId, Class<? extends BaseEntity> type) {
		if (this instanceof AdListener) {
			final AdListener<?> listener = (AdListener<?>) this;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onErrorResponse(new ErrorCodeException(0, "no ad"));
				}
			});
		}
	}

	protected abstract void renderEntity();

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}
}

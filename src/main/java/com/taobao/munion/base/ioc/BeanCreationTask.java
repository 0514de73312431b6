/*
 * Creates one bean off the main thread with Android's AsyncTask and hands the outcome to the
 * request's callback on the main thread. doInBackground fills the BeanTask with either a result or
 * the thrown exception, and onPostExecute passes it to deliverResult.
 */
package com.taobao.munion.base.ioc;

import android.os.AsyncTask;

public class BeanCreationTask<T> extends AsyncTask<BeanTask<T>, Void, BeanTask<T>> {
	private BeanContainer container;

	@Override
	protected BeanTask<T> doInBackground(BeanTask<T>... requests) {
		BeanTask<T> task = createBean(requests);
		return task;
	}

	@Override
	protected void onPostExecute(BeanTask<T> result) {
		deliverResult(result);
	}

	public BeanCreationTask(BeanContainer container) {
		this.container = container;
	}

	protected BeanTask<T> createBean(BeanTask<T>... requests) {
		// Only the first request is used, and exceptions are stored on the task rather than
		// thrown.
		BeanTask<T> task = requests[0];
		try {
			T bean = container.createBean(task.getBeanName(), task.getArgs());
			task.setResult(bean);
		} catch (Exception ex) {
			task.setException(ex);
		}
		return task;
	}

	protected void deliverResult(BeanTask<T> request) {
		BeanCallback<T> callback = request.getCallback();
		if (callback != null) {
			if (request.getException() != null) {
				callback.onError(request.getBeanName(), request.getException());
			} else if (request.getResult() != null) {
				callback.onResult(request.getResult());
			} else {
				// A null bean with no exception is also reported through onError.
				callback.onError(request.getBeanName(), new Exception("Bean creation returned null"));
			}
		}
	}

}

/*
 * AsyncTask base that, when DelayHelper is enabled, registers each task on construction and
 * unregisters its id in the final onPostExecute, after the subclass's handleResult has run.
 */
package com.taobao.munion.base;

import android.os.AsyncTask;

public abstract class MonitoredAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	int taskId;
	
	public MonitoredAsyncTask(){
		if(DelayHelper.isEnabled()){
			taskId = DelayHelper.register(this);
		}
	}
	
	@Override
	protected final void onPostExecute(Result result) {
		handleResult(result);
		if(DelayHelper.isEnabled()){
			DelayHelper.unregister(taskId);
		}
	}
	
	protected abstract void handleResult(Result result);
}

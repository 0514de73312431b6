// Stand-in for the missing part of the bundled ad SDK: a background task with untyped parameters.
package com.taobao.munion.base;

public abstract class MonitoredTask extends MonitoredAsyncTask<Object, Object, Object> {
}

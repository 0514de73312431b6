/*
 * Sets up one shared IoC container from a list of bean configuration files and counts how many
 * users hold it. Both initDefault and the background InitTask go through doInit. doInit first
 * requires every listed permission. It then reuses the running container when each requested path
 * was already loaded for the same context, and otherwise loads the files again and attaches the
 * container. release and destroy(false) drop one reference, and at zero or below destroy(true)
 * waits for pending delayed work, destroys the container and forgets the loaded paths.
 */
package com.taobao.munion.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.taobao.munion.base.AppUtils;
import com.taobao.munion.base.AssetOpener;
import com.taobao.munion.base.DelayHelper;
import com.taobao.munion.base.Log;
import com.taobao.munion.base.MonitoredTask;
import com.taobao.munion.base.Settings2;
import com.taobao.munion.base.ioc.IocContainer;
import com.taobao.munion.controller.ioc.StreamLoader;
import com.taobao.munion.exception.MunionException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MunionInitManager {
    /**
     * checkPermissions tests every entry, and if any one is missing doInit throws with all the
     * missing ones listed.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET",
            "android.permission.CHANGE_WIFI_STATE"};

    /**
     * Built once when the class loads: the core file is always included, and the banner and
     * interstitial files only when their view classes exist, e.g. with only the banner view
     * present it is {"munion_core_beans.xml", "munion_banner_beans.xml"}.
     */
    static String[] defaultBeanPaths;

    static {
        List<String> paths = new ArrayList<String>();
        paths.add("munion_core_beans.xml");
        try {
            // Class.forName throws when the class is absent, and the empty catch simply leaves
            // that file out.
            Class.forName("com.taobao.munion.view.banner.MunionBannerView");
            paths.add("munion_banner_beans.xml");
        } catch(ClassNotFoundException e) {
        }
        try {
            Class.forName("com.taobao.munion.view.interstitial.MunionInterstitialView");
            paths.add("munion_interstitial_beans.xml");
        } catch(ClassNotFoundException e) {
        }
        // Copies the list into the fixed array in the same order the files were added.
        defaultBeanPaths = new String[paths.size()];
        for(int i = 0; i < paths.size(); i++) {
             defaultBeanPaths[i] = paths.get(i);
        }
    }



    private AppUtils appUtils;
    /**
     * isInitialized treats any value above zero as initialized; attachContainer sets it to 1 on a
     * first attach, and destroy(true) or a newly requested path puts it back to 0.
     */
    private int refCount = 0;
    /**
     * Paths last loaded into the container, compared with each new request to decide whether to
     * reload; null after destroy(true).
     */
    private String[] currentPaths = null;

    private IocContainer iocContainer;

    /**
     * Every exception, including missing permissions, is swallowed and null is returned, so the
     * cause is lost here; initAsync hands it to the listener instead.
     */
    public IocContainer initDefault(Context context) {
        IocContainer container = null;
        try {
            container = doInit(context, null, defaultBeanPaths);
        }catch(Exception e) {}
        return container;
    }

    /**
     * The listener is given to the task, not to doInit, so attachContainer never calls it and the
     * task reports the result exactly once.
     */
    public void initAsync(Context context, InitListener listener) {
        new InitTask(this, context, defaultBeanPaths, listener).execute(new Void[0]);
    }

    /**
     * Serialized both by this instance's monitor and by the static write lock shared with every
     * manager; with null bean paths it only logs and returns whatever container already exists.
     */
    private synchronized IocContainer doInit(Context context, InitListener listener, String... beanPaths) throws Exception {
        try {
            lock.lock();
            Set<String> missing = new HashSet<String>();
            if(!checkPermissions(context, missing)) {
                String[] missingPermissions = new String[missing.size()];
                missing.toArray(missingPermissions);
                String permissions = Arrays.toString(missingPermissions);
                throw new MunionException("缺少必要的权限: " + permissions);
            }

            // Reuse needs three things: the manager is initialized for this context, paths were
            // recorded, and every requested path is among them. E.g. loaded {core, banner} and
            // requested {core}: reuse, refCount goes up by one. Requested {core, interstitial}:
            // interstitial is not found, so the old container is destroyed and everything reloads.
            boolean doInit = true;
            String[] initPaths = getCurrentPaths();
            if (beanPaths != null) {
                if (isInitialized(context)) {
                    if (initPaths != null) {
                        doInit = false;
                        for (String path : beanPaths) {
                            int index = indexOf(initPaths, path);

                            if (index < 0) {
                                Log.i("New path found for beans [" + path + "].  Re-initializing Munion");
                                // With the count at 0, the later attachContainer sees the manager
                                // as uninitialized and starts the count at 1 instead of adding to
                                // it.
                                refCount = 0;
                                if (this.iocContainer != null) {
                                    Log.i("Destroying IOC container");
                                    this.iocContainer.destroy();
                                }
                                doInit = true;
                                break;
                            }
                        }
                    }
                    else {
                        Log.w("Munion reported as initialize, but no initPaths were found.  This should not happen!");
                        // Drops one reference; doInit stays true, so a full load follows.
                        release();
                    }
                }
                if(doInit) {
                    // Recorded before loading, so later calls compare against exactly this set.
                    this.currentPaths = beanPaths;
                    // init
                    if(this.iocContainer == null) {
                        // The container object is kept across destroy() and reloaded in place; it
                        // is created only when none exists. The cast below relies on it being the
                        // StreamLoader that createContainer returns.
                        this.iocContainer = createContainer();
                    }

                    AssetOpener config = createConfig();
                    Settings2 settings = createSettings();
                    config.setSettings(settings);
                    StreamLoader loader = ((StreamLoader) this.iocContainer);
                    loader.loadStreams(context, config, beanPaths);
                    // Sets the count to 1 when not yet initialized for this context, otherwise
                    // adds one, and resumes the container.
                    attachContainer(context, this.iocContainer, listener);
                    Log.i("Initized IOC Container complete.");
                } else {
                    refCount++;
                    Log.i("no need reinstall ioc container.");
                }
                // Runs after both reuse and reload, so a reloaded container is resumed here a
                // second time after attachContainer.
                this.resumeContainer(context);
            }else {
                Log.e("Attempt to initialize Munion with null bean config paths");
            }
        }finally {
            lock.unlock();
        }
        return this.iocContainer;
    }

    /**
     * A failing resume is only logged, and the count is still set, so the caller still gets the
     * container.
     */
    public synchronized void attachContainer(Context context, IocContainer container, InitListener listener){
        if(!this.isInitialized(context)) {
            try {
                this.iocContainer = container;
                container.resume(context);
            } catch(Exception e) {
                Log.e("initalize failed.");
            }
            refCount = 1;
        } else {
            refCount += 1;
        }
        if(null != listener) {
            listener.onInit(context, container);
        }
    }

    private boolean checkPermissions(Context context, Set<String> missing) {
        boolean allGranted = true;
        for (String permission : REQUIRED_PERMISSIONS) {
            if(!this.hasPermission(context, permission)) {
                missing.add(permission);
                allGranted = false;
            }
        }
        return allGranted;
    }

    protected String[] getCurrentPaths() {
        return this.currentPaths;
    }

    /**
     * E.g. a count of 2 becomes 1 and the container stays; 1 becomes 0 and destroy(true) tears it
     * down.
     */
    public void release() {
        refCount--;
        if(refCount <= 0) {
            destroy(true);
        }
    }

    /**
     * With shutdown false this only drops one reference through release, which calls back here
     * with true once the count runs out.
     */
    public synchronized void destroy(boolean shutdown){
        if(shutdown) {
            if(DelayHelper.isPending()) {
                // Waits at most 10 seconds for pending delayed work before the container is
                // destroyed.
                DelayHelper.waitFor(10L, TimeUnit.SECONDS);
            }
            if(this.iocContainer != null){
                // The field is not cleared, so the next doInit reloads the same object.
                this.iocContainer.destroy();
            }
            refCount = 0;
            currentPaths = null;
        }else {
            release();
        }
    }

    public IocContainer getContainer() {
        return iocContainer;
    }

    protected StreamLoader createContainer() {
        return new StreamLoader();
    }

    protected AssetOpener createConfig() {
        return new AssetOpener();
    }

    private Settings2 createSettings() {
        return new Settings2();
    }

    /**
     * Compares Context identity, so a call with any other Context counts as not initialized and
     * leads doInit to reload.
     */
    public boolean isInitialized(Context context) {
        // have ioc container, counter and context.
        return refCount > 0 && iocContainer.getContext() == context;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    public void onActivityPaused(Activity activity) {
        pauseContainer(activity);
    }

    protected void pauseContainer(Context context) {

        if(this.iocContainer != null) {
            this.iocContainer.pause(context);
        }

    }

    protected void resumeContainer(Context context) {
        if(this.iocContainer != null) {
            this.iocContainer.resume(context);
        }
    }

    /**
     * @return the index of the needle in the haystack, or -1 if it is absent
     */
    protected int indexOf(String[] haystack, String needle) {
        for (int i=0; i<haystack.length; i++) {
            if (haystack[i].equals(needle)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Asks the package manager whether this app's own package holds the permission.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static, so every manager instance shares one lock.
     */
    static final Lock lock = new ReentrantReadWriteLock().writeLock();

    public static interface InitListener {
        void onInit(Context context, IocContainer container);
        void onError(MunionException e);
    }

    static class InitTask extends MonitoredTask {

        /**
         * Held weakly so a pending task does not keep an Activity alive; if it has been collected,
         * doInit and onInit receive null.
         */
        private WeakReference<Context> contextRef;
        private InitListener listener;
        private String[] beanPaths;
        private Exception error;
        private MunionInitManager manager;

        public InitTask(MunionInitManager manager, Context context, String[] beanPaths, InitListener listener) {
            this.contextRef = new WeakReference<Context>(context);
            this.beanPaths = beanPaths;
            this.listener = listener;
            this.manager = manager;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return runInit((Void[]) params);
        }

        public IocContainer runInit(Void... params) {
            try {
                Context context = contextRef.get();
                return manager.doInit(context, null, beanPaths);
            }catch(Exception e) {
                // Kept for onInitResult, which wraps it and sends it to the listener.
                error = e;
                return null;
            }
        }


        @Override
        protected void handleResult(Object result) {
            onInitResult((IocContainer)result);
        }

        /**
         * A null result becomes onError, with the stored exception when there is one and a generic
         * one otherwise. A container result becomes onInit with the context as it is now.
         */
        protected void onInitResult(IocContainer result) {
            if(result == null) {
                if(listener != null) {
                    if(error != null) {
                        listener.onError(MunionException.wrap(error));
                    } else {
                        listener.onError(new MunionException("Failed to initialize Socialize instance"));
                    }
                }
                else {
                    Log.e(new MunionException("Failed to initialize Socialize instance"), "");
                }
            }
            else {
                if(listener != null) {
                    listener.onInit(contextRef.get(), result);
                }
            }
        }
    }

}

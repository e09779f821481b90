package com.drarifen.xggplatform.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarifen.xggplatform.base.App;

import rx.Subscriber;

/**
 * Checks the network before the request starts: without one, onNoNetError is called and the
 * request is dropped. A BaseData whose status is false arrives in onError (see APIServer).
 */
public abstract class NetCheckerSubscriber<T> extends Subscriber<T> {

    public abstract void onNoNetError();

    @Override
    public void onStart() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstence()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            onNoNetError();
            unsubscribe();
        }
    }
}

/*
 * Shared singleton behind all the adapters. It owns a background handler thread on which SDK
 * initialisation runs, a map guarded by synchronized methods that holds ads produced in bidding,
 * and the network name and version strings. Adapters call initSDK, whose callback fires on that
 * thread after each init, then put a loaded ad under its bid token. A later payload load pops the
 * ad, and bidNotice pops it when the bid loses.
 */
package com.priteno.advlib.topon;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.QMConfig;

import java.util.HashMap;
import java.util.Map;

public class QMInitManager extends ATInitMediation {
    private static QMInitManager sInstance;

    /**
     * Started in the constructor; getInstance builds the instance only once, so start runs only
     * once.
     */
    private static final HandlerThread businessHandlerThread = new HandlerThread("CPC_BUSINESS_HANDLER");//业务线程。
    private Handler mHandler;
    /**
     * Bid token to ad; entries leave only through popBidAdObject.
     */
    private HashMap<String, Object> mMultiAdObjects;

    private QMInitManager() {
        businessHandlerThread.start();
        mHandler = new Handler(businessHandlerThread.getLooper());
        mMultiAdObjects = new HashMap<>();
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback) {
        // Bridges the mediation init callback: onFinish is routed to its onSuccess, and a null
        // callback stays null.
        initSDK(context, serviceExtras, callback == null ? null : (InitCallback) callback::onSuccess);
    }

    /**
     * Removes the entry as it returns it, so each token can be taken only once; an unknown key
     * gives null.
     */
    public synchronized Object popBidAdObject(String key) {
        if (mMultiAdObjects != null && mMultiAdObjects.containsKey(key)) {
            return mMultiAdObjects.remove(key);
        }
        return null;
    }

    /**
     * The notice sent with a won bid. A bid that loses is never loaded, so its ad leaves the cache.
     */
    public ATBiddingNotice bidNotice(final String key) {
        return new ATBiddingNotice() {
            @Override
            public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
                popBidAdObject(key);
            }
        };
    }

    public static synchronized QMInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new QMInitManager();
        }
        return sInstance;

    }

    /**
     * Each call posts a fresh init with a config built from context, even if an init has already
     * run. The callback runs on the handler thread after that init, not on the caller's thread.
     */
    public synchronized void initSDK(final Context context, final Map<String, Object> serviceExtras, final InitCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AiClkAdManager.getInstance().init(new QMConfig.Builder().build(context));
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public synchronized void putBidAdObject(String key, IMultiAdObject object) {
        if (mMultiAdObjects != null) {
            mMultiAdObjects.put(key, object);
        }
    }

    public String getNetworkName() {
        return "QuMeng Custom";
    }

    public String getNetworkVersion() {
        return "12.422";
    }

    interface InitCallback {
        void onFinish();
    }
}

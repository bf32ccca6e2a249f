/* Stand-in for the ad network's SDK (an ad service), which is not part of this project. */
package com.priteno.advlib.api;

import com.priteno.advlib.core.AdRequestParam;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.IMultiAdRequest;
import com.priteno.advlib.core.QMConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point. Instead of a server, ads come from an inventory that the app's host (the
 * example or a test) fills: a request for a slot takes the ad stocked there.
 */
public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private final Map<String, IMultiAdObject> inventory = new HashMap<>();
    private QMConfig config;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(QMConfig config) {
        this.config = config;
    }

    /** Stocks the ad that the next request for slotId receives. */
    public synchronized void putAd(String slotId, IMultiAdObject ad) {
        inventory.put(slotId, ad);
    }

    /** Null until init: the SDK sends no request before it is set up. */
    public synchronized IMultiAdRequest createAdRequest() {
        if (config == null) {
            return null;
        }
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(AdRequestParam param) {
                IMultiAdObject ad;
                synchronized (AiClkAdManager.this) {
                    // The load listener is answered before invokeADV returns, on the caller's
                    // thread. A request sent to the network's servers would answer only later,
                    // after the call had returned.
                    ad = inventory.remove(param.getAdslotID());
                }
                if (ad == null) {
                    param.getAdLoadListener().onAdFailed("no ad for slot " + param.getAdslotID());
                } else {
                    param.getAdLoadListener().onADLoaded(ad);
                }
            }
        };
    }
}

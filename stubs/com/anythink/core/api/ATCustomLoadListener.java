/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.core.api;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/** The host's listener for one load; native adapters hand their ads over with the cache notice. */
public interface ATCustomLoadListener {
    void onAdCacheLoaded(CustomNativeAd... nativeAds);

    void onAdLoadError(String errorCode, String errorMsg);
}

/*
 * Adapts the ad SDK's splash ad to the mediation framework's custom splash interface. Both entry
 * points copy the service extras into a Bundle that travels with the request, then post SDK
 * initialisation through QMInitManager. After that they call startLoad, which signals cache-loaded
 * and, when bidding, prices the ad and caches it under a token in QMInitManager. A later load with
 * a payload pops that cached ad instead of requesting again. show hands the ad a container and
 * maps the SDK's click, show, skip and time-over events onto the impression listener; skip and
 * time-over both become a dismiss.
 */
package com.priteno.advlib.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.common.EventReporter;
import com.priteno.advlib.core.AdRequestParam;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.IMultiAdRequest;

import java.io.Serializable;
import java.util.Map;

public class QMISplashAdapter extends CustomSplashAdapter {

    /**
     * Set when an ad is loaded or popped, and cleared by destory; isAdReady only checks it for
     * null.
     */
    private IMultiAdObject mAdModel;
    String slotId = "";

    /**
     * bundle carries the copied service extras to the SDK, and a null biddingListener marks a
     * plain load. Cache-loaded is signalled before the bid result and, unlike the banner adapter,
     * does not wait for any view binding.
     */
    private void startLoad(Bundle bundle, final ATBiddingListener biddingListener) {

        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(slotId)
                .adType(6)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        mAdModel = adObject;
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }

                        if (biddingListener != null) {
                            // Bid price is the eCPM divided by 100, so 250 becomes 2.5; zero is
                            // passed as 0.
                            double price = adObject.getECPM() == 0 ? 0 : adObject.getECPM() / 100.0;
                            // Token is the title followed by the current millisecond time. It is
                            // the key under which the ad waits in the shared cache for a payload
                            // load or a loss notice.
                            String bid_token = adObject.getTitle() + System.currentTimeMillis();
                            QMInitManager.getInstance().putBidAdObject(bid_token, adObject);
                            ATBiddingResult result = ATBiddingResult.success(price, bid_token, QMInitManager.getInstance().bidNotice(bid_token), ATAdConst.CURRENCY.RMB);
                            biddingListener.onC2SBidResult(result);
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        // The failure goes to both listeners, so both plain-load and bidding
                        // callers hear of it.
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", errorMessage);
                        }
                        if (biddingListener != null) {
                            biddingListener.onC2SBidResult(ATBiddingResult.fail(errorMessage));
                        }
                    }
                })
                .extraBundle(bundle)
                .build();
        // A null request means nothing is sent and neither listener ever hears back.
        IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
        if (request != null) {
            request.invokeADV(param);
        }

    }

    @Override
    public void destory() {
        mAdModel = null;
    }

    @Override
    public String getNetworkName() {
        return QMInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return QMInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        return mAdModel != null;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // A missing key gives null and fails the empty check below; a non-String value fails the
        // cast.
        this.slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // A payload means the bid has already been decided: the ad is taken from the shared cache
        // under that token, and no new request is made. The method returns here in every case; an
        // empty payload returns without calling any listener.
        if (serviceExtras.containsKey("payload")) {
            String payload = (String) serviceExtras.get("payload");

            if (!TextUtils.isEmpty(payload)) {
                Object object = QMInitManager.getInstance().popBidAdObject(payload);
                if (object instanceof IMultiAdObject) {
                    // An ad already held from this adapter's own bidding load wins; the popped
                    // entry is removed from the cache either way.
                    if (mAdModel == null) {
                        mAdModel = (IMultiAdObject) object;
                    }
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "Inmobi: Bidding Cache is empty.");
                    }
                }
            }
            return;
        }

        // Each value is cast to Serializable. The first value that is not Serializable throws
        // ClassCastException, which the catch swallows, so the Bundle keeps only the keys copied
        // before it in the map's iteration order.
        final Bundle bundle = new Bundle();
        try {
            for (String key : serviceExtras.keySet()) {
                Object object = serviceExtras.get(key);
                bundle.putSerializable(key, (Serializable) object);
            }
        } catch (Throwable th) {
        }

        // Init runs on the QMInitManager handler thread, and the request is sent from that thread
        // once init finishes.
        QMInitManager.getInstance().initSDK(context, null, new QMInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(bundle, null);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        this.slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
        } else {
            // Same copy as in loadCustomNetworkAd: a non-Serializable value stops the copy there,
            // and the keys already copied stay in the Bundle.
            final Bundle bundle = new Bundle();
            try {
                for (String key : serviceExtras.keySet()) {
                    Object object = serviceExtras.get(key);
                    bundle.putSerializable(key, (Serializable) object);
                }
            } catch (Throwable th) {
            }

            QMInitManager.getInstance().initSDK(context, null, new QMInitManager.InitCallback() {
                @Override
                public void onFinish() {
                    startLoad(bundle, biddingListener);
                }
            });
        }
        // Returns true even after the empty slot_id failure has been reported to both listeners.
        return true;
    }

    @Override
    public void show(Activity activity, final ViewGroup viewGroup) {
        // Without a container or a loaded ad, nothing is shown and no impression callback ever
        // fires.
        if (viewGroup == null) {
            return;
        }
        if (mAdModel != null) {
            mAdModel.showSplashView(viewGroup, new IMultiAdObject.SplashEventListener() {
                @Override
                public void onObClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdClicked();
                    }
                }

                @Override
                public void onObShow() {
                    // Posted through the container, so onSplashAdShow runs on the view's UI
                    // thread.
                    viewGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mImpressionListener != null) {
                                mImpressionListener.onSplashAdShow();
                            }
                        }
                    });
                }

                @Override
                public void onObSkip() {
                    // Skip ends the splash, so it reports the same dismiss as time-over. A failure
                    // in the fallback call is swallowed as well.
                    try {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdDismiss();
                        }
                    } catch (Throwable th) {
                        // fall back to invoking the dismiss callback by name with a reason code
                        try {
                            EventReporter.wrap(mImpressionListener).invoke("onSplashAdDismiss", new Object[]{2});
                        } catch (Throwable th2) {
                        }
                    }
                }

                @Override
                public void onObTimeOver() {
                    try {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdDismiss();
                        }
                    } catch (Throwable th) {
                        // fall back to invoking the dismiss callback by name with a reason code
                        try {
                            EventReporter.wrap(mImpressionListener).invoke("onSplashAdDismiss", new Object[]{3});
                        } catch (Throwable th2) {
                        }
                    }
                }
            });
        }
    }
}

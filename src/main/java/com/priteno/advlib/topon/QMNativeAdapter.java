/*
 * Adapts an external native-ad SDK to a mediation framework's custom native adapter, for both
 * plain loads and client-side bidding. A load either takes an ad object that an earlier bid left
 * in the QMInitManager cache, keyed by the "payload" extra, or asks the SDK for a fresh ad once
 * QMInitManager has finished initialising. Each loaded ad object is wrapped in a QMNativeExpressAd
 * and handed to the load listener. When a bidding listener is present, the object is also cached
 * under a new key and its price is reported. The slotId and isDrawFeed fields are set during a
 * load or bid request and are read later by startLoad and getNetworkPlacementId.
 */
package com.priteno.advlib.topon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.AdRequestParam;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.IMultiAdRequest;

import java.io.Serializable;
import java.util.Map;

public class QMNativeAdapter extends CustomNativeAdapter {

    /**
     * Set only when serviceExtras holds "draw_feed", so a value from an earlier request stays in
     * place if a later request omits the key.
     */
    private boolean isDrawFeed = false;
    String slotId = "";
    private IMultiAdObject mAdModel;

    @Override
    public String getNetworkName() {
        return QMInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return QMInitManager.getInstance().getNetworkVersion();
    }

    /**
     * 首选调用该方法判断配置是否有误
     *
     * @return null:配置ok
     */
    private String checkServiceParams(Map<String, Object> serviceExtras) {
        // Stores the slot id as a side effect, and startLoad and getNetworkPlacementId depend on
        // it, so this check must run before either of them.
        slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            return "slot_id is empty!";
        }

        return null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {


        String result = checkServiceParams(serviceExtras);
        if (!TextUtils.isEmpty(result)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", result);

            }
            return;
        }


        // Only the exact string "1" turns on draw-feed mode; "0", "true" or any other value turns
        // it off.
        if (serviceExtras.containsKey("draw_feed")) {
            isDrawFeed = "1".equals((String) serviceExtras.get("draw_feed"));
        }

        // When "payload" is present, the method returns here in every case and makes no fresh
        // request, whether or not the cache lookup succeeds.
        if (serviceExtras.containsKey("payload")) {
            String payload = (String) serviceExtras.get("payload");
            if (!TextUtils.isEmpty(payload)) {
                // The pop takes the bid-winning object out of the shared cache under the key made
                // in startLoad, so a second load with the same payload finds nothing.
                Object adData = QMInitManager.getInstance().popBidAdObject(payload);
                if (adData instanceof IMultiAdObject) {
                    // An ad object kept from an earlier load is not replaced, but the wrapper
                    // passed to the listener always holds the newly popped object.
                    if (mAdModel == null) {
                        mAdModel = (IMultiAdObject) adData;
                    }
                    if (mLoadListener != null) {
                        QMNativeExpressAd nativeExpressAd = new QMNativeExpressAd(context, (IMultiAdObject) adData, isDrawFeed, mLoadListener);
                        mLoadListener.onAdCacheLoaded(nativeExpressAd);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "Inmobi: Bidding Cache is empty.");
                    }
                }

            }
            return;
        }

        // Copies every extra into the SDK's request bundle; the first value that is not
        // Serializable throws inside the loop, and the loop stops there, keeping only the keys
        // already copied.
        final Bundle bundle = new Bundle();
        try {
            for (String k : serviceExtras.keySet()) {
                Serializable value = (Serializable) serviceExtras.get(k);
                bundle.putSerializable(k, value);
            }
        } catch (Throwable ignore) {
        }


        // Requests wait for SDK initialisation, and startLoad runs from onFinish; a null bidding
        // listener marks this as a plain load.
        QMInitManager.getInstance().initSDK(context, null, new QMInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, bundle, null);
            }
        });
    }


    private void startLoad(final Context context, Bundle bundle, final ATBiddingListener biddingListener) {

        // The builder passes adType 3 for this adapter, where the reward-video adapter passes 4,
        // and forwards the copied extras so the SDK receives the server-side parameters.
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(slotId).adType(3)
                .extraBundle(bundle) // pass internal params
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        // The load listener hears about the ad even during a bid, so a bid request
                        // both caches the ad for the framework and reports a price.
                        mAdModel = adObject;
                        if (mLoadListener != null) {
                            QMNativeExpressAd nativeExpressAd = new QMNativeExpressAd(context, adObject, isDrawFeed, mLoadListener);
                            mLoadListener.onAdCacheLoaded(nativeExpressAd);
                        }

                        if (biddingListener != null) {
                            // The cache key joins the ad title and the current time in
                            // milliseconds, for example "Shoes" loaded at time 1000 gives
                            // "Shoes1000"; this key is later returned as the payload and popped in
                            // loadCustomNetworkAd.
                            String cacheKey = adObject.getTitle() + System.currentTimeMillis();
                            QMInitManager.getInstance().putBidAdObject(cacheKey, adObject);
                            // The SDK price is divided by 100 before it is reported in RMB, so an
                            // ECPM of 250 is bid as 2.5, and zero stays 0.
                            double ecpm = adObject.getECPM() == 0 ? 0 : (double) adObject.getECPM() / 100;
                            biddingListener.onC2SBidResult(ATBiddingResult.success(ecpm, cacheKey, QMInitManager.getInstance().bidNotice(cacheKey), ATAdConst.CURRENCY.RMB));
                        }
                    }


                    @Override
                    public void onAdFailed(String errorMessage) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", errorMessage);
                        }

                        if (biddingListener != null) {
                            biddingListener.onC2SBidResult(ATBiddingResult.fail(errorMessage));
                        }
                    }
                }).build();

        // If the manager returns no request object, nothing is sent and neither listener is
        // called.
        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        String result = checkServiceParams(serviceExtras);
        if (!TextUtils.isEmpty(result)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", result);
            }

            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail(result));
            }
        } else {

            if (serviceExtras.containsKey("draw_feed")) {
                isDrawFeed = "1".equals((String) serviceExtras.get("draw_feed"));
            }

            final Bundle bundle = new Bundle();
            try {
                for (String k : serviceExtras.keySet()) {
                    Serializable value = (Serializable) serviceExtras.get(k);
                    bundle.putSerializable(k, value);
                }
            } catch (Throwable ignore) {
            }

            QMInitManager.getInstance().initSDK(context, null, new QMInitManager.InitCallback() {
                @Override
                public void onFinish() {
                    startLoad(context, bundle, biddingListener);
                }
            });
        }
        return true;
    }

    @Override
    public void destory() {
        // Drops only the stored ad object; wrappers already passed to the framework keep their own
        // reference.
        mAdModel = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

}

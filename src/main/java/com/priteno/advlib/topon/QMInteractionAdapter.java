/*
 * Adapts the ad SDK's interstitial ad to the mediation framework's custom interstitial interface.
 * startBiddingRequest and loadCustomNetworkAd each post SDK initialisation through QMInitManager
 * and then call startLoad. startLoad signals cache-loaded and, when bidding, prices the ad and
 * caches it under a token in QMInitManager. A later load carrying that payload pops the cached ad
 * instead of requesting again. show passes an activity to the ad and forwards exposure, click,
 * close and failure events to the impression listener.
 */
package com.priteno.advlib.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.AdRequestParam;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.IMultiAdRequest;

import java.util.Map;

public class QMInteractionAdapter extends CustomInterstitialAdapter {

    /**
     * Set when an ad is loaded or popped, and cleared by destory; both isAdReady and show depend
     * on it being non-null.
     */
    private IMultiAdObject mAdModel;
    String slotId = "";

    /**
     * A null biddingListener marks a plain load, which skips pricing and caching. Cache-loaded is
     * signalled before any bid result.
     */
    private void startLoad(final ATBiddingListener biddingListener) {
        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(slotId)
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        mAdModel = adObject;
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }

                        if (biddingListener != null) {
                            // Bid price is the eCPM divided by 100, so 800 gives 8.0; zero is
                            // passed as 0.
                            double price = adObject.getECPM() == 0 ? 0 : adObject.getECPM() / 100.0;
                            // Token is the title followed by the current millisecond time; an
                            // equal token would replace the earlier entry in the shared HashMap.
                            String bid_token = adObject.getTitle() + System.currentTimeMillis();
                            QMInitManager.getInstance().putBidAdObject(bid_token, adObject);

                            ATBiddingResult result = ATBiddingResult.success(price, bid_token, QMInitManager.getInstance().bidNotice(bid_token), ATAdConst.CURRENCY.RMB);
                            biddingListener.onC2SBidResult(result);
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        // The failure goes to both listeners, so plain-load and bidding callers
                        // each learn of it.
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", errorMessage);
                        }
                        if (biddingListener != null) {
                            biddingListener.onC2SBidResult(ATBiddingResult.fail(errorMessage));
                        }
                    }
                })
                .build();

        // A null request means nothing is sent and no listener is called.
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
        // A missing key gives null, which the next check treats as empty; a non-String value fails
        // the cast.
        this.slotId = (String) serviceExtras.get("slot_id");

        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // A payload means the bid has already been decided: the ad is popped from the shared cache
        // under that token, and no request is made. The method returns here in every case; an
        // empty payload returns without calling any listener.
        if (serviceExtras.containsKey("payload")) {
            String payload = (String) serviceExtras.get("payload");

            if (!TextUtils.isEmpty(payload)) {
                Object object = QMInitManager.getInstance().popBidAdObject(payload);
                if (object instanceof IMultiAdObject) {
                    // An ad already held from this adapter's bidding load is kept; the popped
                    // entry leaves the cache regardless.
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

        // Plain load: the request is sent from the init thread after init, with no bidding
        // listener.
        QMInitManager.getInstance().initSDK(context, null, new QMInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(null);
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
            QMInitManager.getInstance().initSDK(context, null, new QMInitManager.InitCallback() {
                @Override
                public void onFinish() {
                    startLoad(biddingListener);
                }
            });
        }
        // Returns true even after the empty slot_id failure has been reported.
        return true;
    }

    @Override
    public void show(Activity activity) {
        // A missing activity or ad makes show a no-op with no callback.
        if (activity == null || mAdModel == null) {
            return;
        }
        mAdModel.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdClose(Bundle extra) {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {
                if (mImpressListener != null) {
                    // Every SDK failure is reported with a fixed message; errorMessage is not
                    // passed on.
                    mImpressListener.onInterstitialAdVideoError("", "Callback VideoError");
                }
            }

        });
    }
}

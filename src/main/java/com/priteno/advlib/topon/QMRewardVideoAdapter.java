/*
 * Adapts the same external SDK's reward-video ads to a mediation framework's custom reward-video
 * adapter, for both plain loads and client-side bidding. A load takes either a bid-winning ad
 * object popped from the QMInitManager cache by its "payload" key or a fresh object requested once
 * the SDK has finished initialising. Bid requests cache each loaded object under a new key and
 * report its price in RMB. The mAdModel field links loading to showing: isAdReady checks it, show
 * plays it and forwards SDK playback callbacks to the impression listener, and destory clears it.
 */
package com.priteno.advlib.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.AdRequestParam;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.IMultiAdRequest;

import java.io.Serializable;
import java.util.Map;

public class QMRewardVideoAdapter extends CustomRewardVideoAdapter {


    /**
     * Filled by a load or bid callback; while it is non-null, isAdReady returns true and show can
     * play it.
     */
    private IMultiAdObject mAdModel;
    String slotId = "";

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // The slot id is read and checked inline here, unlike the native adapter, which uses a
        // helper; startLoad needs it to be set before it runs.
        slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // A present "payload" key always ends the load here; a failed or empty cache lookup never
        // falls back to a fresh request.
        if (serviceExtras.containsKey("payload")) {
            String payload = (String) serviceExtras.get("payload");
            if (!TextUtils.isEmpty(payload)) {
                Object adData = QMInitManager.getInstance().popBidAdObject(payload);
                if (adData instanceof IMultiAdObject) {
                    // An object kept from an earlier load takes priority over the popped one, so
                    // show plays whichever object was stored first.
                    if (mAdModel == null) {
                        mAdModel = (IMultiAdObject) adData;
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

        // Every extra is copied into the request bundle until the first value that is not
        // Serializable throws inside the loop; keys copied before that stay in the bundle.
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
                startLoad(bundle, null);
            }
        });
    }

    private void startLoad(Bundle bundle, final ATBiddingListener biddingListener) {
        // Same request flow as the native adapter, but with ad type 4 and with no wrapper object,
        // because the framework is told only that the ad is cached.
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(slotId).adType(4)
                .extraBundle(bundle) // pass internal params
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        mAdModel = adObject;
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }

                        if (biddingListener != null) {
                            // The key is the ad title followed by the current millisecond time,
                            // for example "Prize" at 2000 becomes "Prize2000"; the framework
                            // returns it later as the payload that loadCustomNetworkAd pops.
                            String cacheKey = adObject.getTitle() + System.currentTimeMillis();
                            QMInitManager.getInstance().putBidAdObject(cacheKey, adObject);
                            // SDK prices are divided by 100 before they are reported, so 1800
                            // becomes 18.0 RMB, and 0 is reported as 0.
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

        // With no request object from the manager, no request is sent and neither listener is
        // notified.
        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        }

    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
            // Returns true even on failure; the failure itself reaches the framework through the
            // listener callbacks above.
            return true;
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
                startLoad(bundle, biddingListener);
            }
        });
        return true;
    }

    @Override
    public void show(Activity activity) {
        // Nothing happens, and no callback fires, when the activity is null or no ad has been
        // loaded.
        if (activity != null && mAdModel != null) {
            mAdModel.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
                @Override
                public void onAdShow(Bundle data) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onReward(Bundle data) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onReward();
                    }
                }

                @Override
                public void onAdClose(Bundle data) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                // A skip is not forwarded; the framework still gets the close event from
                // onAdClose.
                @Override
                public void onSkippedVideo(Bundle data) {

                }

                @Override
                public void onVideoComplete(Bundle data) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                @Override
                public void onVideoError(Bundle data) {
                    if (mImpressionListener != null) {
                        // The SDK's error bundle is not read, so every playback failure is
                        // reported with an empty code and the same fixed message.
                        mImpressionListener.onRewardedVideoAdPlayFailed("", "Callback VideoError");
                    }
                }

                @Override
                public void onAdClick(Bundle data) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }
            });
        }
    }

    @Override
    public boolean isAdReady() {
        // Readiness depends only on whether an ad object is held; it stays true after a show until
        // destory clears the object.
        return mAdModel != null;
    }

    @Override
    public String getNetworkName() {
        return QMInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return QMInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void destory() {
        mAdModel = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }
}

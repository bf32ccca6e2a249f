/*
 * Adapts the ad SDK's banner ad to the mediation framework's custom banner interface, for both
 * client-side bidding and plain loading. Each entry point first posts SDK initialisation through
 * QMInitManager. startLoad then requests the ad and, when a bidding listener is given, reports a
 * price and caches the ad under a token in the shared QMInitManager cache. A later load that
 * carries a payload pops that cached ad instead of requesting again. bindAdView wraps the ad in a
 * fresh LinearLayout, which getBannerView returns, and relays show, click and close events to the
 * impression listener.
 */
package com.priteno.advlib.topon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.AdRequestParam;
import com.priteno.advlib.core.IMultiAdObject;
import com.priteno.advlib.core.IMultiAdRequest;

import java.util.Map;

public class QMBannerAdapter extends CustomBannerAdapter {
    /**
     * Placement id read from the service extras' slot_id entry at the start of every load or
     * bidding call, and returned by getNetworkPlacementId.
     */
    String slotId = "";
    /**
     * Ad last loaded or popped from the bid cache; null before that and after destory.
     */
    private IMultiAdObject mAdModel;
    /**
     * Container built by bindAdView, so getBannerView returns null until a bind has run.
     */
    private ViewGroup viewGroup;

    /**
     * Set only by loadCustomNetworkAd, and bindAdView needs it, so a bidding request that arrives
     * before any load cannot bind its ad yet.
     */
    private Context mContext;

    /**
     * Sends one request for slotId, and the results come back through the listener. A null
     * biddingListener marks a plain load, which skips the price report and the cache. If
     * createAdRequest yields null, nothing is requested and neither listener is ever called.
     */
    private void startLoad(final ATBiddingListener biddingListener) {
        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(slotId)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        mAdModel = adObject;
                        if (biddingListener != null) {
                            // Bid price is the eCPM divided by 100, so 1500 gives 15.0; zero stays
                            // 0.
                            double price = adObject.getECPM() == 0 ? 0 : adObject.getECPM() / 100.0;
                            // Token is the ad's title followed by the current millisecond time;
                            // because the cache is a HashMap, an equal token replaces the earlier
                            // entry.
                            String bid_token = adObject.getTitle() + System.currentTimeMillis();
                            // Cached so that a later load with this token as payload can take the
                            // same ad instead of requesting again.
                            QMInitManager.getInstance().putBidAdObject(bid_token, adObject);

                            ATBiddingResult result = ATBiddingResult.success(price, bid_token, QMInitManager.getInstance().bidNotice(bid_token), ATAdConst.CURRENCY.RMB);
                            biddingListener.onC2SBidResult(result);
                        }

                        // Binding runs only after the bid has been reported. It returns false
                        // while mContext is unset; in that case no cache-loaded callback is sent
                        // here, and the ad is bound when the payload load arrives.
                        if (bindAdView()) {
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded();
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        // The failure goes to both listeners, so a bidding caller and a plain-load
                        // caller each learn of it.
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", errorMessage);
                        }
                        if (biddingListener != null) {
                            biddingListener.onC2SBidResult(ATBiddingResult.fail(errorMessage));
                        }
                    }
                }).build();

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
    public View getBannerView() {
        return viewGroup;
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
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // A missing key gives null, which the next check treats as empty; a non-String value fails
        // the cast.
        this.slotId = (String) serviceExtras.get("slot_id");
        this.mContext = context;
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // A payload means the bid has already been decided, so the ad is taken from the shared
        // cache and no new request is made. The method returns here in every case; an empty
        // payload returns without calling any listener.
        if (serviceExtras.containsKey("payload")) {
            String payload = (String) serviceExtras.get("payload");

            if (!TextUtils.isEmpty(payload)) {
                Object object = QMInitManager.getInstance().popBidAdObject(payload);
                if (object instanceof IMultiAdObject) {
                    // An ad already set by this adapter's own bidding load is kept, but the popped
                    // entry is still gone from the cache.
                    if (mAdModel == null) {
                        mAdModel = (IMultiAdObject) object;
                    }
                    if (bindAdView()) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "Inmobi: Bidding Cache is empty.");
                    }
                }
            }
            return;
        }

        // Plain load: initialise first, then request with no bidding listener from the init
        // thread.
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
        // Returns true even when the empty slot_id failure has already been reported.
        return true;
    }

    /**
     * Returns false unless both the ad and mContext exist. Each successful call creates a new
     * LinearLayout that replaces the previous container, then registers the state and event
     * listeners on the ad.
     */
    private boolean bindAdView() {
        if (mAdModel == null || mContext == null) {
            return false;
        }
        viewGroup = new LinearLayout(mContext);
        mAdModel.setADStateListener(new IMultiAdObject.ADStateListener() {
            @Override
            public void onAdEvent(int what, Bundle extra) {
                // event 2 is the close event
                if (what == 2) {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClose();
                    }
                }
            }
        });
        mAdModel.bindView(viewGroup, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                // Posted through the container, so onBannerAdShow runs on the view's UI thread
                // rather than on the thread that delivered the event.
                viewGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mImpressionEventListener != null) {
                            mImpressionEventListener.onBannerAdShow();
                        }
                    }
                });
            }

            @Override
            public void onAdClick() {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClicked();
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {

            }
        });

        if (viewGroup == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "TTBannerView is null!");
            }
            return false;
        }
        return true;
    }

}

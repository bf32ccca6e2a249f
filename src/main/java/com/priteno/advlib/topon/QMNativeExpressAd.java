/*
 * Wraps one loaded SDK ad object as a framework native ad, reading its title, description, icon,
 * first image and interaction type for self-rendered layouts. In draw-feed mode it acts as an
 * express ad: the SDK renders into a FrameLayout that this class owns and returns as the media
 * view. Otherwise the SDK binds click and exposure tracking to the host's own view and click list.
 * SDK exposure, click and dislike events are forwarded to the framework's notify methods, so
 * prepare must run before any of them can fire.
 */
package com.priteno.advlib.topon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.priteno.advlib.core.IMultiAdObject;

import java.util.List;

public class QMNativeExpressAd extends CustomNativeAd {

    private IMultiAdObject mAdModel;
    private boolean isDrawFeed;
    private Context mContext;
    private FrameLayout mFrameLayout;
    private ATCustomLoadListener mLoadListener;
    /**
     * The load listener is kept only to report a null ad model from prepare; the application
     * context is kept for building video views.
     */
    public QMNativeExpressAd(Context context, IMultiAdObject adObject, boolean isDrawFeed, ATCustomLoadListener loadListener) {
        mContext = context.getApplicationContext();
        this.mAdModel = adObject;
        this.mLoadListener = loadListener;
        this.isDrawFeed = isDrawFeed;

        // The container is built with the caller's context, not the application context, and is
        // the only view that draw-feed ads render into.
        mFrameLayout = new FrameLayout(context);
    }


    @Override
    public String getMainImageUrl() {
        // Returns the first URL in the SDK's image list, or an empty string when the model or the
        // list is missing or empty.
        if (mAdModel != null && mAdModel.getImageUrls() != null && mAdModel.getImageUrls().size() > 0)
            return mAdModel.getImageUrls().get(0);
        return "";
    }


    @Override
    public String getDescriptionText() {
        if (mAdModel != null)
            return mAdModel.getDesc();
        return "";
    }

    @Override
    public String getIconImageUrl() {
        if (mAdModel != null) {
            return mAdModel.getAppLogoUrl();
        }
        return "";
    }

    @Override
    public int getNativeAdInteractionType() {
        if (mAdModel != null) {
            return mAdModel.getInteractionType();
        }
        return 0;
    }

    @Override
    public String getTitle() {
        if (mAdModel != null)
            return mAdModel.getTitle();
        return "";
    }

    @Override
    public void prepare(final View view, List<View> clickViewList, ATNativePrepareInfo nativePrepareInfo) {
        // A missing ad model is reported as a load error on the listener that was passed in, even
        // though prepare runs after loading.
        if (mAdModel == null) {
            this.mLoadListener.onAdLoadError("", "adModel is null");
            return;
        }

        mAdModel.setADStateListener(new IMultiAdObject.ADStateListener() {
            @Override
            public void onAdEvent(int eventType, Bundle extraBundle) {
                // Only state event type 2 is acted on, and it is forwarded as a dislike; every
                // other event type is ignored.
                if (eventType == 2) {
                    notifyAdDislikeClick();
                }
            }
        });

        IMultiAdObject.ADEventListener adEventListener = new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {

                // The impression is posted to the rendered view's message queue, so the framework
                // hears about it on that view's thread instead of on the SDK's callback thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdImpression();
                    }
                });
            }

            @Override
            public void onAdClick() {
                notifyAdClicked();
            }

            @Override
            public void onAdFailed(String errorMsg) {

            }
        };

        // Draw-feed ads bind into this object's own FrameLayout and ignore the passed view and
        // click list; a non-draw ad whose view is not a ViewGroup is never bound, so no exposure
        // or click is reported for it.
        if (isDrawFeed) {
            mAdModel.bindView(mFrameLayout, adEventListener);
        } else {
            if (view instanceof ViewGroup) {
                mAdModel.bindEvent((ViewGroup) view, clickViewList, adEventListener);
            }
        }

    }


    @Override
    public View getAdMediaView(Object... objects) {
        try {
            if (mAdModel != null) {
                if (isDrawFeed) {
                    return mFrameLayout;
                } else {

                    // Outside draw-feed mode, only material types 4 and 9 get an SDK video view;
                    // any other type, or any exception from the SDK, yields null.
                    if (mAdModel.getMaterialType() == 4 || mAdModel.getMaterialType() == 9) {
                        return mAdModel.getVideoView(mContext);
                    }
                }
            }
        } catch (Exception e) {
        }


        return null;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        prepare(view, nativePrepareInfo.getClickViewList(), nativePrepareInfo);
    }

    @Override
    public void prepare(View view, FrameLayout.LayoutParams layoutParams) {
        // This variant has no click list or prepare info, so a non-draw ad is bound with a null
        // click list.
        prepare(view, null, null);
    }

    @Override
    public String getAdFrom() {
        return "海量";
    }


    @Override
    public boolean isNativeExpress() {
        // Draw-feed ads report themselves as express ads, which matches getAdMediaView returning
        // the SDK-rendered container.
        return isDrawFeed;
    }

}

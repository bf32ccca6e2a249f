/* Stand-in for the ad network's SDK (an ad service), which is not part of this project. */
package com.priteno.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * An ad of the stand-in's inventory (see AiClkAdManager.putAd). Shown, it is a TextView with its
 * title; the user's actions on it (click, close, skip, time-over, reward, video end or failure)
 * are the public methods below, each reported to the listeners of the way it was shown.
 */
public class InventoryAd implements IMultiAdObject {
    private final String title;
    private final String desc;
    private final int ecpm;
    private final int materialType;
    private final int interactionType;
    private final String appLogoUrl;
    private final List<String> imageUrls;
    private ADStateListener stateListener;
    private ADEventListener eventListener;
    private SplashEventListener splashListener;
    private AdRequestParam.ADInteractionListener interactionListener;
    private AdRequestParam.ADRewardVideoListener rewardListener;

    public InventoryAd(String title, String desc, int ecpm, int materialType, int interactionType, String appLogoUrl, List<String> imageUrls) {
        this.title = title;
        this.desc = desc;
        this.ecpm = ecpm;
        this.materialType = materialType;
        this.interactionType = interactionType;
        this.appLogoUrl = appLogoUrl;
        this.imageUrls = imageUrls;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public View getVideoView(Context context) {
        return adView(context);
    }

    @Override
    public void setADStateListener(ADStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void bindView(View container, ADEventListener listener) {
        eventListener = listener;
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(adView(container.getContext()));
        }
        listener.onADExposed();
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
        eventListener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> click());
            }
        }
        listener.onADExposed();
    }

    @Override
    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        splashListener = listener;
        container.addView(adView(container.getContext()));
        listener.onObShow();
    }

    @Override
    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        interactionListener = listener;
        activity.addContentView(adView(activity), new ViewGroup.LayoutParams(-1, -1));
        listener.onADExposed();
    }

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        rewardListener = listener;
        activity.addContentView(adView(activity), new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShow(new Bundle());
    }

    private View adView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setOnClickListener(v -> click());
        return view;
    }

    public void click() {
        if (eventListener != null) {
            eventListener.onAdClick();
        }
        if (splashListener != null) {
            splashListener.onObClicked();
        }
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        if (rewardListener != null) {
            rewardListener.onAdClick(new Bundle());
        }
    }

    public void close() {
        if (stateListener != null) {
            stateListener.onAdEvent(2, new Bundle());
        }
        if (interactionListener != null) {
            interactionListener.onAdClose(new Bundle());
        }
        if (rewardListener != null) {
            rewardListener.onAdClose(new Bundle());
        }
    }

    public void skip() {
        if (splashListener != null) {
            splashListener.onObSkip();
        }
        if (rewardListener != null) {
            rewardListener.onSkippedVideo(new Bundle());
        }
    }

    public void timeOver() {
        if (splashListener != null) {
            splashListener.onObTimeOver();
        }
    }

    public void reward() {
        if (rewardListener != null) {
            rewardListener.onReward(new Bundle());
        }
    }

    public void videoEnd() {
        if (rewardListener != null) {
            rewardListener.onVideoComplete(new Bundle());
        }
    }

    /** The video could not play, e.g. a broken file. */
    public void videoError(String message) {
        if (eventListener != null) {
            eventListener.onAdFailed(message);
        }
        if (interactionListener != null) {
            interactionListener.onAdFailed(message);
        }
        if (rewardListener != null) {
            Bundle data = new Bundle();
            data.putString("message", message);
            rewardListener.onVideoError(data);
        }
    }
}

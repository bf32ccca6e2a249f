/* Stand-in for the ad network's SDK (an ad service), which is not part of this project. */
package com.priteno.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One loaded ad: its material, and the ways to show it or bind it to the app's views. */
public interface IMultiAdObject {
    String getTitle();

    String getDesc();

    String getAppLogoUrl();

    List<String> getImageUrls();

    int getECPM();

    int getMaterialType();

    int getInteractionType();

    View getVideoView(Context context);

    void setADStateListener(ADStateListener listener);

    /** Draws the ad into the container (when it is a ViewGroup) and reports exposure. */
    void bindView(View container, ADEventListener listener);

    /** Leaves drawing to the app: clicks on clickViews count as ad clicks. */
    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    interface ADStateListener {
        /** what 2: the user closed the ad. */
        void onAdEvent(int what, Bundle extra);
    }

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String message);
    }

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}

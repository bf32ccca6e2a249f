/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.List;

/** One native ad as the host sees it; a network's subclass reports events through notify*. */
public abstract class CustomNativeAd {
    /** Set by the host before it binds the ad. */
    public NativeEventListener mNativeEventListener;

    public abstract String getTitle();

    public abstract String getDescriptionText();

    public abstract String getIconImageUrl();

    public abstract String getMainImageUrl();

    public abstract int getNativeAdInteractionType();

    public abstract String getAdFrom();

    public abstract boolean isNativeExpress();

    public abstract View getAdMediaView(Object... objects);

    public abstract void prepare(View view, ATNativePrepareInfo nativePrepareInfo);

    public abstract void prepare(View view, List<View> clickViews, ATNativePrepareInfo nativePrepareInfo);

    public abstract void prepare(View view, FrameLayout.LayoutParams layoutParams);

    public final void notifyAdImpression() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdImpressed();
        }
    }

    public final void notifyAdClicked() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked();
        }
    }

    public final void notifyAdDislikeClick() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdDislikeButtonClick();
        }
    }

    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdDislikeButtonClick();
    }
}

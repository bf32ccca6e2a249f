/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    /** Set by the host before it shows the banner. */
    public CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();

    public interface CustomBannerEventListener {
        void onBannerAdShow();

        void onBannerAdClicked();

        void onBannerAdClose();
    }
}

/* Stand-in for the ad network's SDK (an ad service), which is not part of this project. */
package com.priteno.advlib.core;

import android.os.Bundle;

/** One ad request: the slot, the ad type, extras for the network and the load listener. */
public class AdRequestParam {
    private String adslotID;
    private int adType;
    private Bundle extraBundle;
    private ADLoadListener adLoadListener;

    public String getAdslotID() {
        return adslotID;
    }

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String adslotID) {
            param.adslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            param.adType = adType;
            return this;
        }

        public Builder extraBundle(Bundle extraBundle) {
            param.extraBundle = extraBundle;
            return this;
        }

        public Builder adLoadListener(ADLoadListener adLoadListener) {
            param.adLoadListener = adLoadListener;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String message);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle extra);

        void onAdFailed(String message);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle data);

        void onAdClick(Bundle data);

        void onAdClose(Bundle data);

        void onReward(Bundle data);

        void onSkippedVideo(Bundle data);

        void onVideoComplete(Bundle data);

        void onVideoError(Bundle data);
    }
}

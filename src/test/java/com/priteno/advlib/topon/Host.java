/*
 * Stands in for the mediation side in the tests and the example. One object implements every
 * listener the adapters call and turns each callback into a short event string in events. bids and
 * nativeAds keep the bid results and loaded native ads for later inspection. The formats share
 * event names, so "show" may come from a banner, splash, interstitial or native impression.
 * awaitAdapters is the sync point; tests call it before reading results that arrive through the
 * init thread.
 */
package com.priteno.advlib.topon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The mediation host's part, for the tests and the example: it passes extras, and records every
 * callback that an adapter gives it.
 */
public class Host implements MediationInitCallback, ATBiddingListener, ATCustomLoadListener,
        CustomBannerAdapter.CustomBannerEventListener, CustomSplashAdapter.CustomSplashEventListener,
        CustomInterstitialAdapter.CustomInterstitialEventListener,
        CustomRewardVideoAdapter.CustomRewardedVideoEventListener, CustomNativeAd.NativeEventListener {
    /**
     * Synchronized lists, so entries can be added from a thread other than the test thread that
     * reads them.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<ATBiddingResult> bids = Collections.synchronizedList(new ArrayList<>());
    public final List<CustomNativeAd> nativeAds = Collections.synchronizedList(new ArrayList<>());
    private final Context context;

    public Host(Context context) {
        this.context = context;
    }

    /**
     * Pairs each key with the value that follows it: extras("slot_id", "a") gives {slot_id=a}. An
     * odd count throws ArrayIndexOutOfBoundsException, a repeated key keeps its last value, and no
     * arguments give an empty map.
     */
    public static Map<String, Object> extras(String... keysAndValues) {
        Map<String, Object> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    /** Waits until the init thread has run what was posted before, then runs the UI's posts. */
    public void awaitAdapters() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A second initSDK call with a latch callback; the countdown shows that work posted before
        // it has run. The cast gives the method reference its target type, and the host is not
        // notified, so no extra "init success" is recorded.
        QMInitManager.getInstance().initSDK(context, null, (QMInitManager.InitCallback) done::countDown);
        // Fails the test if the init thread takes more than 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs the main looper's queued tasks only after the wait, so UI work that the init thread
        // posted runs as well.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A C2S bid through the adapter; returns the token that the won bid's load takes as payload. */
    public String bid(ATBaseAdAdapter adapter, String slotId) throws InterruptedException {
        // The bid's outcome arrives through onC2SBidResult on this host.
        adapter.startBiddingRequest(context, extras("slot_id", slotId), null, this);
        awaitAdapters();
        // Takes the token of the latest recorded result, which must be this bid's. This throws
        // IndexOutOfBoundsException if no result arrived during the wait.
        return bids.get(bids.size() - 1).token;
    }

    private void on(String event) {
        events.add(event);
    }

    @Override
    public void onSuccess() {
        on("init success");
    }

    @Override
    public void onC2SBidResult(ATBiddingResult result) {
        // Every result is kept, failed ones included, so bids.get(i) matches the order of the
        // bids.
        bids.add(result);
        // price is a double, so an ecpm of 1250 shows as "bid 12.5 RMB" and an ecpm of 0 shows as
        // "bid 0.0 RMB".
        on(result.isSuccess ? "bid " + result.price + " " + result.currency : "bid failed: " + result.errorMsg);
    }

    @Override
    public void onAdCacheLoaded(CustomNativeAd... ads) {
        // Keeps every ad of the batch in arrival order; tests index them from 0.
        nativeAds.addAll(Arrays.asList(ads));
        on("loaded");
    }

    @Override
    public void onAdLoadError(String errorCode, String errorMsg) {
        on("load error: " + errorMsg);
    }

    @Override
    public void onBannerAdShow() {
        on("show");
    }

    @Override
    public void onBannerAdClicked() {
        on("click");
    }

    @Override
    public void onBannerAdClose() {
        on("close");
    }

    @Override
    public void onSplashAdShow() {
        on("show");
    }

    @Override
    public void onSplashAdClicked() {
        on("click");
    }

    @Override
    public void onSplashAdDismiss() {
        on("dismiss");
    }

    @Override
    public void onInterstitialAdShow() {
        on("show");
    }

    @Override
    public void onInterstitialAdClicked() {
        on("click");
    }

    @Override
    public void onInterstitialAdClose() {
        on("close");
    }

    @Override
    public void onInterstitialAdVideoError(String errorCode, String errorMsg) {
        on("video error: " + errorMsg);
    }

    @Override
    public void onRewardedVideoAdPlayStart() {
        on("play start");
    }

    @Override
    public void onRewardedVideoAdPlayEnd() {
        on("play end");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
        on("play failed: " + errorMsg);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        on("close");
    }

    @Override
    public void onRewardedVideoAdPlayClicked() {
        on("click");
    }

    @Override
    public void onReward() {
        on("reward");
    }

    /**
     * Native impressions record "show", the same as the other formats do.
     */
    @Override
    public void onAdImpressed() {
        on("show");
    }

    @Override
    public void onAdClicked() {
        on("click");
    }

    @Override
    public void onAdDislikeButtonClick() {
        // AdaptersTest expects a native ad's close to arrive here as "dislike".
        on("dislike");
    }
}

/*
 * Robolectric tests for the ad-network adapters of each format, with Host acting as the mediation
 * side. Each test stocks an InventoryAd in the AiClkAdManager singleton under a slot id. Most
 * tests then bid through one adapter to get a token and load through a fresh adapter with that
 * token as "payload". They drive the stocked ad's callbacks and compare Host's event list with an
 * expected sequence. Expected bid prices are the stocked ecpm divided by 100, so 1250 gives "bid
 * 12.5 RMB".
 */
package com.priteno.advlib.topon;

import static com.priteno.advlib.topon.Host.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.InventoryAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and a Host
     * with empty lists. The AiClkAdManager stock is a singleton and is not reset here.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host(activity);

    /**
     * Registers a new ad under slotId and returns it, so the test can fire its click, close, skip,
     * reward and video callbacks. The ad's text is the title plus " story", and its one main image
     * is "main.png".
     */
    private static InventoryAd stock(String slotId, String title, int ecpm, int materialType) {
        InventoryAd ad = new InventoryAd(title, title + " story", ecpm, materialType, 1, "logo.png", Collections.singletonList("main.png"));
        AiClkAdManager.getInstance().putAd(slotId, ad);
        return ad;
    }

    @Test
    public void initTellsTheHostWhenTheSdkIsReady() throws Exception {
        QMInitManager.getInstance().initSDK(activity, extras(), host);
        // Only one "init success" is expected. awaitAdapters calls initSDK again, but with its own
        // latch callback instead of the host.
        host.awaitAdapters();
        assertEquals(List.of("init success"), host.events);
    }

    @Test
    public void bannerShowsTheWonBidAndReportsItsEvents() throws Exception {
        InventoryAd ad = stock("banner", "Tea", 1250, 1);
        // The bid runs on a separate adapter instance; only the token carries the won bid over to
        // the adapter that loads it.
        String token = host.bid(new QMBannerAdapter(), "banner");
        QMBannerAdapter banner = new QMBannerAdapter();
        banner.mLoadListener = host;
        banner.mImpressionEventListener = host;
        banner.loadCustomNetworkAd(activity, extras("slot_id", "banner", "payload", token), null);
        activity.setContentView(banner.getBannerView());
        // Attaches the banner view, then lets the init thread and the main looper run so that
        // "show" is recorded. Next the test clicks the banner view's first child, as a user would,
        // instead of calling ad.click().
        host.awaitAdapters();
        ((ViewGroup) banner.getBannerView()).getChildAt(0).performClick();
        ad.close();
        // The token is expected to begin with the stocked ad's title.
        assertTrue(token.startsWith("Tea"));
        assertEquals(List.of("bid 12.5 RMB", "loaded", "show", "click", "close"), host.events);
    }

    @Test
    public void splashDrawsIntoTheContainerAndSkipAndTimeOverDismiss() throws Exception {
        InventoryAd ad = stock("splash", "Sun", 800, 1);
        String token = host.bid(new QMISplashAdapter(), "splash");
        QMISplashAdapter splash = new QMISplashAdapter();
        splash.mLoadListener = host;
        splash.mImpressionListener = host;
        splash.loadCustomNetworkAd(activity, extras("slot_id", "splash", "payload", token), null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // show draws the ad into the given container; the container's child 0 is what gets clicked
        // below.
        splash.show(activity, container);
        host.awaitAdapters();
        container.getChildAt(0).performClick();
        // Both skip and timeOver are expected to report a dismiss, which gives two "dismiss"
        // events.
        ad.skip();
        ad.timeOver();
        assertEquals(List.of("bid 8.0 RMB", "loaded", "show", "click", "dismiss", "dismiss"), host.events);
    }

    @Test
    public void interstitialShowsAndReportsAFailedVideoWithTheFixedError() throws Exception {
        InventoryAd ad = stock("interstitial", "Moon", 300, 1);
        String token = host.bid(new QMInteractionAdapter(), "interstitial");
        QMInteractionAdapter interstitial = new QMInteractionAdapter();
        interstitial.mLoadListener = host;
        interstitial.mImpressListener = host;
        // No awaitAdapters follows the payload load or the show, so "loaded" and "show" are
        // expected to be recorded by the time these calls return.
        interstitial.loadCustomNetworkAd(activity, extras("slot_id", "interstitial", "payload", token), null);
        interstitial.show(activity);
        ad.click();
        ad.close();
        // The ad's own text "file broken" is not passed on; the expected message is "Callback
        // VideoError".
        ad.videoError("file broken");
        assertEquals(List.of("bid 3.0 RMB", "loaded", "show", "click", "close", "video error: Callback VideoError"), host.events);
    }

    @Test
    public void nativeAdBindsToTheHostsViews() throws Exception {
        InventoryAd ad = stock("native", "Sea", 500, 4);
        String token = host.bid(new QMNativeAdapter(), "native");
        QMNativeAdapter adapter = new QMNativeAdapter();
        adapter.mLoadListener = host;
        adapter.loadCustomNetworkAd(activity, extras("slot_id", "native", "payload", token), null);
        // The loaded ad reaches the host through onAdCacheLoaded. Its event listener is set
        // afterwards, but before prepare.
        CustomNativeAd nativeAd = host.nativeAds.get(0);
        nativeAd.mNativeEventListener = host;
        FrameLayout hostView = new FrameLayout(activity);
        Button install = new Button(activity);
        hostView.addView(install);
        activity.setContentView(hostView);
        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        // Only the install button is registered as a click view, while prepare binds the ad to the
        // enclosing hostView.
        prepareInfo.setClickViewList(List.of(install));
        nativeAd.prepare(hostView, prepareInfo);
        host.awaitAdapters();
        install.performClick();
        // Closing a native ad is expected to be reported as "dislike", not as "close".
        ad.close();
        assertEquals("Sea", nativeAd.getTitle());
        assertEquals("main.png", nativeAd.getMainImageUrl());
        assertFalse(nativeAd.isNativeExpress());
        assertEquals(List.of("bid 5.0 RMB", "loaded", "show", "click", "dislike"), host.events);
    }

    @Test
    public void drawFeedIsExpressInItsOwnFrameAndOnlyVideoMaterialHasAMediaView() throws Exception {
        // Plain loads without a payload, one for each of the material types 1, 4 and 9. Their
        // results are only read after awaitAdapters.
        for (int materialType : new int[]{1, 4, 9}) {
            stock("feed" + materialType, "Ad" + materialType, 100, materialType);
            QMNativeAdapter adapter = new QMNativeAdapter();
            adapter.mLoadListener = host;
            adapter.loadCustomNetworkAd(activity, extras("slot_id", "feed" + materialType), null);
        }
        stock("draw", "Draw", 100, 1);
        QMNativeAdapter drawAdapter = new QMNativeAdapter();
        drawAdapter.mLoadListener = host;
        // The "draw_feed" extra set to "1" makes this the express draw variant that the assertions
        // below expect.
        drawAdapter.loadCustomNetworkAd(activity, extras("slot_id", "draw", "draw_feed", "1"), null);
        host.awaitAdapters();

        // Indexes 0 to 3 assume the loads report in the order they were issued. Material 1 has no
        // media view; materials 4 and 9 have one.
        assertNull(host.nativeAds.get(0).getAdMediaView());
        assertNotNull(host.nativeAds.get(1).getAdMediaView());
        assertNotNull(host.nativeAds.get(2).getAdMediaView());
        CustomNativeAd draw = host.nativeAds.get(3);
        assertTrue(draw.isNativeExpress());
        FrameLayout media = (FrameLayout) draw.getAdMediaView();
        // prepare must keep the same media frame, and that frame's first child is a TextView
        // showing the title.
        draw.prepare(new FrameLayout(activity), new ATNativePrepareInfo());
        assertSame(media, draw.getAdMediaView());
        assertEquals("Draw", ((TextView) media.getChildAt(0)).getText().toString());
    }

    @Test
    public void rewardVideoReportsPlayRewardAndFailure() throws Exception {
        // An ecpm of 2000 gives the expected "bid 20.0 RMB".
        InventoryAd ad = stock("reward", "Star", 2000, 4);
        String token = host.bid(new QMRewardVideoAdapter(), "reward");
        QMRewardVideoAdapter reward = new QMRewardVideoAdapter();
        reward.mLoadListener = host;
        reward.mImpressionListener = host;
        reward.loadCustomNetworkAd(activity, extras("slot_id", "reward", "payload", token), null);
        reward.show(activity);
        ad.click();
        ad.reward();
        ad.videoEnd();
        ad.close();
        // A video error after close is still expected as "play failed", with the same fixed
        // message.
        ad.videoError("decoder");
        assertEquals(List.of("bid 20.0 RMB", "loaded", "play start", "click", "reward", "play end", "close",
                "play failed: Callback VideoError"), host.events);
    }

    @Test
    public void aZeroEcpmBidsZeroATokenServesItsAdOnceAndALostBidsAdLeavesTheCache() throws Exception {
        // The free ad is stocked with ecpm 0, and the lost ad with ecpm 100, which gives "bid 1.0
        // RMB".
        stock("free", "Free", 0, 1);
        stock("lost", "Lost", 100, 1);
        String token = host.bid(new QMInteractionAdapter(), "free");
        String lostToken = host.bid(new QMInteractionAdapter(), "lost");
        // Marks the second bid as lost before any load takes place.
        host.bids.get(1).biddingNotice.notifyBidLoss("2", 5.0, null);
        // All three loads name slot "free", so the payload alone decides which ad is served. The
        // first use of the token serves its ad. The same token used again and the lost bid's token
        // both expect the empty-cache load error.
        for (String payload : new String[]{token, token, lostToken}) {
            QMInteractionAdapter adapter = new QMInteractionAdapter();
            adapter.mLoadListener = host;
            adapter.loadCustomNetworkAd(activity, extras("slot_id", "free", "payload", payload), null);
        }
        // A zero ecpm still makes a successful bid at price 0.0; it does not fail.
        assertEquals(0.0, host.bids.get(0).price, 0);
        assertEquals(List.of("bid 0.0 RMB", "bid 1.0 RMB", "loaded", "load error: Inmobi: Bidding Cache is empty.",
                "load error: Inmobi: Bidding Cache is empty."), host.events);
    }

    @Test
    public void anEmptySlotIdOrAnEmptyInventoryFailsTheLoadAndTheBid() throws Exception {
        // Runs the same failure checks against every format, sharing one host.
        List<ATBaseAdAdapter> adapters = Arrays.asList(new QMBannerAdapter(), new QMISplashAdapter(),
                new QMInteractionAdapter(), new QMNativeAdapter(), new QMRewardVideoAdapter());
        for (ATBaseAdAdapter adapter : adapters) {
            adapter.mLoadListener = host;
            // A load with an empty slot_id fails at once with "slot_id is empty!".
            adapter.loadCustomNetworkAd(activity, extras("slot_id", ""), null);
            // A bid with no slot_id at all fails the same way. A failed bid is expected twice: as
            // a load error on mLoadListener and as a bid failure on the bidding listener.
            adapter.startBiddingRequest(activity, extras(), null, host);
            // The slot "unsold" is never stocked, so this bid is expected to fail with "no ad for
            // slot unsold", again reported twice.
            adapter.startBiddingRequest(activity, extras("slot_id", "unsold"), null, host);
            host.awaitAdapters();
            assertEquals(List.of("load error: slot_id is empty!", "load error: slot_id is empty!", "bid failed: slot_id is empty!",
                    "load error: no ad for slot unsold", "bid failed: no ad for slot unsold"), host.events);
            // The host is shared across adapters, so its events are cleared before the next
            // adapter runs.
            host.events.clear();
        }
    }
}

/*
 * Runnable walk-through that prints, step by step, the events that the mediation host and the app
 * receive. The first half stocks an ad for each format, bids and loads through the QM adapters
 * with Host as the listener, and drives each ad's callbacks. The second half initializes UNAD with
 * a feed unit and a game unit and shows the feed fragment in a fresh activity for each play style.
 * It then starts the game activity and tries an unknown unit. Each print empties the list it
 * prints, so every step shows only its own events.
 */
package com.renrotor.sdk;

import static com.priteno.advlib.topon.Host.extras;
import static com.renrotor.sdk.App.config;
import static com.renrotor.sdk.App.feedUnit;
import static com.renrotor.sdk.App.gameUnit;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.priteno.advlib.api.AiClkAdManager;
import com.priteno.advlib.core.InventoryAd;
import com.priteno.advlib.topon.Host;
import com.priteno.advlib.topon.QMBannerAdapter;
import com.priteno.advlib.topon.QMISplashAdapter;
import com.priteno.advlib.topon.QMInitManager;
import com.priteno.advlib.topon.QMInteractionAdapter;
import com.priteno.advlib.topon.QMNativeAdapter;
import com.priteno.advlib.topon.QMRewardVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import xfkj.fitpro.eum.WatchThemShape;

/**
 * The example: the host's part for the ad-network adapters, then the app's part for the ad SDK.
 * Run it with: mvn -B test -Dtest=BackEndExample
 */
@RunWith(RobolectricTestRunner.class)
public class BackEndExample {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host(activity);

    /**
     * Used for both Host.events and App.events.
     */
    private static void print(String step, List<String> events) {
        System.out.println(step);
        for (String event : events) {
            System.out.println("    " + event);
        }
        // Clears the list after printing, so the next step starts out empty.
        events.clear();
    }

    /**
     * Same as the test helper, but the logo and main image URLs are built from the slot id.
     */
    private static InventoryAd stock(String slotId, String title, int ecpm, int materialType) {
        InventoryAd ad = new InventoryAd(title, title + ", on sale now", ecpm, materialType, 1,
                "https://example.com/" + slotId + "/logo.png", Collections.singletonList("https://example.com/" + slotId + "/main.png"));
        AiClkAdManager.getInstance().putAd(slotId, ad);
        return ad;
    }

    /** The host's bid through one adapter, then the won bid's load through another. */
    private void bidAndLoad(String format, ATBaseAdAdapter bidder, ATBaseAdAdapter loader, String slotId) throws Exception {
        // The bidder's token is printed, then passed as "payload" so that the loader serves that
        // won bid.
        String token = host.bid(bidder, slotId);
        System.out.println(format + ": bid token " + token);
        // Only the load listener is set here; callers set impression listeners before calling
        // this.
        loader.mLoadListener = host;
        loader.loadCustomNetworkAd(activity, extras("slot_id", slotId, "payload", token), null);
    }

    @Test
    public void run() throws Exception {
        System.out.println("== Ad-network adapters, with the example as the mediation host ==");
        // The host receives "init success" once the wait below has let the init thread run.
        QMInitManager.getInstance().initSDK(activity, extras(), host);
        host.awaitAdapters();
        print("init", host.events);

        // An ecpm of 1250 prints as "bid 12.5 RMB".
        InventoryAd bannerAd = stock("banner-slot", "Green tea", 1250, 1);
        QMBannerAdapter banner = new QMBannerAdapter();
        // Set before the load, so the show and the clicks that follow are reported to the host.
        banner.mImpressionEventListener = host;
        bidAndLoad("banner", new QMBannerAdapter(), banner, "banner-slot");
        // Attaching the view and then awaiting lets the show be reported before the clicks.
        activity.setContentView(banner.getBannerView());
        host.awaitAdapters();
        // Fires the ad's click directly, unlike AdaptersTest, which clicks the view.
        bannerAd.click();
        bannerAd.close();
        print("banner: bid, load from payload, show, click, close", host.events);

        InventoryAd splashAd = stock("splash-slot", "Morning run", 860, 1);
        QMISplashAdapter splash = new QMISplashAdapter();
        splash.mImpressionListener = host;
        bidAndLoad("splash", new QMISplashAdapter(), splash, "splash-slot");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.show(activity, container);
        host.awaitAdapters();
        splashAd.click();
        // skip and timeOver each give a "dismiss", so this step prints two.
        splashAd.skip();
        splashAd.timeOver();
        print("splash: bid, load from payload, show, click, skip, time-over", host.events);

        InventoryAd interstitialAd = stock("interstitial-slot", "City bikes", 430, 1);
        QMInteractionAdapter interstitial = new QMInteractionAdapter();
        interstitial.mImpressListener = host;
        bidAndLoad("interstitial", new QMInteractionAdapter(), interstitial, "interstitial-slot");
        interstitial.show(activity);
        interstitialAd.click();
        interstitialAd.close();
        // AdaptersTest expects this to be reported with the fixed "Callback VideoError" message.
        interstitialAd.videoError("video file broken");
        print("interstitial: bid, load from payload, show, click, close, video error", host.events);

        // Material type 4 is chosen so that getAdMediaView below is non-null. AdaptersTest expects
        // no media view for type 1, where getClass would throw.
        InventoryAd nativeAd = stock("native-slot", "Ocean trip", 2100, 4);
        bidAndLoad("native", new QMNativeAdapter(), new QMNativeAdapter(), "native-slot");
        // The ad just loaded is the last one the host received.
        CustomNativeAd loaded = host.nativeAds.get(host.nativeAds.size() - 1);
        loaded.mNativeEventListener = host;
        System.out.println("native: title " + loaded.getTitle() + ", text " + loaded.getDescriptionText()
                + ", media view " + loaded.getAdMediaView().getClass().getSimpleName());
        FrameLayout hostView = new FrameLayout(activity);
        activity.setContentView(hostView);
        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        // The whole host view is the click view, so performClick on it counts as a click.
        prepareInfo.setClickViewList(List.of(hostView));
        loaded.prepare(hostView, prepareInfo);
        host.awaitAdapters();
        hostView.performClick();
        // Closing the native ad shows up as "dislike".
        nativeAd.close();
        print("native: bid, load from payload, show, click, dislike", host.events);

        // An ecpm of 3000 prints as "bid 30.0 RMB"; material type 9 is a type that AdaptersTest
        // expects to have a media view.
        InventoryAd rewardAd = stock("reward-slot", "Puzzle game", 3000, 9);
        QMRewardVideoAdapter reward = new QMRewardVideoAdapter();
        reward.mImpressionListener = host;
        bidAndLoad("reward video", new QMRewardVideoAdapter(), reward, "reward-slot");
        reward.show(activity);
        rewardAd.click();
        rewardAd.reward();
        rewardAd.videoEnd();
        rewardAd.close();
        print("reward video: bid, load from payload, play, click, reward, end, close", host.events);

        // Stocks a second ad under the reused interstitial slot for a load with no payload. As
        // with the plain loads in AdaptersTest, the result is awaited before isAdReady is read.
        stock("interstitial-slot", "Night market", 150, 1);
        QMInteractionAdapter plain = new QMInteractionAdapter();
        plain.mLoadListener = host;
        plain.loadCustomNetworkAd(activity, extras("slot_id", "interstitial-slot"), null);
        host.awaitAdapters();
        print("interstitial: plain load without payload, isAdReady " + plain.isAdReady(), host.events);

        QMBannerAdapter mistake = new QMBannerAdapter();
        mistake.mLoadListener = host;
        // AdaptersTest expects "load error: slot_id is empty!" for this load.
        mistake.loadCustomNetworkAd(activity, extras("slot_id", ""), null);
        print("banner: a load with an empty slot_id", host.events);

        System.out.println("== Ad SDK, with the example as the app ==");
        App app = new App();
        // Status "0" marks the configuration as usable. The feed unit is enabled, has logging on
        // and has one source.
        UNAD.init(config("0", feedUnit("feed-unit", true, true, "kuaishou", "90001"),
                gameUnit("game-unit", "https://example.com/game/index.html")));
        // Play style 1 first, then 0; each round uses a new feed object and a new activity.
        for (int playStyle : new int[]{1, 0}) {
            UNADContentHorizontalVideoFeed feed = new UNADContentHorizontalVideoFeed(activity, "feed-unit", app);
            feed.setPlayStyle(playStyle);
            feed.loadAD();
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            // Reads app.page right after loadAD, so the page must have been received by then.
            // commitNow adds the fragment at once, so it comes up with the already resumed
            // activity.
            screen.get().getFragmentManager().beginTransaction().add(android.R.id.content, app.page.getFragment()).commitNow();
            // Pausing and then stopping the activity takes the fragment through pause and stop,
            // which the printed step expects to surface as the pause and leave callbacks.
            screen.pause().stop();
            print("feed, play style " + playStyle + ": shown, resumed, paused, left", app.events);
        }

        // load is expected to start GameAdActivity; the shadow returns the Intent it was started
        // with, carrying the "adItem" extra.
        new UNADGameAdLoader(activity, "game-unit", app).load();
        Intent started = shadowOf(activity).getNextStartedActivity();
        GameAdActivity game = Robolectric.buildActivity(GameAdActivity.class, started).setup().get();
        // The WebView is child 0 of the content frame, because onCreate passes it to
        // setContentView.
        WebView webView = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // After printing the loaded URL, calls the object registered as "unad" directly, as the
        // page's script would; the app then records "wxLogin".
        System.out.println("game: " + started.getComponent().getShortClassName() + " loaded " + shadowOf(webView).getLastLoadedUrl());
        ((GameAdActivity.GameJsInterface) shadowOf(webView).getJavascriptInterface("unad")).wxLogin();
        print("game: the page asks for a login", app.events);

        // No configured unit has this id; the print shows whatever the listener received for it.
        new UNADContentHorizontalVideoFeed(activity, "missing-unit", app).loadAD();
        print("feed: an ad unit id that the configuration lacks", app.events);

        // Prints every WatchThemShape constant with its getType value.
        for (WatchThemShape shape : WatchThemShape.values()) {
            System.out.println("watch theme shape " + shape + " = " + shape.getType());
        }
    }
}

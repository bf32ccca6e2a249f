/*
 * Robolectric tests that run the SDK's horizontal video feed and game ad loader inside a real
 * activity, then compare the events App collects with an exact expected list. Each load is
 * preceded by a static UNAD.init, so every load sees the configuration set just before it, and one
 * test can chain several loads. Feed pages come from the content SDK's page class, whose single
 * item id is "feed-" or "playfeed-", then the position id, then "-0". That page's fragment
 * lifecycle becomes the enter, resume, pause and leave events. Feed errors are also checked in the
 * SDK's log lines under the tag UNAD_SDK.
 */
package com.renrotor.sdk;

import static com.renrotor.sdk.App.config;
import static com.renrotor.sdk.App.feedUnit;
import static com.renrotor.sdk.App.gameUnit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrotor.sdk.dto.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnadSdkTest {
    /**
     * setup() takes the activity through create, start and resume, so a fragment added later runs
     * straight to resumed. JUnit builds a new instance for each test, so each test starts with a
     * fresh activity and an empty app.events.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final App app = new App();

    /**
     * All results from the feed land in app.events in call order, after any results from earlier
     * loads in the same test.
     */
    private void loadFeed(AdInfo adInfo, String adUnitId, int playStyle) {
        UNAD.init(adInfo);
        UNADContentHorizontalVideoFeed feed = new UNADContentHorizontalVideoFeed(activity, adUnitId, app);
        feed.setPlayStyle(playStyle);
        feed.loadAD();
    }

    private void showPage() {
        // commitNow runs the transaction at once. Because the activity is already resumed, the
        // fragment's onStart and onResume fire here and give the page's enter and resume events.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, app.page.getFragment()).commitNow();
    }

    private List<String> sdkLogs() {
        List<String> logs = new ArrayList<>();
        // Robolectric clears ShadowLog between tests, so this list holds only the current test's
        // messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UNAD_SDK")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void feedHandsOverItsPageWhosEventsReachTheListener() {
        loadFeed(config("0", feedUnit("feed", true, true, "kuaishou", "42")), "feed", 1);
        showPage();
        // Pausing and then stopping the activity moves the fragment through onPause and onStop,
        // which the page reports as pause and leave.
        controller.pause().stop();
        // Item id feed-42-0 is "feed-" plus position id 42 plus "-0". Material 1, position 0 and
        // duration 0 are the page's fixed values.
        String item = "feed-42-0 (material 1, position 0, 0 ms)";
        assertEquals(List.of("page received", "enter " + item, "resume " + item, "pause " + item, "leave " + item), app.events);
    }

    @Test
    public void playStyleZeroLoadsThePlayFeedPageAndAnyOtherTheStandardPage() {
        loadFeed(config("0", feedUnit("feed", true, true, "kuaishou", "7")), "feed", 0);
        showPage();
        loadFeed(config("0", feedUnit("feed", true, true, "kuaishou", "7")), "feed", 5);
        showPage();
        // Index 1 is the first page's enter, after page received at 0 and before its resume at 2.
        // The second load appends page received at 3 and its enter at 4.
        assertEquals("enter playfeed-7-0 (material 1, position 0, 0 ms)", app.events.get(1));
        assertEquals("enter feed-7-0 (material 1, position 0, 0 ms)", app.events.get(4));
    }

    @Test
    public void feedReportsEachConfigurationErrorAndLogsIt() {
        loadFeed(null, "feed", 1);
        loadFeed(config("1", feedUnit("feed", true, true, "kuaishou", "1")), "feed", 1);
        loadFeed(config("0", feedUnit("feed", true, true, "kuaishou", "1")), "other", 1);
        loadFeed(config("0", feedUnit("feed", false, true, "kuaishou", "1")), "feed", 1);
        loadFeed(config("0", feedUnit("feed", true, true, null, null)), "feed", 1);
        loadFeed(config("0", feedUnit("feed", true, true, "kuaishou", "not a number")), "feed", 1);
        // One error for each load, in order: no configuration, first config argument "1", unit id
        // not in the config, unit disabled, no source, and a position id that fails number
        // parsing, whose NumberFormatException text is passed through.
        assertEquals(List.of("error -1 adgo sdk is not initialized",
                "error A002 The ad configuration has no usable ad units",
                "error A003 The ad unit is not found or has no source",
                "error A004 The ad unit is not enabled",
                "error A003 The ad unit is not found or has no source",
                "error -1 load ad error:For input string: \"not a number\""), app.events);
        // Index 2 is the log line of the third load, the one for the unknown unit id "other".
        assertEquals("com.renrotor.sdk adUnitId=other type=9 unadsdk#A003#The ad unit is not found or has no source",
                sdkLogs().get(2));
        assertEquals(6, sdkLogs().size());
    }

    @Test
    public void aSourceOtherThanKuaishouHasNoAdsAndIsLoggedOnlyWhileTheUnitsLogsAreOn() {
        // The third feedUnit argument switches the unit's logs. The first load has them off and
        // leaves no log line; the second has them on and leaves one.
        loadFeed(config("0", feedUnit("feed", true, false, "othernet", "1")), "feed", 1);
        loadFeed(config("0", feedUnit("feed", true, true, "othernet", "1")), "feed", 1);
        assertEquals(List.of("error -1 no ads", "error -1 no ads"), app.events);
        assertEquals(List.of("com.renrotor.sdk adUnitId=feed type=9 kuaishou#-1#no ads"), sdkLogs());
    }

    @Test
    public void gameAdOpensTheGameWhosePageLoginReachesTheListener() {
        UNAD.init(config("0", gameUnit("game", "https://example.com/game")));
        new UNADGameAdLoader(activity, "game", app).load();
        // Robolectric does not launch started activities, so the intent is taken from the shadow
        // and the game activity is built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        GameAdActivity game = Robolectric.buildActivity(GameAdActivity.class, started).setup().get();
        // The WebView is expected as the first child of the content view. Its interface registered
        // under "unad" is then called directly, as the page's script would call it.
        WebView webView = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ((GameAdActivity.GameJsInterface) shadowOf(webView).getJavascriptInterface("unad")).wxLogin();
        assertEquals("https://example.com/game", shadowOf(webView).getLastLoadedUrl());
        assertEquals(List.of("wxLogin"), app.events);
    }

    @Test
    public void gameAdReportsEachConfigurationError() {
        // Each config gives one error: none, first argument "1", unit id not in the config, a
        // feed-style unit without source, and a game unit without URL.
        AdInfo[] configs = {null, config("1", gameUnit("game", "u")), config("0", gameUnit("other", "u")),
                config("0", feedUnit("game", true, true, null, null)), config("0", gameUnit("game", null))};
        for (AdInfo adInfo : configs) {
            UNAD.init(adInfo);
            new UNADGameAdLoader(activity, "game", app).load();
        }
        AdInfo disabled = config("0", gameUnit("game", "u"));
        // gameUnit takes no enable flag, so the unit is switched off afterwards through setEnable
        // on the config's first ad unit.
        disabled.getAdUnits().get(0).setEnable(false);
        UNAD.init(disabled);
        new UNADGameAdLoader(activity, "game", app).load();
        // Unlike the feed, the game loader reports an uninitialised SDK with code 0.
        assertEquals(List.of("error 0 sdk is not init",
                "error A002 The ad configuration has no usable ad units",
                "error A003 The ad unit is not found or has no source",
                "error A003 The ad unit is not found or has no source",
                "error A005 game url is null",
                "error A004 The ad unit is not enabled"), app.events);
    }
}

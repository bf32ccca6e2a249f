/*
 * Plays the app's role against the ad SDK in the example. Static helpers build an AdInfo with feed
 * and game units. Each instance implements the feed and game listeners, records every callback as
 * a line in events, and keeps the latest received feed page in page.
 */
package com.renrotor.sdk;

import com.renrotor.sdk.api.UNADHorizontalFeedPage;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.GameDTO;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UNADContentItem;
import com.renrotor.sdk.dto.UnadError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's part, for the tests and the example: it builds an ad configuration and records every
 * callback that the SDK gives it.
 */
public class App implements UNADContentHorizontalVideoFeed.UNADContentHorizontalVideoFeedListener,
        UNADGameAdLoader.UNADGameAdListener {
    public final List<String> events = new ArrayList<>();
    public UNADHorizontalFeedPage page;

    /**
     * Arrays.asList gives a fixed-size list backed by units; with no units, the configuration
     * holds an empty list.
     */
    public static AdInfo config(String status, AdItem... units) {
        AdInfo adInfo = new AdInfo();
        adInfo.setStatus(status);
        adInfo.setAdUnits(Arrays.asList(units));
        return adInfo;
    }

    /** A feed unit; with a source name, its one source has that name and id. */
    public static AdItem feedUnit(String adUnitId, boolean enable, Boolean openLogs, String source, String sourceId) {
        // Sets the type "ContentHorizontalVideoFeed". Without a source name, adSource stays null
        // rather than becoming an empty list.
        AdItem unit = unit("ContentHorizontalVideoFeed", adUnitId, enable);
        unit.setOpenLogs(openLogs);
        if (source != null) {
            SourceVO sourceVO = new SourceVO();
            sourceVO.setSource(source);
            sourceVO.setId(sourceId);
            unit.setAdSource(Collections.singletonList(sourceVO));
        }
        return unit;
    }

    public static AdItem gameUnit(String adUnitId, String url) {
        // Game units are always enabled and hold exactly one game with the given URL.
        AdItem unit = unit("Game", adUnitId, true);
        GameDTO game = new GameDTO();
        game.setUrl(url);
        unit.setGames(Collections.singletonList(game));
        return unit;
    }

    /**
     * Fields not set here, such as openLogs, adSource and games, stay null.
     */
    private static AdItem unit(String type, String adUnitId, boolean enable) {
        AdItem unit = new AdItem();
        unit.setType(type);
        unit.setAdUnitId(adUnitId);
        unit.setEnable(enable);
        return unit;
    }

    private void on(String event, UNADContentItem item) {
        // Example: id "v1", material 2, position 3 and duration 1500 give "enter v1 (material 2,
        // position 3, 1500 ms)".
        events.add(event + " " + item.getId() + " (material " + item.getMaterialType() + ", position "
                + item.getPosition() + ", " + item.getVideoDuration() + " ms)");
    }

    @Override
    public void onPageEnter(UNADContentItem contentItem) {
        on("enter", contentItem);
    }

    @Override
    public void onPageLeave(UNADContentItem contentItem) {
        on("leave", contentItem);
    }

    @Override
    public void onPagePause(UNADContentItem contentItem) {
        on("pause", contentItem);
    }

    @Override
    public void onPageResume(UNADContentItem contentItem) {
        on("resume", contentItem);
    }

    @Override
    public void onADReceive(UNADHorizontalFeedPage feedPage) {
        // Only the latest page is kept; a later onADReceive replaces it.
        page = feedPage;
        events.add("page received");
    }

    @Override
    public void onADError(UnadError error) {
        events.add("error " + error.getCode() + " " + error.getMessage());
    }

    @Override
    public void wxLogin() {
        // The example expects the game page's unad.wxLogin to end up here.
        events.add("wxLogin");
    }
}

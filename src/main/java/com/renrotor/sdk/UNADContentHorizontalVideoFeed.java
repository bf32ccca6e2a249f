/*
 * Loads a horizontal short-video content page from the Kuaishou SDK for one configured ad unit and
 * hands it to a caller-supplied listener. loadAD checks SDK init, selectAdItem picks and validates
 * the matching "ContentHorizontalVideoFeed" unit from the shared AdInfoHolder config, and
 * loadCurrentSource sends its first source to loadKuaishouFeed. Page lifecycle events are
 * converted to UNADContentItem and forwarded, and the page reaches onADReceive wrapped in a reused
 * HorizontalFeedAd. Every failure goes through reportError, and setPlayStyle only affects loads
 * started after it is called.
 */
package com.renrotor.sdk;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;
import com.renrotor.sdk.api.UNADHorizontalFeedPage;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UNADContentItem;
import com.renrotor.sdk.dto.UnadError;

import java.util.ArrayList;

public class UNADContentHorizontalVideoFeed {
    /**
     * Keeps callers from building a feed without the activity, unit id and listener that the load
     * path dereferences.
     */
    private UNADContentHorizontalVideoFeed() {
    }
    /**
     * Set by selectAdItem to the unit's first source; loadCurrentSource and nextSource read it
     * without a null check, so they must run after that assignment.
     */
    private SourceVO currentSource;
    private Activity activity;
    private String adUnitId;
    private UNADContentHorizontalVideoFeedListener listener;
    private ArrayList<SourceVO> sourceQueue = new ArrayList<>();
    /**
     * Starts true, so errors raised before a unit is chosen, such as an uninitialized SDK, are
     * always logged.
     */
    private boolean logEnabled = true;
    private AdItem adItem;
    private HorizontalFeedAd feedPage;
    /**
     * 0 selects the play-style Kuaishou page, 1 the plain feed page; setPlayStyle keeps it to
     * these two values.
     */
    private int playStyle = 1;
    private void initAndLoad() {
        if (UNAD.isInitSuccess()) {
            selectAdItem();
        } else {
            reportError("unadsdk", new UnadError("-1", "adgo sdk is not initialized"));
        }
    }
    /**
     * Removes the queue entry with the current source's index, then makes the queue's head the
     * current source and loads it; once the queue is empty nothing more happens.
     */
    private void nextSource() {
        for (int i = sourceQueue.size() -1; i >= 0; i--) {
            if (currentSource.getIndex() == sourceQueue.get(i).getIndex()) {
                sourceQueue.remove(i);
                break;
            }
        }
        if (sourceQueue.size() > 0) {
            currentSource = sourceQueue.get(0);
            sourceQueue.remove(0);
            loadCurrentSource();
        }
    }
    private void loadCurrentSource() {
        // Only the "kuaishou" source has a loader; other names fall through to the queue or to a
        // "no ads" error.
        if ("kuaishou".equals(currentSource.getSource())) {
            loadKuaishouFeed(currentSource.getId());
        } else {
            if (sourceQueue.size() > 0) {
                // load next source
                nextSource();
            } else {
                // report error
                reportError("kuaishou",new UnadError("-1", "no ads"));
            }
        }
    }

    public void loadAD() {
        initAndLoad();
    }
    /**
     * The listener is told first; logging happens afterwards and only while logEnabled is true.
     */
    private void reportError (String from, UnadError unadError) {
        if (listener != null) {
            listener.onADError(unadError);
        }
        // For example, a missing unit produces "unadsdk#A003#" followed by the A003 string
        // resource.
        String log = from + "#" + unadError.getCode() + "#" + unadError.getMessage();
        if (logEnabled) {
            LogReporter.getInstance().report(activity, adUnitId, log, "9");
        }
    }

    public UNADContentHorizontalVideoFeed(Activity activity, String adUnitId, UNADContentHorizontalVideoFeedListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    private void selectAdItem() {
        AdInfo adInfo = AdInfoHolder.info;
        // The config must exist, hold at least one unit and have status "0", otherwise A002 is
        // reported and nothing loads.
        if (adInfo.getAdUnits() == null || adInfo.getAdUnits().size() <= 0 || !"0".equals(adInfo.getStatus())) {
            reportError("unadsdk", new UnadError("A002", activity.getString(R.string.A002)));
            return;
        }
        // The loop does not break, so if several units share this id and type, the last one in the
        // list wins.
        for (AdItem ai : adInfo.getAdUnits()) {
            if ("ContentHorizontalVideoFeed".equals(ai.getType()) && adUnitId.equals(ai.getAdUnitId())) {
                adItem = ai;
            }
        }
        if (adItem == null) {
            reportError("unadsdk",new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }
        if (!adItem.isEnable()) {
            // ad unit未启用
            reportError("unadsdk",new UnadError("A004", activity.getString(R.string.A004)));
            return;
        }
        if (adItem.getAdSource() == null || adItem.getAdSource().isEmpty()) {
            reportError("unadsdk",new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }
        // 选取首个source
        currentSource = adItem.getAdSource().get(0);

        // 是否打印日志
        try {
            // Any exception leaves the previous flag in place, which is true on a first load.
            logEnabled = adItem.isOpenLogs();
        } catch (Exception ex) {}

        // 根据source加载广告
        loadCurrentSource();
    }

    private void loadKuaishouFeed(String key) {
        if (KsAdSDK.getLoadManager() == null) {
            reportError("kuaishou",new UnadError("-1", "sdk未初始化"));
            return;
        }
        try {
            // The source id must be a decimal long; a non-numeric id throws here and is reported
            // as "load ad error:" plus the exception message.
            KsScene scene = new KsScene.Builder(Long.parseLong(key)).build();
            KsHorizontalFeedPage page;
            if (playStyle == 0) {
                page = KsAdSDK.getLoadManager().loadHorizontalPlayFeedPage(scene);
            } else {
                page = KsAdSDK.getLoadManager().loadHorizontalFeedPage(scene);
            }
            page.setPageListener(new KsContentPage.PageListener() {
                @Override
                public void onPageEnter(KsContentPage.ContentItem contentItem) {
                    if (null != listener) {
                        listener.onPageEnter(toContentItem(contentItem));
                    }
                }
                @Override
                public void onPageLeave(KsContentPage.ContentItem contentItem) {
                    if (null != listener) {
                        listener.onPageLeave(toContentItem(contentItem));
                    }
                }
                @Override
                public void onPagePause(KsContentPage.ContentItem contentItem) {
                    if (null != listener) {
                        listener.onPagePause(toContentItem(contentItem));
                    }
                }
                @Override
                public void onPageResume(KsContentPage.ContentItem contentItem) {
                    if (null != listener) {
                        listener.onPageResume(toContentItem(contentItem));
                    }
                }
                private UNADContentItem toContentItem(KsContentPage.ContentItem source) {
                    UNADContentItem target = new UNADContentItem();
                    target.setId(source.id);
                    target.setMaterialType(source.materialType);
                    target.setPosition(source.position);
                    target.setVideoDuration(source.videoDuration);
                    return target;
                }
            });
            // One wrapper is kept per feed object, so a repeated loadAD swaps the page inside the
            // same HorizontalFeedAd the listener already holds.
            if (feedPage == null) {
                feedPage = new HorizontalFeedAd();
            }
            feedPage.setPage(page);

            if (listener != null) {
                // Delivered synchronously on the caller's thread right after the page is built,
                // before any page events fire.
                listener.onADReceive(feedPage);
            }
        } catch (Exception ex) {
            reportError("unadsdk",new UnadError("-1", "load ad error:" + ex.getMessage()));
        }
    }

    /**
     * Any value other than 0, for example 2 or -1, maps to 1, the plain feed page.
     */
    public void setPlayStyle(int style) {
        if (style == 0) {
            playStyle = 0;
        } else {
            playStyle = 1;
        }
    }

    public interface UNADContentHorizontalVideoFeedListener {
        void onPageEnter(UNADContentItem contentItem);
        void onPageLeave(UNADContentItem contentItem);
        void onPagePause(UNADContentItem contentItem);
        void onPageResume(UNADContentItem contentItem);
        void onADReceive(UNADHorizontalFeedPage feedPage);

        void onADError(UnadError error);
    }
}

/*
 * Checks a "Game" ad unit in the shared AdInfoHolder config and opens GameAdActivity with it. load
 * runs its checks in a fixed order: SDK initialized, config present with status "0", a matching
 * unit, unit enabled, and a URL on the first game. The first failing check is passed to the
 * listener's onADError and stops the load. The listener is kept in a static field so the static
 * wxLogin can reach it without a loader instance.
 */
package com.renrotor.sdk;

import android.content.Context;
import android.content.Intent;

import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.UnadError;

public class UNADGameAdLoader {
    private AdItem adItem;
    private String logTag = "UNAD_SDK";
    private String adUnitId;
    /**
     * Shared by all instances; each constructor call replaces it, so errors and wxLogin go to the
     * most recently constructed loader's listener.
     */
    private static UNADGameAdListener listener;
    private Context context;
    private UNADGameAdLoader() {
    }

    public void load() {
        if (!UNAD.isInitSuccess()) {
            reportError(logTag, new UnadError("0", "sdk is not init"));
            return;
        }
        AdInfo adInfo = AdInfoHolder.info;
        if (adInfo.getAdUnits() == null || adInfo.getAdUnits().size() <= 0 || !"0".equals(adInfo.getStatus())) {
            reportError(logTag, new UnadError("A002", context.getString(R.string.A002)));
            return;
        }
        for (AdItem ai : adInfo.getAdUnits()) {
            // Without a break, the last unit matching both the type and the id is used.
            if ("Game".equals(ai.getType()) && adUnitId.equals(ai.getAdUnitId())) {
                adItem = ai;
            }
        }
        if (adItem == null) {
            reportError(logTag,new UnadError("A003", context.getString(R.string.A003)));
            return;
        }
        if (!adItem.isEnable()) {
            // ad unit未启用
            reportError(logTag,new UnadError("A004", context.getString(R.string.A004)));
            return;
        }
        // Only the first game's URL is checked; later entries may have none.
        if (adItem.getGames() == null || adItem.getGames().size() == 0 || adItem.getGames().get(0).getUrl() == null) {
            reportError(logTag,new UnadError("A005", "game url is null"));
            return;
        }
        Intent intent = new Intent(context, GameAdActivity.class);
        // The whole unit, with its game list, travels in the intent under the "adItem" key for the
        // activity to read.
        intent.putExtra("adItem", adItem);
        context.startActivity(intent);
    }
    private void reportError(String from, UnadError unadError) {
        if (listener != null) {
            listener.onADError(unadError);
        }
    }
    public UNADGameAdLoader(Context context, String adUnitId, UNADGameAdListener listener) {
        this.adUnitId = adUnitId;
        this.context = context;
        UNADGameAdLoader.listener = listener;
    }
    public interface UNADGameAdListener {
        void wxLogin();
        void onADError(UnadError unadError);
    }
    /**
     * Does nothing when no loader has been constructed yet, because the listener is still null.
     */
    protected static void wxLogin() {
        if (listener != null) {
            listener.wxLogin();
        }
    }
}

/*
 * init stores the app's configuration in AdInfoHolder. isInitSuccess only checks that a
 * configuration is stored; it does not look at the status.
 */
package com.renrotor.sdk;

import com.renrotor.sdk.dto.AdInfo;

/**
 * The SDK's entry point. The app fetches its ad configuration and hands it in through init; the
 * ad loaders read it from AdInfoHolder.
 */
public class UNAD {
    private UNAD() {
    }

    public static void init(AdInfo adInfo) {
        AdInfoHolder.info = adInfo;
    }

    public static boolean isInitSuccess() {
        return AdInfoHolder.info != null;
    }
}

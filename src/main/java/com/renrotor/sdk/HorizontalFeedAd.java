/*
 * Adapts the content SDK's horizontal feed page to UNADHorizontalFeedPage: setPage stores the
 * page, and getFragment hands out that page's fragment.
 */
package com.renrotor.sdk;

import android.app.Fragment;

import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.renrotor.sdk.api.UNADHorizontalFeedPage;

/**
 * The feed page handed to the app, backed by the content SDK's page.
 */
class HorizontalFeedAd implements UNADHorizontalFeedPage {
    private KsHorizontalFeedPage page;

    void setPage(KsHorizontalFeedPage page) {
        this.page = page;
    }

    @Override
    public Fragment getFragment() {
        // setPage must run first, because the field starts out null.
        return page.getFragment();
    }
}

/*
 * Exposes a loaded feed only as a framework fragment of type android.app.Fragment.
 */
package com.renrotor.sdk.api;

import android.app.Fragment;

/**
 * A loaded horizontal video feed. The app shows it by adding its fragment to an activity.
 */
public interface UNADHorizontalFeedPage {
    Fragment getFragment();
}

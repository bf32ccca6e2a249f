/* Stand-in for the short-video content SDK (an ad service), which is not part of this project. */
package com.kwad.sdk.api;

/** Loads the SDK's content pages for a scene. */
public class KsLoadManager {
    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(scene.getPosId(), false);
    }

    public KsHorizontalFeedPage loadHorizontalPlayFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(scene.getPosId(), true);
    }
}

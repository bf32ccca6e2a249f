/* Stand-in for the short-video content SDK (an ad service), which is not part of this project. */
package com.kwad.sdk.api;

/** Where content is shown: the position id the app was given for it. */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}

/* Stand-in for the short-video content SDK (an ad service), which is not part of this project. */
package com.kwad.sdk.api;

public interface KsContentPage {
    /** The page tells the app when a content item is entered, resumed, paused and left. */
    interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    /** One piece of content of a page. */
    class ContentItem {
        public String id;
        public int materialType;
        public int position;
        public long videoDuration;
    }
}

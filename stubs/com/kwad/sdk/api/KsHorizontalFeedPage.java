/* Stand-in for the short-video content SDK (an ad service), which is not part of this project. */
package com.kwad.sdk.api;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A horizontal video feed for one scene, shown by the app as the fragment it gets. The stand-in
 * has no videos: its one content item, a video (material type 1), is named after the page kind and the scene, with position 0
 * and an unknown (0) duration. The fragment's start, resume, pause and stop are the item's enter,
 * resume, pause and leave.
 */
public class KsHorizontalFeedPage {
    private final ContentFragment fragment = new ContentFragment();
    private final KsContentPage.ContentItem item = new KsContentPage.ContentItem();
    private KsContentPage.PageListener listener;

    KsHorizontalFeedPage(long posId, boolean playFeed) {
        item.id = (playFeed ? "playfeed-" : "feed-") + posId + "-0";
        item.materialType = 1;
        fragment.page = this;
    }

    public void setPageListener(KsContentPage.PageListener listener) {
        this.listener = listener;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public static class ContentFragment extends Fragment {
        private KsHorizontalFeedPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(page.item.id);
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (page.listener != null) {
                page.listener.onPageEnter(page.item);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page.listener != null) {
                page.listener.onPageResume(page.item);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page.listener != null) {
                page.listener.onPagePause(page.item);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (page.listener != null) {
                page.listener.onPageLeave(page.item);
            }
        }
    }
}

/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/** What the host passes when it binds a native ad to its views: the views that take clicks. */
public class ATNativePrepareInfo {
    private List<View> clickViewList;

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }
}

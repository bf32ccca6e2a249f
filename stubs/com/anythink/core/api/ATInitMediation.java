/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/** A network's init, called by the host before it loads that network's ads. */
public abstract class ATInitMediation {
    public abstract void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback);
}

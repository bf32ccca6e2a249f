/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

/** Native adapters hand their ads to the host through ATCustomLoadListener.onAdCacheLoaded. */
public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}

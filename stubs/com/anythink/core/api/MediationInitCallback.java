/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.core.api;

/** The host's side of a network's init. */
public interface MediationInitCallback {
    void onSuccess();
}

/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBidResult(ATBiddingResult result);
}

/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.core.api;

import java.util.Map;

/** The network's side of a bid: the host tells it when its bid lost the auction. */
public interface ATBiddingNotice {
    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);
}

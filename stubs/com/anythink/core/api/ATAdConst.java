/* Stand-in for the mediation framework (host and ad service), which is not part of this project. */
package com.anythink.core.api;

public class ATAdConst {
    /** The currency a bid price is given in. */
    public enum CURRENCY {
        RMB
    }
}

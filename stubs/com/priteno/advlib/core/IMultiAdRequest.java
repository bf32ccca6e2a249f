/* Stand-in for the ad network's SDK (an ad service), which is not part of this project. */
package com.priteno.advlib.core;

public interface IMultiAdRequest {
    /** Requests one ad; the answer reaches the param's load listener. */
    void invokeADV(AdRequestParam param);
}

/*
 * Plain bean holding the configuration's status string and its list of ad units. Both fields stay
 * null until they are set.
 */
package com.renrotor.sdk.dto;

import java.util.List;

/**
 * The app's ad configuration. Status "0" means it may be used.
 */
public class AdInfo {
    private String status;
    private List<AdItem> adUnits;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AdItem> getAdUnits() {
        return adUnits;
    }

    public void setAdUnits(List<AdItem> adUnits) {
        this.adUnits = adUnits;
    }
}

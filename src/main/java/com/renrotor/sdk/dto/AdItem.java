/*
 * Bean for one ad unit: its id, its type string, an enable flag, a logging flag, its ad sources
 * and its games. GameAdActivity receives one of these as an Intent extra. For that reason the unit
 * and its list element types are Serializable.
 */
package com.renrotor.sdk.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One ad unit of the configuration. Serializable, as it travels as an Intent extra.
 */
public class AdItem implements Serializable {
    private String adUnitId;
    private String type;
    /**
     * Defaults to false, so a unit is disabled unless the flag is set.
     */
    private boolean enable;
    /** Unset when the configuration does not say; the feed then keeps logging on. */
    private Boolean openLogs;
    private List<SourceVO> adSource;
    /**
     * Filled for "Game" units; GameAdActivity loads the URL of the first entry.
     */
    private List<GameDTO> games;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isOpenLogs() {
        return openLogs;
    }

    public void setOpenLogs(Boolean openLogs) {
        this.openLogs = openLogs;
    }

    public List<SourceVO> getAdSource() {
        return adSource;
    }

    public void setAdSource(List<SourceVO> adSource) {
        this.adSource = adSource;
    }

    public List<GameDTO> getGames() {
        return games;
    }

    public void setGames(List<GameDTO> games) {
        this.games = games;
    }
}

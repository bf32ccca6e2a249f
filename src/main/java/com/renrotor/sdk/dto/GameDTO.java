/*
 * Serializable bean that carries one game's page URL, which GameAdActivity loads into its WebView.
 */
package com.renrotor.sdk.dto;

import java.io.Serializable;

/**
 * One game of a "Game" ad unit.
 */
public class GameDTO implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Mutable bean for one content item that the feed passes to the app's page callbacks. It holds an
 * id, a material type, a position and a video duration.
 */
package com.renrotor.sdk.dto;

/**
 * A content item of a feed page, as the app sees it.
 */
public class UNADContentItem {
    private String id;
    /**
     * Kept as a raw int; no constants for it are defined here.
     */
    private int materialType;
    private int position;
    private long videoDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}

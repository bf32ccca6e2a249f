/*
 * Serializable bean for one ad source: the network's name, the unit's id on that network, and an
 * index.
 */
package com.renrotor.sdk.dto;

import java.io.Serializable;

/**
 * One ad source of a unit: the network's name and the unit's id there.
 */
public class SourceVO implements Serializable {
    /**
     * Only a getter exists here, so objects built through the setters keep the default value 0.
     */
    private int index;
    private String source;
    private String id;

    public int getIndex() {
        return index;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

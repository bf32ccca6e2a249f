/*
 * Holds the one shared AdInfo that UNAD.init stores and that UNAD.isInitSuccess checks.
 */
package com.renrotor.sdk;

import com.renrotor.sdk.dto.AdInfo;

/**
 * The ad configuration that UNAD.init was given.
 */
class AdInfoHolder {
    static AdInfo info;
}

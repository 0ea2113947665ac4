/*
 * Base for Pangle full-screen video load listeners that also carries the ad slot.
 */
package com.welvalor.kpl;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class BaseAdCallback implements TTAdNative.FullScreenVideoAdListener {

    // 广告位，由调用方设置
    public String slotId;
}

/*
 * One process-wide static flag, written straight to the field and read through isEnabled.
 */
package com.welvalor.kpl;

public class AdConfig {

    // 点击后的统计与弹窗开关，由调用方设置
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}

/*
 * Passes only when the code slot equals the activity's package name exactly, so a null slot, an
 * empty slot or another app's slot fails.
 */
package com.welvalor.kpl;

import android.app.Activity;

public class SlotVerifier {

    // 广告位属于当前应用时通过校验
    public static boolean verify(Activity activity, String codeSlot) {
        return activity.getPackageName().equals(codeSlot);
    }
}

// Stand-in for the ad-control SDK: blocks nothing unless a test's own call says so; records clicks and popups.
package com.wc.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public final List<Integer> blockedTypes = new ArrayList<>();
    public final List<Object> calls = new ArrayList<>();

    public static class Holder {
        public static final AdManager INSTANCE = new AdManager();
    }

    public boolean isBlocked(String settings, int type, boolean flag) {
        return blockedTypes.contains(type);
    }

    public void reportClick(Activity activity) {
        calls.add("reportClick");
    }

    public void showPopup(Activity activity, String slotId, String title, String codeSlot, String adKey, String text, int millis) {
        calls.add("showPopup " + codeSlot);
    }
}

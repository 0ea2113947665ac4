// Stand-in for the ad SDK's config entry: only its config callback interface.
package com.android.support.sdk;

public class Gs {
    public interface ConfigCallback {
        void onResult(String result);
    }
}

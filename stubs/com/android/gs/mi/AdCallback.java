// Stand-in for the ad SDK's result callback interface.
package com.android.gs.mi;

public interface AdCallback {
    void result(int code);
}

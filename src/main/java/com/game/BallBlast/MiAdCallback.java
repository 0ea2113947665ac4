/*
 * Callback with two outcomes, success or failure, and no payload.
 */
package com.game.BallBlast;

public interface MiAdCallback {
    void onSuccess();

    void onFailed();
}

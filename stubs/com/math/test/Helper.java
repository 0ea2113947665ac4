// Stand-in for the game side's receiver of the reward result: keeps the last one.
package com.math.test;

public class Helper {
    public static Integer lastADCallback;

    public static void setADCallback(int result) {
        lastADCallback = result;
    }
}

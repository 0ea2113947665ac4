// Stand-in for the string hiding helper: hands the data back as text, key unused, so every hidden string is "".
package com.gameld.sdkb2.mi;

import java.nio.charset.StandardCharsets;

public class StringFog {
    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}

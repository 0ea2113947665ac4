/*
 * Joins a code and a message with a colon: 40001 and "no fill" give "40001:no fill".
 */
package com.welvalor.kpl;

public class ErrorFormatter {

    public static String format(int code, String msg) {
        return code + ":" + msg;
    }
}

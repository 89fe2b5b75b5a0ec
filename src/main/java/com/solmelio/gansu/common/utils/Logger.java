/*
 * Writes log lines to standard output, where HttpRequest reports failures.
 */
package com.solmelio.gansu.common.utils;

public class Logger {
    public static void log(String msg) {
        System.out.println(msg);
    }
}

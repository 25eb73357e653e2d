package com.dalteza.fusionapplication.utility;

/**
 * A logging helper class; the crash reporter skips its frames when it looks for the caller.
 */
public final class LogUtils {

    private LogUtils() {
    }
}

/*
 * Appends the message, logs the whole builder, then returns a new builder starting with the
 * restart text.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.utils.LogUtil;

public abstract class StringBuilderLogger {
    public static StringBuilder appendLogAndRestart(StringBuilder stringBuilder, String message, String restart) {
        stringBuilder.append(message);
        LogUtil.d(stringBuilder.toString());
        return new StringBuilder(restart);
    }
}

/*
 * Appends the message to the given builder, then logs everything the builder now holds.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.utils.LogUtil;

public abstract class LogAppender {
    public static void appendLogged(StringBuilder stringBuilder, String message) {
        stringBuilder.append(message);
        LogUtil.d(stringBuilder.toString());
    }
}

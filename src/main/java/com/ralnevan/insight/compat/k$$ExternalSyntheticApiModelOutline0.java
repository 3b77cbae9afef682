/*
 * Static helpers that each make exactly one Android framework call, a constructor, a field write
 * or a method call, and return its result. Callers reach these platform APIs through the helpers.
 * The three helpers that take no arguments and return nothing have empty bodies.
 */
package com.ralnevan.insight.compat;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.net.Uri;
import android.os.LocaleList;
import android.security.keystore.KeyGenParameterSpec;
import android.view.WindowManager;
import android.webkit.TracingConfig;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.Locale;

public final class k$$ExternalSyntheticApiModelOutline0 {
    public static void m_4() {
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    /**
     * Among the flags, FLAG_NOTIFY_FOR_DESCENDANTS makes changes under the URI also trigger the
     * job.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static LocaleList m(Locale[] locales) {
        return new LocaleList(locales);
    }

    /**
     * This only writes the field; the new mode takes effect once the params are applied to a
     * window.
     */
    public static void m(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static KeyGenParameterSpec.Builder m(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }

    public static TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    public static Notification.Builder m(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /**
     * The foregroundServiceType should match types declared for the service in the manifest, or
     * the platform can reject the call.
     */
    public static void m(SystemForegroundService service, int notificationId, Notification notification, int foregroundServiceType) {
        service.startForeground(notificationId, notification, foregroundServiceType);
    }
}

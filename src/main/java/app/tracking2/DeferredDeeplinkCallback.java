package app.tracking2;

import android.net.Uri;

import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Logs the deferred deep link received from the Adjust SDK and always
 * returns {@code true} so that it gets launched.
 */
public final class DeferredDeeplinkCallback implements OnDeferredDeeplinkResponseListener {
    @Override
    public final boolean launchReceivedDeeplink(Uri deeplink) {
        LogUtil.d("Deferred deep link callback called!");
        // Concatenation turns a null link into the text "null" instead of throwing.
        LogUtil.d("Deep link URL: " + deeplink);
        return true;
    }
}

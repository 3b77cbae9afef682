package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager. The stand-in dialogs start no Facebook
 * activity and answer their registered callbacks themselves, so no activity result is theirs.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            // Always false here; the SDK's manager returns true when a registered callback handles
            // the request code.
            return (requestCode, resultCode, data) -> false;
        }
    }
}

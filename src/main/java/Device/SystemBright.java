/*
 * Reads and sets brightness of the game window only, on a 0 to 255 scale mapped to the window's 0
 * to 1 value.
 */
package Device;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of the game window, 0 to 255.
 */
public class SystemBright {

	public static void SetBright(Activity activity, int bright) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Clamps first, so 300 becomes 1.0, -5 becomes 0.0 and 128 becomes about 0.502.
		lp.screenBrightness = Math.max(0, Math.min(255, bright)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public static int getSystemBrightness(Activity activity) {
		float window = activity.getWindow().getAttributes().screenBrightness;
		// Negative means no window override, so the system setting is read instead, or 125 if it
		// is absent.
		if (window >= 0) {
			return Math.round(window * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
	}
}

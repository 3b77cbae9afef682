package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine itself is not part of this project).
 * It is an empty view with the members the shell calls; UnitySendMessage keeps and logs what the
 * engine was sent.
 */
public class UnityPlayer extends FrameLayout {

	/** Every message sent to the engine, as "object.method:message". */
	public static final List<String> sentMessages = new ArrayList<>();

	private boolean running = true;

	public UnityPlayer(Activity activity) {
		super(activity);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Only logs and records the message: no engine receives it, so no game-side method runs.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + ":" + message;
		Log.i("Unity", line);
		sentMessages.add(line);
	}

	public void quit() {
		running = false;
	}

	public void pause() {
		running = false;
	}

	public void resume() {
		running = true;
	}

	public void configurationChanged(Configuration newConfig) {}

	public void windowFocusChanged(boolean hasFocus) {}

	/** The engine takes every input event while it runs. */
	public boolean injectEvent(InputEvent event) {
		return running;
	}
}

/*
 * Timer task that, on each run, sends message 1 to the float layout's handler unless the user is
 * touching or pressing the layout.
 */
package app.account.bind;

import com.zalbezo.gp.floats.ui.FloatLayout;

import java.util.TimerTask;

public final class FloatHeartbeatTask extends TimerTask {
    public final FloatLayout layout;

    public FloatHeartbeatTask(FloatLayout floatLayout) {
        this.layout = floatLayout;
    }

    @Override
    public final void run() {
        if (!this.layout.isTouching && !this.layout.isPressed) {
            this.layout.handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Raises the volume rate by 0.05 every 200 ms and reposts itself until the rate reaches 1.0.
 */
package com.valmenix.relaxtime.ui;

final class FadeInRunnable implements Runnable {

    @Override
    public void run() {
        float rate = activity.getVolumeRate();
        if (rate != 1.0F) {
            rate += 0.05f;
            // The clamp is what makes the rate exactly 1.0. Without it, float steps could
            // overshoot, and the exact != check would never stop the repost loop.
            if (rate > 1.0F) {
                rate = 1.0F;
            }
            activity.setVolumeRate(rate);
            activity.handler.postDelayed(this, 200L);
        }
    }

    FadeInRunnable(MusicBaseActivity activity) {
        this.activity = activity;
    }

    final MusicBaseActivity activity;

}

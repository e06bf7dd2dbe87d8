/*
 * Lowers the volume rate by 0.05 every 200 ms until it reaches 0. It then stops playback and
 * restores the rate to 1.0, so the next playback starts at full volume.
 */
package com.valmenix.relaxtime.ui;

final class FadeOutRunnable implements Runnable {

    @Override
    public void run() {
        float rate = activity.getVolumeRate();
        if (rate == 0.0F) {
            activity.stop();
            activity.setVolumeRate(1.0F);
        } else {
            rate -= 0.05F;
            // Clamping to exactly 0 lets the next run take the stop branch instead of looping on
            // small negative or positive leftovers.
            if (rate < 0.0F) {
                rate = 0.0F;
            }
            activity.setVolumeRate(rate);
            activity.handler.postDelayed(this, 200L);
        }
    }

    FadeOutRunnable(MusicBaseActivity activity) {
        this.activity = activity;
    }

    final MusicBaseActivity activity;

}

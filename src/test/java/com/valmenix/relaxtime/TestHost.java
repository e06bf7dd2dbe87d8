package com.valmenix.relaxtime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.valmenix.relaxtime.data.SoundDataCategory;
import com.valmenix.relaxtime.data.SoundDataSource;
import com.valmenix.relaxtime.player.MediaPlaybackService;
import com.valmenix.relaxtime.player.MultiMusicPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What each test starts from: the playback service bound as the host binds it, sounds that
 * MediaPlayer can open, and none of the state the app keeps in statics (selection, sound listeners of
 * screens never destroyed, local broadcasts) left from another test.
 */
public final class TestHost {
    public static MediaPlaybackService service;

    public static void setUp() throws Exception {
        // Ten-minute sounds: ShadowMediaPlayer's looping of short ones keeps a long idle busy.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (SoundDataSource.CategoryType type : new SoundDataSource.CategoryType[] {
                SoundDataSource.CategoryType.NATURAL_EFFECT, SoundDataSource.CategoryType.SOFT_MELODIES}) {
            SoundDataCategory category = SoundDataSource.instance().getCategory(type);
            Field listeners = SoundDataCategory.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(category)).clear();
            for (int i = 0; i < category.getCount(); i++) {
                category.getData(i).setSelected(false);
                category.getData(i).setVolume(0.5f);
            }
        }
        service = Launcher.bindPlayback();
    }

    /** The player behind the bound service's binder. */
    public static MultiMusicPlayer player() throws Exception {
        Field field = MediaPlaybackService.class.getDeclaredField("multiPlayer");
        field.setAccessible(true);
        return (MultiMusicPlayer) field.get(service);
    }

    /** Waits for what BackgroundExecutor holds, then runs what it posted to the main thread. */
    public static void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            BackgroundExecutor.execute(latch::countDown);
            latch.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

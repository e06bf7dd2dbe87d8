/*
 * Checks MultiMusicPlayer both directly and through the AIDL proxy of the playback service that
 * TestHost prepares. The first test wraps the service's local binder in a Binder that refuses
 * local lookup, so every call is marshalled through Parcels and transact. It then compares the
 * proxy's answers with the player TestHost exposes. The second test drives a standalone player
 * through start, duplicate adds, focus, volume rate, removal and clear, then destroys the service.
 * The players helper reads the player's private map of per-resource MusicPlayer objects so tests
 * can inspect each MediaPlayer.
 */
package com.valmenix.relaxtime.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {
    private static final int FOREST = R.raw.forest;
    private static final int RAIN = R.raw.rain;
    private static final int WAVES = R.raw.waves;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Job 15: each of the 15 calls through the cross-process proxy reaches the player. */
    @Test
    public void proxyReachesPlayerWithEachCall() throws Exception {
        final IBinder local = TestHost.service.onBind(new Intent());
        // Because queryLocalInterface returns null, Stub.asInterface builds the proxy instead of
        // handing back the local stub. onTransact forwards each raw transaction to the real
        // binder.
        IBinder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        IMediaPlaybackService proxy = IMediaPlaybackService.Stub.asInterface(remote);
        assertTrue(proxy instanceof MediaPlaybackServiceProxy);
        MultiMusicPlayer player = TestHost.player();

        proxy.addResId(FOREST);
        proxy.addResIdWithVolume(RAIN, 0.4f);
        // Focus picks which sound getVolume and setVolume act on: RAIN was added at 0.4, while
        // FOREST was added without a volume and reads 0.
        proxy.setFocus(RAIN);
        assertTrue(proxy.hasFocus());
        assertEquals(0.4f, proxy.getVolume(), 0f);
        proxy.setFocus(FOREST);
        assertEquals(0f, player.getVolume(), 0f);
        proxy.setVolume(0.7f);
        assertEquals(0.7f, player.getVolume(), 0f);
        // The volume rate applies to the whole player and reads the same through both sides.
        proxy.setVolumeRate(0.25f);
        assertEquals(0.25f, player.getVolumeRate(), 0f);
        assertEquals(0.25f, proxy.getVolumeRate(), 0f);
        proxy.cancelFocus();
        assertFalse(player.hasFocus());
        assertFalse(proxy.hasFocus());

        proxy.start();
        assertTrue(player.isStarted());
        assertTrue(proxy.isStarted());
        // Pause keeps each MediaPlayer, while stop releases it to null; a later start still plays.
        proxy.pause();
        assertFalse(player.isStarted());
        assertTrue(players(player).get(FOREST).mediaPlayer != null);
        proxy.start();
        proxy.stop();
        assertFalse(proxy.isStarted());
        assertTrue(players(player).get(FOREST).mediaPlayer == null);
        proxy.start();
        assertTrue(player.isStarted());
        // Once RAIN is removed, focusing it has no effect. After clear nothing plays, and even
        // FOREST can no longer take focus.
        proxy.removeResId(RAIN);
        player.setFocus(RAIN);
        assertFalse(player.hasFocus());
        proxy.clear();
        assertFalse(player.isStarted());
        player.setFocus(FOREST);
        assertFalse(player.hasFocus());
    }

    /** Rules of MultiMusicPlayer: start, duplicates, focus, removal and the volume rate. */
    @Test
    public void playerRules() throws Exception {
        // Start on a player with no sounds leaves it stopped.
        MultiMusicPlayer player = new MultiMusicPlayer(RuntimeEnvironment.getApplication());
        player.start();
        assertFalse(player.isStarted());

        // Adding FOREST twice keeps its first volume, 0.2. Focus on RAIN, which is absent, fails,
        // so setVolume(0.6) reaches no sound and FOREST still reads 0.2.
        player.addResId(FOREST, 0.2f);
        player.addResId(FOREST, 0.9f);
        player.setFocus(RAIN);
        assertFalse(player.hasFocus());
        player.setVolume(0.6f);
        player.setFocus(FOREST);
        assertEquals(0.2f, player.getVolume(), 0f);

        // A sound added while playing takes the current rate, 0.5, and starts at once. Its
        // MediaPlayer's left volume is 0.2, which is the volume 0.4 times the rate 0.5.
        player.setVolumeRate(0.5f);
        player.start();
        player.addResId(RAIN, 0.4f);
        MusicPlayer rain = players(player).get(RAIN);
        assertEquals(0.5f, rain.getVolumeRate(), 0f);
        assertTrue(rain.mediaPlayer.isPlaying());
        assertEquals(0.2f, shadowOf(rain.mediaPlayer).getLeftVolume(), 0.001f);

        // Removing the focused sound drops focus. Removing WAVES, which was never added, leaves
        // the player started with one sound.
        player.setFocus(RAIN);
        player.removeResId(RAIN);
        assertFalse(player.hasFocus());
        player.setFocus(RAIN);
        assertFalse(player.hasFocus());
        player.removeResId(WAVES);
        assertTrue(player.isStarted());
        assertEquals(1, players(player).size());

        // Kept before clear so the release of its MediaPlayer can be checked after the map entry
        // is gone.
        MusicPlayer forest = players(player).get(FOREST);
        player.pause();
        player.clear();
        assertNull(forest.mediaPlayer);

        // Destroying the service must release the MediaPlayer of a sound its player was playing.
        MultiMusicPlayer served = TestHost.player();
        served.addResId(RAIN);
        served.start();
        MusicPlayer playing = players(served).get(RAIN);
        TestHost.service.onDestroy();
        assertNull(playing.mediaPlayer);
    }

    /**
     * Reads the private players field, keyed by resource id. The map itself is returned, so sizes
     * and entries reflect the player's state at each call.
     */
    @SuppressWarnings("unchecked")
    private static Map<Integer, MusicPlayer> players(MultiMusicPlayer player) throws Exception {
        Field field = MultiMusicPlayer.class.getDeclaredField("players");
        field.setAccessible(true);
        return (Map<Integer, MusicPlayer>) field.get(player);
    }
}

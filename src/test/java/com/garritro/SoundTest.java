/*
 * Plays effects and music through BaseApplication under Robolectric's sound pool and media player
 * shadows and checks what was played. The RecordingSoundPool shadow, installed through @Config,
 * records each play's loop and volume and each stopped stream in static lists that setUp clears.
 * setUp also gives every media source a 1000 ms duration and collects every MediaPlayer created,
 * with invalid-state behaviour emulated as a real player's would be. Tests then reach the players
 * through that list or, for the sound system's own player, by reflection.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Sound as the engine plays it through BaseApplication, with the tests' own sounds (src/test/assets). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.RecordingSoundPool.class)
public class SoundTest {

	/** Robolectric's sound pool, also keeping which plays started (loop count, volume) and which streams stopped. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * Static because Robolectric creates the shadow itself; setUp clears both lists before
		 * each test.
		 */
		static final List<String> plays = new ArrayList<>();
		static final List<Integer> stopped = new ArrayList<>();

		@Implementation
		@Override
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			// Only the left volume is recorded; a loop of 0 plays once and -1 loops until stopped.
			plays.add("loop " + loop + " volume " + left);
			return super._play(soundId, left, right, priority, loop, rate);
		}

		@Implementation
		protected void stop(int streamId) {
			// Stopping is only recorded and not passed on to the shadow.
			stopped.add(streamId);
		}
	}

	private BaseApplication application;
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		RecordingSoundPool.plays.clear();
		RecordingSoundPool.stopped.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
		application = BaseApplication.getInstance();
	}

	private void runQueued() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void effectsArePreloadedPlayedByTheirCafNameLoopedAndStopped() {
		application.PreloadSounds("Sounds/Effects");
		application.PlayEffect("Sounds/Effects/hit.caf");
		// A missing effect plays nothing, so two calls record a single play.
		application.PlayEffect("Sounds/Effects/missing.caf");
		runQueued();
		assertEquals(List.of("loop 0 volume 1.0"), RecordingSoundPool.plays);

		// Volume arrives as a string; "0.5" applies to the plays that follow.
		application.SetEffectsVolume("0.5");
		application.PlayEffectWithLoop("Sounds/Effects/coin.caf");
		runQueued();
		assertEquals("loop -1 volume 0.5", RecordingSoundPool.plays.get(1));

		application.StopEffect(0);
		assertTrue(RecordingSoundPool.stopped.contains(1));
	}

	@Test
	public void musicPlaysPausesResumesStopsAndPlaysAgainAtItsVolume() {
		application.PlayBackgroundMusic("Sounds/Music/theme.ogg");
		assertTrue(application.IsBackgroundMusicPlaying());
		assertTrue(players.get(0).isLooping());
		application.PauseBackgroundMusic();
		assertFalse(application.IsBackgroundMusicPlaying());
		application.ResumeBackgroundMusic();
		assertTrue(application.IsBackgroundMusicPlaying());
		application.SetBackgroundMusicVolume("0.3");
		// The left volume of the live player shows the set value.
		assertEquals(0.3f, shadowOf(players.get(0)).getLeftVolume(), 0.001f);

		application.StopBackgroundMusic();
		assertFalse(application.IsBackgroundMusicPlaying());
		application.PlayBackgroundMusic("Sounds/Music/theme.ogg");
		assertTrue(application.IsBackgroundMusicPlaying());
		MediaPlayer again = players.get(players.size() - 1);
		// A player made after stopping gets the last volume set, 0.3.
		assertEquals(0.3f, shadowOf(again).getLeftVolume(), 0.001f);

		// A paused track is released when another one plays.
		application.PauseBackgroundMusic();
		application.PlayBackgroundMusic("Sounds/Music/theme.ogg");
		// END is the state a media player reaches once released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
	}

	@Test
	public void loopedMusicPlaysOnAPlayerThatWasUsedAndABadVolumeFallsBack() {
		// Reads the sound system's own musicPlayer so its invalid states can be emulated and its
		// looping and volume read directly.
		MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(application, "mSoundSystem"), "musicPlayer");
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Preloading another track makes the player already used when the looped track is played
		// on it.
		application.PreloadBackgroundMusic("Sounds/Effects/coin.ogg");
		application.PlayBackgroundMusicLoops("Sounds/Music/theme.ogg");
		assertTrue(application.IsBackgroundMusicPlaying());
		assertTrue(player.isLooping());
		application.SetBackgroundMusicVolume("loud");
		// "loud" is no number, and the volume falls back to 0.6.
		assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0.001f);
	}
}

/*
 * Plays short sound effects and background music from the app's assets. loadEffects loads every
 * file of a folder, plus a shared voice folder, into eight SoundPools and caches each SoundEffect
 * by its asset path. playEffect later converts a ".caf" request path to the ".ogg" cache key and
 * posts the effect to a Handler. Music uses one MediaPlayer. playMusic replaces that player,
 * playMusicLooped resets and reuses it, and pause, resume and release act on whichever player is
 * current. The effect volume is read at play time, while the music volume is stored and reapplied
 * by playMusic.
 */
package com.garritro;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

final class SoundSystem
{
  private static String SOUND_LOG_TAG = "GameAudio_SoundSystem";
  /**
   * Each effect is tied to one pool chosen by its path's hash, and each pool allows at most 8
   * simultaneous streams.
   */
  private ArrayList<SoundPool> soundPools;
  private final int poolCount = 8;
  private final int maxStreams = 8;
  private float effectVolume = 1.0F;
  private float musicVolume = 1.0F;
  /**
   * The single music player. It is swapped for a fresh one by releaseMusic and playMusic.
   */
  private MediaPlayer musicPlayer = new MediaPlayer();
  /**
   * Keys are the asset paths given to loadEffect, such as folder plus separator plus file name.
   */
  private HashMap<String, SoundEffect> effectCache;
  private Handler handler;

  public SoundSystem()
  {
    this.soundPools = new ArrayList(8);
    // The loop adds eight pools, and only after the eighth does it create the cache and handler
    // and return.
    for (int i = 0; ; i++)
    {
      if (i >= 8)
      {
        this.effectCache = new HashMap();
        // new Handler() binds to the constructing thread's Looper, so effects play on that thread,
        // which needs a Looper.
        this.handler = new Handler();
        return;
      }
      this.soundPools.add(new SoundPool(8, 3, 100));
    }
  }

  // Stops the last stream each loaded effect started, looped ones included.
  public final void resetSounds()
  {
    for (SoundEffect effect : this.effectCache.values())
      effect.soundPool.stop(effect.streamId);
  }

  private SoundEffect loadEffect(String path)
  {
    try
    {
      // An empty path is logged and null is returned without touching the cache.
      if (path.length() == 0)
      {
        Log.e("LoadEffect", "Cannot load sound because there is no path.");
        return null;
      }
      // A path that is already cached is not reloaded. The call falls through and returns null,
      // not the cached effect.
      if (!this.effectCache.containsKey(path))
      {
        AssetFileDescriptor descriptor = BaseApplication.getInstance().getAssets().openFd(path);
        // A hash code of -13 gives abs 13, and 13 % 8 = 5, so the effect goes to pool 5. The same
        // path always maps to the same pool.
        int poolIndex = Math.abs(path.hashCode()) % 8;
        SoundPool pool = this.soundPools.get(poolIndex);
        SoundEffect effect = new SoundEffect(this);
        effect.soundPool = pool;
        // The returned sound id is what SoundEffect.run later plays. Priority 0 is passed to load.
        effect.soundId = pool.load(descriptor, 0);
        descriptor.close();
        this.effectCache.put(path, effect);
        return effect;
      }
    }
    catch (Exception exception)
    {
      // Failures such as a missing asset in openFd are logged, and the method returns null.
      Log.e(exception.getMessage(), exception.toString());
    }
    return null;
  }

  // Maps a ".caf" sound path to its ".ogg" counterpart.
  private static String convertSoundPath(String path)
  {
    // An empty input returns "", which findEffect treats as not found.
    String converted = "";
    try
    {
      if (path.length() == 0)
      {
        Log.e("ConvertSoundPath", "Cannot find sound because there is no path.");
        return converted;
      }
      StringBuilder builder = new StringBuilder(path);
      // The replacement runs from the last "caf" to the end of the string, so "Sounds/hit.caf"
      // becomes "Sounds/hit.ogg" and "a.caf.bak" becomes "a.ogg".
      builder.replace(path.lastIndexOf("caf"), path.length(), "ogg");
      converted = builder.toString();
      if (converted.length() == 0)
        converted = "";
      return converted;
    }
    catch (Exception exception)
    {
      Log.e(exception.getMessage(), exception.toString());
      return "";
    }
  }

  private SoundEffect findEffect(String path)
  {
    String converted;
    try
    {
      converted = convertSoundPath(path);
      if (converted.length() == 0)
      {
        Log.e("LoadEffect", "Cannot find sound because there is no path.");
        return null;
      }
    }
    catch (Exception exception)
    {
      Log.e(exception.getMessage(), exception.toString());
      return null;
    }
    // A converted path that was never loaded yields null, and playEffect then silently does
    // nothing.
    SoundEffect effect = this.effectCache.get(converted);
    return effect;
  }

  public final void releaseMusic()
  {
    try
    {
      if (this.musicPlayer != null)
      {
        this.musicPlayer.stop();
        // A released player cannot be reused, so a fresh one takes its place.
        this.musicPlayer.release();
        // Until a data source is set and prepared, the new player cannot start, so resumeMusic has
        // nothing to play.
        this.musicPlayer = new MediaPlayer();
      }
      return;
    }
    catch (Exception exception)
    {
      Log.e(exception.getMessage(), exception.toString());
    }
  }

  /**
   * Prepares the current player with the asset but does not start it. A later resumeMusic starts
   * it.
   */
  public final void loadMusic(String path)
  {
    try
    {
      AssetFileDescriptor descriptor = BaseApplication.getInstance().getAssets().openFd(path);
      // Assets are read through the descriptor's start offset and length, because the file sits
      // inside the app package.
      this.musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
      descriptor.close();
      this.musicPlayer.prepare();
      return;
    }
    catch (Exception exception)
    {
      System.out.println(exception.getMessage() + exception.toString());
    }
  }

  // Hands the effect to the handler, which plays it on the handler's thread.
  public final void playEffect(String path, float maxVolume, float minVolume, float volume, Boolean looping)
  {
    try
    {
      SoundEffect effect = findEffect(path);
      if (effect != null)
      {
        // These values overwrite the shared cached SoundEffect. Two posts before the first run
        // both play with the later values.
        effect.maxVolume = maxVolume;
        effect.minVolume = minVolume;
        effect.volume = volume;
        effect.looping = looping;
        // A delay of 0 still queues the effect, so playback happens after the calling code
        // returns, if it runs on the handler's thread.
        this.handler.postDelayed(effect, 0L);
      }
    }
    catch (Exception exception)
    {
      Log.e(exception.getMessage(), exception.toString());
    }
  }

  public final void pauseMusic()
  {
    try
    {
      if (this.musicPlayer != null)
        this.musicPlayer.pause();
      return;
    }
    catch (Exception exception)
    {
      Log.e(exception.getMessage(), exception.toString());
    }
  }

  public final void playMusic(String path)
  {
    try
    {
      // A playing player is stopped; the old player is released whatever its state.
      if (isMusicPlaying().booleanValue())
        this.musicPlayer.stop();
      this.musicPlayer.release();
      this.musicPlayer = new MediaPlayer();
      AssetFileDescriptor descriptor = BaseApplication.getInstance().getAssets().openFd(path);
      // The stored musicVolume is applied to each new player, so the last valid setMusicVolume
      // value carries over.
      this.musicPlayer.setVolume(this.musicVolume, this.musicVolume);
      this.musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
      descriptor.close();
      this.musicPlayer.prepare();
      // Music started here loops until paused, stopped or replaced.
      this.musicPlayer.setLooping(true);
      this.musicPlayer.start();
      return;
    }
    catch (Exception exception)
    {
      System.out.println(exception.getMessage() + exception.toString());
    }
  }

  public final void resumeMusic()
  {
    try
    {
      if (this.musicPlayer != null)
        this.musicPlayer.start();
      return;
    }
    catch (Exception exception)
    {
      Log.e(exception.getMessage(), exception.toString());
    }
  }

  /**
   * Unlike playMusic, this keeps the existing player object and reloads it in place.
   */
  public final void playMusicLooped(String path)
  {
    try
    {
      AssetFileDescriptor descriptor = BaseApplication.getInstance().getAssets().openFd(path);
      // A player that was prepared, played or paused takes a new data source only after a reset.
      this.musicPlayer.reset();
      this.musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
      descriptor.close();
      this.musicPlayer.prepare();
      this.musicPlayer.setLooping(true);
      this.musicPlayer.start();
      return;
    }
    catch (Exception exception)
    {
      System.out.println(exception.getMessage() + exception.toString());
    }
  }

  public final Boolean isMusicPlaying()
  {
    if (this.musicPlayer != null)
      return Boolean.valueOf(this.musicPlayer.isPlaying());
    return Boolean.valueOf(false);
  }

  public final void setMusicVolume(String value)
  {
    try
    {
      // "0.5" sets both channels to 0.5 and stores it. An unparsable value such as "loud" sets the
      // player to 0.6 but keeps the previous stored volume, so the next playMusic uses that value
      // again.
      float volume = Float.parseFloat(value);
      this.musicPlayer.setVolume(volume, volume);
      this.musicVolume = volume;
      return;
    }
    catch (Exception exception)
    {
      this.musicPlayer.setVolume(0.6F, 0.6F);
    }
  }

  // Loads every effect in the given asset folder plus the shared voice folder.
  public final void loadEffects(String directory)
  {
    try
    {
      // i counts the voice files, and j counts the folder files.
      int i = 0;
      AssetManager assets = BaseApplication.getInstance().getAssets();
      String[] files = assets.list(directory);
      if (files != null)
      {
        for (int j = 0; j < files.length; j++)
          loadEffect(directory + File.separator + files[j]);
      }
      String[] voiceFiles = assets.list("BaseDir/Sounds/Voices");
      if (voiceFiles != null)
      {
        for (; i < voiceFiles.length; i++)
          loadEffect("BaseDir/Sounds/Voices/" + voiceFiles[i]);
      }
    }
    catch (IOException exception)
    {
      Log.e("List error:", "can't list" + directory);
    }
  }

  public final void setEffectVolume(String value)
  {
    try
    {
      // Only later playEffectOnce and playEffectLooped calls read this value. Streams already
      // playing keep their volume.
      this.effectVolume = Float.parseFloat(value);
      return;
    }
    catch (Exception exception)
    {
      // An unparsable value falls back to full volume 1.0.
      this.effectVolume = 1.0F;
    }
  }

  public final void playEffectOnce(String path)
  {
    // Uses fixed limits of 1 and 0, the current effect volume, and no looping.
    playEffect(path, 1.0F, 0.0F, this.effectVolume, Boolean.valueOf(false));
  }

  public final void playEffectLooped(String path)
  {
    playEffect(path, 1.0F, 0.0F, this.effectVolume, Boolean.valueOf(true));
  }
}

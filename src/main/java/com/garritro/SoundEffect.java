/*
 * One loaded sound in a SoundPool. SoundSystem.playEffect fills its volume and looping fields and
 * then posts it, and run plays the sound with those values.
 */
package com.garritro;

import android.media.SoundPool;

public final class SoundEffect
  implements Runnable
{
  public Boolean looping;
  public float maxVolume;
  public float minVolume;
  public int soundId;
  public SoundPool soundPool;
  /** The stream this effect last started, which StopEffect stops. */
  public int streamId;
  public float volume;
  final SoundSystem owner;

  public SoundEffect(SoundSystem soundSystem)
  {
    this.owner = soundSystem;
  }

  public final void run()
  {
    // A loop count of -1 repeats until the stream is stopped, and 0 plays once. Both use priority
    // 1 and normal rate.
    if (this.looping.booleanValue())
      this.streamId = this.soundPool.play(this.soundId, this.volume, this.volume, 1, -1, 1.0F);
    else
      this.streamId = this.soundPool.play(this.soundId, this.volume, this.volume, 1, 0, 1.0F);
  }
}

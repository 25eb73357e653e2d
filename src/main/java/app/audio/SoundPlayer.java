/*
 * Keeps one process-wide SoundPool holding a single connection sound, and plays or releases it on
 * demand. All of its state lives in static fields that every caller shares. updateSound picks
 * between loading and releasing. loadSound builds the pool only while none exists, and only when
 * the stored preferences enable sound. playSound stays silent until a load has set up both the
 * pool and the settings.
 */
package app.audio;

import android.content.Context;
import android.media.SoundPool;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;

public class SoundPlayer {
    private static SoundPool soundPool;
    private static int soundId;

    private static SharedPrefWrapper settings;

    /**
     * Both flags must be true to load. If either one is false, any existing pool is released
     * instead.
     */
    public static void updateSound(Context context, boolean isPlayer, boolean isPlaySoundOnConnect) {
        if(!isPlaySoundOnConnect || !isPlayer) {
            releaseSound();
        } else {
            loadSound(context);
        }
    }

    public static void loadSound(Context context) {
        // A pool that already exists is kept as it is, so repeated calls reuse the first pool
        // instead of loading the sound again.
        if(soundPool == null && context != null) {
            settings = new SharedPrefWrapper(context);
            // The sound is only loaded when it is enabled in the stored preferences
            if(settings.getPreferences().soundEnabled) {
                soundPool = new SoundPool.Builder().build();
                soundId = soundPool.load(context, R.raw.connected, 1);
            }
        }
    }

    public static void playSound() {
        // The preference is read again at play time, so turning sound off after loading silences
        // playback without any release.
        if(soundPool != null && settings != null && settings.getPreferences().soundEnabled) soundPool.play(soundId,1,1,1,0,1);
    }

    public static void releaseSound() {
        if(soundPool != null) {
            soundPool.release();
            // Clearing both fields lets a later loadSound create a new pool.
            soundPool = null;
            settings = null;
        }
    }
}

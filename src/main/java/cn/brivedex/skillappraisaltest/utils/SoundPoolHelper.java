package cn.brivedex.skillappraisaltest.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads short sounds into a SoundPool under names and plays them by name.
 */
public class SoundPoolHelper {
    private static final String DEFAULT = "default";
    private final SoundPool soundPool;
    private final Map<String, Integer> sounds = new HashMap<>();
    private int ringtoneType = RingtoneManager.TYPE_NOTIFICATION;

    @SuppressWarnings("deprecation")
    public SoundPoolHelper(int maxStream, int streamType) {
        soundPool = new SoundPool(maxStream, streamType, 0);
    }

    /**
     * The RingtoneManager type whose default sound loadDefault loads.
     */
    public SoundPoolHelper setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
        return this;
    }

    /**
     * Loads the device's default sound of the ringtone type under DEFAULT, when the device has one.
     */
    public SoundPoolHelper loadDefault(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
        if (uri != null) {
            try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                if (fd != null) {
                    sounds.put(DEFAULT, soundPool.load(fd, 1));
                }
            } catch (Exception ignored) {
                // no default sound to load
            }
        }
        return this;
    }

    public SoundPoolHelper load(Context context, String name, int resId) {
        sounds.put(name, soundPool.load(context, resId, 1));
        return this;
    }

    /**
     * Plays the sound loaded under this name once, or without end when loop is true.
     */
    public void play(String name, boolean loop) {
        Integer soundId = sounds.get(name);
        if (soundId != null) {
            soundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
        }
    }
}

package com.syradex.util.appUtil;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short cue sounds: 2 when a focus or anti-addiction session ends well, 3 when a tomato phase
 * changes; any other number gives a plain beep. The tones come from the system's tone
 * generator on the notification stream, so the phone's notification volume applies.
 */
public class MusicsPlayer {
    private static final int DURATION_MS = 300;
    private static volatile MusicsPlayer sInstance;
    private ToneGenerator mToneGenerator;

    private MusicsPlayer(Context context) {
        try {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            // No audio output for tones on this device: play() stays silent.
            ALog.e("MusicsPlayer " + e);
        }
    }

    public static MusicsPlayer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MusicsPlayer.class) {
                if (sInstance == null) {
                    sInstance = new MusicsPlayer(context);
                }
            }
        }
        return sInstance;
    }

    public void play(int type) {
        if (mToneGenerator == null) {
            return;
        }
        int tone;
        switch (type) {
            case 2:
                tone = ToneGenerator.TONE_PROP_ACK;
                break;
            case 3:
                tone = ToneGenerator.TONE_PROP_BEEP2;
                break;
            default:
                tone = ToneGenerator.TONE_PROP_BEEP;
                break;
        }
        mToneGenerator.startTone(tone, DURATION_MS);
    }
}

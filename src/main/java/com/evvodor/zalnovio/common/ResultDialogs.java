/*
 * Plays system tones for game events through ToneGenerator, keeping at most one generator per
 * event type in a shared map. playSound first stops and releases any earlier generator of the same
 * type, then starts a new one. Both entry points are synchronized on the class, so callers change
 * the map one at a time.
 */
package com.evvodor.zalnovio.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.EnumMap;
import java.util.Map;

/**
 * The Android-side sounds of a game and of its result: one tone per event. The wait tone repeats
 * until it is stopped; the others play once.
 */
public abstract class ResultDialogs {

    public enum ResultType {GameOver, Won, WAIT, TIMEOUT, NEW_EVRNT, ROUND, JOIN}

    /**
     * A finished one-shot tone keeps its generator here until the next playSound or stopSound of
     * that type releases it.
     */
    private static final Map<ResultType, ToneGenerator> playing = new EnumMap<>(ResultType.class);

    /**
     * Announces the result shown on the result screen.
     */
    public static void show(Activity activity, ResultType type) {
        playSound(activity, type);
    }

    public static synchronized void playSound(Context context, ResultType type) {
        stopSound(context, type);
        try {
            // Plays at half of MAX_VOLUME on the music stream. If the constructor throws a
            // RuntimeException, nothing plays and no entry is stored.
            ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            // -1 plays until stopTone is called; 400 is a duration in milliseconds.
            generator.startTone(toneOf(type), type == ResultType.WAIT ? -1 : 400);
            playing.put(type, generator);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void stopSound(Context context, ResultType type) {
        ToneGenerator generator = playing.remove(type);
        if (generator != null) {
            generator.stopTone();
            generator.release();
        }
    }

    /**
     * Won and JOIN share the acknowledge tone, and NEW_EVRNT and ROUND fall through to the default
     * beep.
     */
    private static int toneOf(ResultType type) {
        switch (type) {
            case Won:
            case JOIN:
                return ToneGenerator.TONE_PROP_ACK;
            case GameOver:
                return ToneGenerator.TONE_PROP_NACK;
            case WAIT:
                return ToneGenerator.TONE_SUP_RINGTONE;
            case TIMEOUT:
                return ToneGenerator.TONE_PROP_BEEP2;
            default:
                return ToneGenerator.TONE_PROP_BEEP;
        }
    }
}

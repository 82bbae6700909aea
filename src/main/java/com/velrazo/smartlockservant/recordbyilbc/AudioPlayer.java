/*
 * Shared streaming player. startPlaying opens an AudioTrack with the minimum buffer size and
 * starts it, addData writes PCM chunks while the track is open, and stopPlaying stops and frees
 * it. Outside that window, addData and stopPlaying do nothing.
 */
package com.velrazo.smartlockservant.recordbyilbc;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays decoded iLBC speech: 8 kHz, mono, 16-bit PCM, written between startPlaying and
 * stopPlaying.
 */
public class AudioPlayer {

    public static final int SAMPLE_RATE = 8000;

    private static AudioPlayer instance;

    private AudioTrack track;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void startPlaying() {
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        track.play();
    }

    public void addData(byte[] data, int size) {
        if (track != null) {
            // Writes in stream mode, where the call waits until the chunk is queued. size counts
            // bytes, so one 16-bit sample takes two of them.
            track.write(data, 0, size);
        }
    }

    public void stopPlaying() {
        if (track != null) {
            track.stop();
            track.release();
            // Cleared so that later addData calls are ignored and the next startPlaying builds a
            // new track.
            track = null;
        }
    }
}

/*
 * Writes a 44-byte little-endian WAV header, sized from the PCM file's length, then copies the
 * samples unchanged in 4096-byte chunks.
 */
package com.velrazo.smartlockservant.recordbyilbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps raw PCM (AudioPlayer's format) in a RIFF/WAVE header.
 */
public class Pcm2Wav {

    public void convertAudioFiles(String pcmFilePath, String wavFilePath) throws IOException {
        // Narrowed to int because the header's size fields hold 32 bits.
        int pcmLength = (int) new File(pcmFilePath).length();
        // Bytes per second for mono 16-bit audio: 8000 samples times 2 bytes gives 16000.
        int byteRate = AudioPlayer.SAMPLE_RATE * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes, which is 36 header bytes plus the
        // data; 16000 data bytes give 16036.
        header.put("RIFF".getBytes()).putInt(36 + pcmLength).put("WAVE".getBytes());
        // The format chunk is 16 bytes long: format tag 1 for plain PCM, one channel, the sample
        // rate, the byte rate, a block align of 2 bytes and 16 bits per sample.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(AudioPlayer.SAMPLE_RATE).putInt(byteRate).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(pcmLength);
        try (FileInputStream in = new FileInputStream(pcmFilePath);
             FileOutputStream out = new FileOutputStream(wavFilePath)) {
            out.write(header.array());
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

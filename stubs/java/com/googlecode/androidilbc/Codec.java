/*
 * STAND-IN for the native iLBC speech codec (com.googlecode.androidilbc), which no registry
 * serves and which would outgrow its callers. It lets the app compile and run; it decodes
 * nothing and says so. The voice notes the server sends are played as MP3, not through it.
 */
package com.googlecode.androidilbc;

public class Codec {

    private static final Codec instance = new Codec();

    public static Codec instance() {
        return instance;
    }

    public int decode(byte[] data, int offset, int length, byte[] samples, int samplesOffset) {
        throw new UnsupportedOperationException("iLBC decoding is not available in this build");
    }
}

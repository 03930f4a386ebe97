/*
 * Decodes a span of Base64 bytes into the caller's output buffer and records in ByteChunk's
 * outputLength how many bytes were written.
 */
package com.lanlador.flashgameplayer;

import android.util.Base64;

/**
 * Decoder for Base64Util. The flags are android.util.Base64's, and that class does the work.
 */
final class Base64Decoder extends ByteChunk {

    private final int flags;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
    }

    /**
     * Returns false for input that android.util.Base64 rejects; it skips characters outside the
     * alphabet.
     */
    final boolean decodeBytes(byte[] input, int len) {
        byte[] decoded;
        try {
            decoded = Base64.decode(input, 0, len, flags);
        } catch (IllegalArgumentException e) {
            // On failure, output and outputLength keep their earlier contents.
            return false;
        }
        // output must hold at least decoded.length bytes, about three quarters of len; a shorter
        // array makes arraycopy throw instead of returning false.
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        outputLength = decoded.length;
        return true;
    }
}

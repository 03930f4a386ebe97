/*
 * Encodes a span of bytes as Base64 into a new array that replaces output, and records which
 * padding, wrapping and line-ending flags are set.
 */
package com.lanlador.flashgameplayer;

import android.util.Base64;

/**
 * Encoder for Base64Util. The flags are android.util.Base64's, and that class does the work.
 */
final class Base64Encoder extends ByteChunk {

    final boolean padding;
    final boolean lineBreaks;
    final boolean crLf;
    private final int flags;

    Base64Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
        // padding and lineBreaks are true unless NO_PADDING or NO_WRAP is set; crLf is true only
        // when CRLF is set.
        padding = (flags & Base64.NO_PADDING) == 0;
        lineBreaks = (flags & Base64.NO_WRAP) == 0;
        crLf = (flags & Base64.CRLF) != 0;
    }

    final boolean encodeBytes(byte[] input, int offset, int len, boolean finish) {
        // The array passed to the constructor is replaced by the one android.util.Base64 returns,
        // and outputLength is its full length.
        output = Base64.encode(input, offset, len, flags);
        outputLength = output.length;
        return true;
    }
}

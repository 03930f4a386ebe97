package com.lanlador.flashgameplayer;

import java.io.UnsupportedEncodingException;

public final class Base64Util {

    static String encode(byte[] input) {
        try {
            int length = input.length;
            Base64Encoder encoder = new Base64Encoder(0, null);

            // Compute the exact length of the array we will produce.
            int output_len = length / 3 * 4;

            // Account for the tail of the data and the padding bytes, if any.
            if (encoder.padding) {
                // With padding, 10 input bytes give 10/3*4 = 12, plus 4 for the partial group, for
                // 16 characters. Without padding the remainder 1 adds 2, giving 14.
                if (length % 3 > 0) {
                    output_len += 4;
                }
            } else {
                switch (length % 3) {
                    case 1: output_len += 2; break;
                    case 2: output_len += 3; break;
                }
            }

            // Account for the newlines, if any.
            if (encoder.lineBreaks && length > 0) {
                // One line per 57 input bytes. 58 bytes give 57/57 + 1 = 2 lines, each adding one
                // or two newline bytes.
                int lines = (length - 1) / 57 + 1;
                output_len += lines * (encoder.crLf ? 2 : 1);
            }

            encoder.output = new byte[output_len];

            // Do the encoding
            encoder.encodeBytes(input, 0, length, true);

            return new String(encoder.output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is always supported
            throw new AssertionError(e);
        }
    }

    public static byte[] decode(String str, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        byte[] input = str.getBytes();
        // getBytes uses the platform default charset.
        int inputLength = input.length;
        // An upper bound: 8 characters reserve 6 bytes. If they end in "==" they hold only 4, and
        // the copy below trims the array.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[inputLength*3/4]);

        // Invalid input throws rather than returning partial output.
        if (!decoder.decodeBytes(input, inputLength)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }
}

/*
 * Robolectric tests that round-trip text through DesCrypto and bytes through Base64Util, check
 * Base64 padding, line wrapping and rejection of bad input, and check StringEscaper's escape and
 * unescape.
 */
package com.lanlador.flashgameplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides a working android.util.Base64 on the JVM, which Base64Util and DesCrypto
 * need.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void desRoundTripsChineseAndReadsWhatItCannotDecryptAsEmpty() {
        String text = "中央电视台;<embed src='a.swf'></embed>;.onlinetv";
        String secret = DesCrypto.encryptBasedDes(text);
        // The ciphertext must differ from the input and decrypt back exactly; the non-ASCII
        // characters check the UTF-8 round trip.
        assertNotEquals(text, secret);
        assertEquals(text, DesCrypto.decryptBasedDes(secret));
        // Input that is not Base64 must read as "" rather than throw.
        assertEquals("", DesCrypto.decryptBasedDes("not base64!"));
        assertEquals("", DesCrypto.decryptBasedDes("YWJjZA==")); // 4 bytes: no whole DES block
    }

    @Test
    public void base64PadsZeroOneAndTwoCharactersAndDecodesBack() {
        String[] plain = {"abc", "abcd", "abcde"};
        // 3, 4 and 5 bytes give 0, 2 and 1 padding characters; for example, 4 bytes leave one byte
        // over, which becomes two characters plus "==".
        String[] coded = {"YWJj", "YWJjZA==", "YWJjZGU="};
        for (int i = 0; i < plain.length; i++) {
            byte[] bytes = plain[i].getBytes(StandardCharsets.US_ASCII);
            String encoded = Base64Util.encode(bytes);
            // trim removes any line ending the encoder appends.
            assertEquals(coded[i], encoded.trim());
            assertArrayEquals(bytes, Base64Util.decode(encoded, 0));
        }
    }

    @Test
    public void base64BreaksLongLinesAndDecodesAcrossTheBreak() {
        byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        String encoded = Base64Util.encode(bytes);
        // 100 bytes encode to 34 groups, or 136 characters; with wrapping on, the first break
        // comes after 76 characters, at index 76.
        assertEquals(76, encoded.indexOf('\n'));
        assertArrayEquals(bytes, Base64Util.decode(encoded, 0));
    }

    @Test
    public void base64RejectsBadInput() {
        try {
            // Five characters leave one character over, which cannot make a whole byte, so decode
            // must throw IllegalArgumentException.
            Base64Util.decode("YWJjZ", 0); // one character left over
            fail("bad base-64 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void escapeEncodesSpaceKeepsLettersAndUsesUForCharsAbove255() {
        // é is U+00E9, which is at most 255, so it is kept; € (U+20AC) and א (U+05D0) become %u
        // plus lower-case hex, and the space becomes %20.
        String text = "a bé€א";
        String escaped = StringEscaper.escape(text);
        assertEquals("a%20bé%u20ac%u05d0", escaped);
        assertEquals(text, StringEscaper.unescape(escaped));
    }
}

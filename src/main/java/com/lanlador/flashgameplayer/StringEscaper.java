package com.lanlador.flashgameplayer;

public final class StringEscaper {

    /**
     * Letters and digits pass through. Other chars below 256 become %xx and higher ones %u plus
     * four hex digits: ' ' becomes "%20", '\n' becomes "%0a", '%' becomes "%25" and '€' becomes "%u20ac". Null
     * gives "".
     */
    public static String escape(final String s) {
        if (s != null) {
            final StringBuffer returnValue = new StringBuffer();

            /*
             * Ensure that we have enough space in the returned buffer to avoid
             * re-allocs
             */
            returnValue.ensureCapacity(s.length() * 6);
            for (int i = 0; i < s.length(); i++) {
                final char iChar = s.charAt(i);

                // isLowerCase and isUpperCase also accept non-ASCII letters, so 'é' is kept
                // unescaped.
                if (Character.isDigit(iChar) || Character.isLowerCase(iChar)
                        || Character.isUpperCase(iChar)) {
                    returnValue.append(iChar);
                } else if (iChar < 256) {
                    returnValue.append("%");
                    if (iChar < 16) {
                        returnValue.append("0");
                    }
                    returnValue.append(Integer.toString(iChar, 16));
                } else {
                    returnValue.append("%u");
                    returnValue.append(String.format("%04x", (int) iChar));
                }
            }
            return returnValue.toString();
        }
        return "";
    }

    /**
     * Reverses %xx (two hex digits) and %uxxxx (four hex digits), so "a%20b" becomes "a b". A %
     * with too few characters after it, or with non-hex digits, throws. Null gives "".
     */
    public static String unescape(final String s) {
        if (s != null) {
            final StringBuffer returnValue = new StringBuffer();
            /*
             * Make sure we have enough capacity in the StringBuffer
             */
            returnValue.ensureCapacity(s.length());

            for (int i = 0; i != s.length();) {
                final int iPercentIndex = s.indexOf("%", i);
                // if we hit a % at current position
                if (iPercentIndex == i) {
                    if (s.charAt(iPercentIndex + 1) != 'u') {
                        returnValue.append((char) Integer.parseInt(s.substring(
                                iPercentIndex + 1, iPercentIndex + 3), 16));
                        i = iPercentIndex + 3;
                    } else {
                        returnValue.append((char) Integer.parseInt(s.substring(
                                iPercentIndex + 2, iPercentIndex + 6), 16));
                        i = iPercentIndex + 6;
                    }
                } else {
                    if (iPercentIndex == -1) {
                        returnValue.append(s.substring(i));
                        i = s.length();
                    } else {
                        returnValue.append(s.substring(i, iPercentIndex));
                        i = iPercentIndex;
                    }
                }
            }

            return returnValue.toString();
        }
        return "";
    }
}

/*
 * Encodes strings as consecutive "<length>\t<value>" entries and decodes them back. Because of the
 * length prefix, values may themselves contain tabs.
 */
package com.pelnemex.starter.config;

import java.util.ArrayList;
import java.util.List;

public class StringListCodec {

    private static final char COLUMN_DELIMITER = '\t';

    /**
     * Example: "2\tab0\t" gives "ab", then "" (charpos moves 0, 4, 6), and the loop stops at the
     * end. Empty text gives an empty list.
     */
    public static List parseList(String result) {
        List list = new ArrayList();

        int charpos = 0;
        while (true) {
            int pos = result.indexOf(COLUMN_DELIMITER, charpos);
            if (pos < 0) {
                break;
            }
            int length = Integer.parseInt(result.substring(charpos, pos));
            String value = result.substring(pos + 1, pos + 1 + length);
            list.add(value);

            // The length prefix, not the next tab, sets where the next entry starts.
            charpos = pos + 1 + value.length();
            if (charpos >= result.length()) {
                break;
            }
        }

        return list;
    }

    private StringBuilder buffer = new StringBuilder();

    /**
     * Entries accumulate in this instance's buffer in call order.
     */
    public void append(String value) {
        buffer.append(value.length()).append(COLUMN_DELIMITER).append(value);
    }

    public String build() {
        return buffer.toString();
    }
}

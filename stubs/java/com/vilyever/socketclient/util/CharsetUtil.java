// Stand-in for com.vilyever.socketclient.util.CharsetUtil (string to bytes in a named charset).
package com.vilyever.socketclient.util;

import java.nio.charset.Charset;

public class CharsetUtil {

    public static byte[] stringToData(String string, String charsetName) {
        return string.getBytes(Charset.forName(charsetName));
    }
}

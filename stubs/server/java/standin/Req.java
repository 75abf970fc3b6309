// Stand-in backend: one request's merged parameters (query string, url-encoded body, multipart fields and files).
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final String host;
    final String script;
    final Map<String, String> params = new HashMap<>();
    /** Multipart file parts: field name -> {file name, bytes}. */
    final Map<String, Object[]> files = new HashMap<>();

    Req(String host, String script) {
        this.host = host;
        this.script = script;
    }

    /** The parameter's text; absent, "null" and blank all read as "". */
    String s(String k) {
        String v = params.get(k);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    boolean has(String k) {
        return !s(k).isEmpty();
    }

    int i(String k, int dflt) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** All parameters as one object (values as read by {@link #s}). */
    JSONObject json() {
        JSONObject j = new JSONObject(true);
        for (String k : params.keySet()) j.put(k, s(k));
        return j;
    }

    void parseQuery(String q) {
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            // Names are kept exactly as decoded, and a repeated name keeps its last value. PHP
            // also keeps the last value, but it turns dots and spaces in a name into underscores
            // and builds arrays from names ending in brackets, which this stub does not.
            params.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    void parseMultipart(byte[] body, String contentType) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?s).*\\bfilename=\".*")) {
                String fileName = head.replaceAll("(?s).*\\bfilename=\"([^\"]*)\".*", "$1");
                // A file part with no bytes is left out of files. PHP still lists a form's empty
                // file field in $_FILES, with error code 4.
                if (data.length > 0) files.put(name, new Object[]{fileName, data});
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}

/*
 * Collects one request into a flat parameter map from a query string and from a multipart, JSON or
 * form body, where a repeated key overwrites the earlier value. Uploaded files are kept apart in
 * files. The accessors give "" for a missing key and throw a Fail with status 400 when a required
 * value is blank or not a number.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One parsed request: the path, the parameters from the query string and from a form-urlencoded
 * or multipart/form-data body (UTF-8), the uploaded files, and the logged-in user once checked.
 */
final class Req {

    /** An uploaded file part. */
    static final class Upload {
        final String field;
        final String filename;
        final String contentType;
        final byte[] data;

        Upload(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Ends a call with a non-200 status and a message the app toasts. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String info) {
            super(info, null, false, false);
            this.status = status;
        }
    }

    /** What a handler returns: the envelope's info and data (status is 200). */
    static final class Out {
        final String info;
        final Object data;

        Out(String info, Object data) {
            this.info = info;
            this.data = data;
        }
    }

    static Out ok(String info, Object data) {
        return new Out(info, data);
    }

    static Fail fail(String info) {
        return new Fail(400, info);
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    Store.User user;

    Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The parameter, or "" when it is missing. */
    String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    String trim(String key) {
        return get(key).trim();
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    /** The parameter, which must not be blank; otherwise a 400 with the given message. */
    String need(String key, String info) {
        String v = trim(key);
        if (v.isEmpty()) {
            throw fail(info);
        }
        return v;
    }

    long id(String key, String info) {
        String v = trim(key);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw fail(info);
        }
    }

    int page() {
        int p = toInt(trim("page"), 1);
        return p < 1 ? 1 : p;
    }

    /** "pagesize" or "pageSize" (both occur), 10 by default, at most 100. */
    int pageSize() {
        String v = trim("pagesize");
        if (v.isEmpty()) {
            v = trim("pageSize");
        }
        int s = toInt(v, 10);
        return s < 1 ? 10 : Math.min(s, 100);
    }

    /** The files sent under this key, or under key[0], key[1], ... in index order. */
    List<Upload> filesUnder(String key) {
        List<Upload> out = new ArrayList<>();
        for (Upload u : files) {
            if (u.field.equals(key)) {
                out.add(u);
            }
        }
        for (int i = 0; i < 50; i++) {
            for (Upload u : files) {
                if (u.field.equals(key + "[" + i + "]")) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------- parsing

    void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (int i = 0; i < raw.length(); i++) {
            if (raw.charAt(i) > 127 && raw.charAt(i) < 256) {
                // raw UTF-8 bytes that arrived as ISO-8859-1 characters
                raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                break;
            }
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    void parseBody(String contentType, InputStream in) throws IOException {
        byte[] body = readAll(in, 30 * 1024 * 1024);
        if (body.length == 0) {
            return;
        }
        String ct = contentType == null ? "" : contentType;
        String lower = ct.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = param(ct, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary);
            }
        } else if (lower.contains("json")) {
            parseJson(new String(body, StandardCharsets.UTF_8));
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseJson(String text) {
        try {
            com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
                com.google.gson.JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not an object: no parameters
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start < body.length && body[start] == '\r') {
                start++;
            }
            if (start < body.length && body[start] == '\n') {
                start++;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end - 1 >= start && body[end - 1] == '\n') {
                end--;
            }
            if (end - 1 >= start && body[end - 1] == '\r') {
                end--;
            }
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (hEnd < 0 || hEnd > end) {
                hEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (hEnd >= 0 && hEnd <= end) {
                String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                int cStart = Math.min(hEnd + sep, end);
                byte[] content = new byte[end - cStart];
                System.arraycopy(body, cStart, content, 0, content.length);
                addPart(headers, content);
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String filename = null;
        String type = null;
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String h = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String v = line.substring(colon + 1).trim();
            if (h.equals("content-disposition")) {
                name = param(v, "name");
                filename = param(v, "filename");
            } else if (h.equals("content-type")) {
                type = v;
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            if (content.length > 0) {
                files.add(new Upload(name, filename, type, content));
            }
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value such as {@code form-data; name="pic"} (quoted or not). */
    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > limit) {
                throw new IOException("body too large");
            }
        }
        return out.toByteArray();
    }
}

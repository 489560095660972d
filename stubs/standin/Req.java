// Stands in for the app's servers: one request to the stand-in (query and JSON body read alike), its answer, and generated PNGs.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Req {
    final HttpExchange ex;
    final String method;
    final String path;
    final int port;
    final byte[] body;
    JsonElement json;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        port = ex.getLocalAddress().getPort();
        String uri = ex.getRequestURI().toString();
        uri = uri.startsWith("http") ? ex.getRequestURI().getRawPath() : uri.split("[?#]")[0];
        path = uri.replaceAll("/+", "/");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                mParams.put(k.trim().toLowerCase(), v);
            }
        }
        body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0 && !type.startsWith("multipart")) {
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                json = null;
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    mParams.putIfAbsent(e.getKey().trim().toLowerCase(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The first of the keys present (any case), else def. */
    String param(String def, String... keys) {
        for (String k : keys) {
            String v = mParams.get(k.toLowerCase());
            if (v != null) return v;
        }
        return def;
    }

    /** Ints arrive as "1" or "1.0". */
    int intParam(int def, String... keys) {
        try {
            return (int) Double.parseDouble(param(String.valueOf(def), keys).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean boolParam(String... keys) {
        String v = param("false", keys).trim();
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equals("1.0");
    }

    JsonObject obj(String key) {
        if (json == null || !json.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            if (e.getKey().trim().equalsIgnoreCase(key) && e.getValue().isJsonObject()) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /** The user the request speaks for: the UserID header, else the user key of the query or body. */
    String user() {
        String h = ex.getRequestHeaders().getFirst("UserID");
        String u = param(null, "UserID");
        return u != null && !u.isEmpty() && !u.equals("-1") ? u : h != null && !h.isEmpty() ? h : "anonymous";
    }

    void send(int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    void json(JsonElement o) throws IOException {
        send(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A small w x h PNG: a two-colour diagonal pattern whose colours follow the seed. */
    static byte[] png(int seed, int w, int h) {
        int c1 = 0x3070A0 + seed * 0x2F1B37 & 0xFFFFFF, c2 = ~c1 & 0xFFFFFF;
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int c = ((x + y) / 12) % 2 == 0 ? c1 : c2;
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr, ihdr.length);
        chunk(out, "IDAT", z, zn);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int n) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, n);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }
}

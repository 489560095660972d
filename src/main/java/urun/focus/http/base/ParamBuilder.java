package urun.focus.http.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a request parameter object into query parameters. The keys are the fields' serialized
 * names (inherited fields included), the values are strings, nested objects are sent as JSON and
 * null fields are left out.
 */
public class ParamBuilder {

    private static final Gson GSON = new Gson();

    public static Map<String, String> toMap(Object param) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonObject json = GSON.toJsonTree(param).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    /**
     * The same parameters as a URL-encoded query string starting with "?".
     */
    public static String toUri(Object param) {
        StringBuilder builder = new StringBuilder("?");
        try {
            for (Map.Entry<String, String> entry : toMap(param).entrySet()) {
                if (builder.length() > 1) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return builder.toString();
    }
}

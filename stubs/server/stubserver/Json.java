// Part of the server replacement for the app's backend (which can't be had here): JSON helpers
// on netty-socketio's own Jackson, the reply wrapper and ISO time.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class Json {

    static final ObjectMapper M = new ObjectMapper();

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private Json() {
    }

    static ObjectNode obj() {
        return M.createObjectNode();
    }

    /** A string field, or null when it is missing or JSON null. */
    static String text(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** The wrapper ServerMessagesHelper checks: {"status":200,"data":...}. */
    static ObjectNode ok(JsonNode data) {
        ObjectNode w = obj();
        w.put("status", 200);
        w.set("data", data);
        return w;
    }

    static ObjectNode error(int status, String message) {
        return obj().put("status", status).put("message", message);
    }
}

/*
 * Reads one top-level key from a JSON text through a shared ObjectMapper; a private helper parses
 * the text and looks up the key, and the public methods turn the node into a string or an integer
 * list.
 */
package hz.xmut.com.conference_android.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

/**
 * 从JSON文本中取出某个键的值
 */
public class JacksonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Returns null for null input, text that fails to parse, a missing key or a JSON null, so
     * callers see all of these the same way.
     */
    private static JsonNode node(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JsonNode root = MAPPER.readTree(json);
            JsonNode value = root == null ? null : root.get(key);
            return value == null || value.isNull() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 键的值作为文本；数组和对象返回其JSON文本；键不存在或不是JSON时返回null
     */
    public static String parseString(String json, String key) {
        JsonNode value = node(json, key);
        if (value == null) {
            return null;
        }
        return value.isContainerNode() ? value.toString() : value.asText();
    }

    /**
     * 键的值作为整数列表；值可以是数组，也可以是数组的文本
     */
    public static ArrayList<Integer> parseIntegerList(String json, String key) {
        JsonNode value = node(json, key);
        if (value != null && value.isTextual()) {
            // A textual value such as "[1,2]" is parsed again by wrapping it as {"v":[1,2]}; text
            // that is not an array, such as "3", becomes {"v":3} and yields null.
            value = node("{\"v\":" + value.asText() + "}", "v");
        }
        if (value == null || !value.isArray()) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (JsonNode item : value) {
            list.add(item.asInt());
        }
        return list;
    }
}

// Replacement server: generic JSON helper (Gson trees built from key/value pairs, lenient reads of request values).
package com.pelvetor.ayouvideo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private Json() {
	}

	/** obj("a", 1, "b", "x") builds {"a":1,"b":"x"}. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], tree(kv[i + 1]));
		}
		return o;
	}

	static JsonElement tree(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof String) return new JsonPrimitive((String) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) a.add(tree(x));
			return a;
		}
		if (v instanceof Map) {
			JsonObject o = new JsonObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), tree(e.getValue()));
			return o;
		}
		return GSON.toJsonTree(v);
	}

	static JsonObject parse(String s) {
		if (s == null || s.trim().isEmpty()) return new JsonObject();
		JsonElement e = JsonParser.parseString(s);
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static String str(JsonElement e) {
		if (e == null || e.isJsonNull()) return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String str(JsonObject o, String k, String def) {
		String s = o == null ? null : str(o.get(k));
		return s == null ? def : s;
	}

	static long num(JsonObject o, String k, long def) {
		String s = str(o, k, null);
		try {
			return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	/** A JSON array, a string holding a JSON array, or a comma separated string. */
	static List<String> strings(JsonElement e) {
		List<String> out = new ArrayList<>();
		if (e == null || e.isJsonNull()) return out;
		if (e.isJsonPrimitive()) {
			String s = e.getAsString().trim();
			if (s.startsWith("[")) return strings(JsonParser.parseString(s));
			for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
			return out;
		}
		if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (str(x) != null) out.add(str(x));
		return out;
	}

	/** A JSON object or a string holding one. */
	static JsonObject object(JsonElement e) {
		if (e == null || e.isJsonNull()) return null;
		if (e.isJsonObject()) return e.getAsJsonObject();
		return e.isJsonPrimitive() ? parse(e.getAsString()) : null;
	}
}

/*
 * Builds JSON request bodies. A Builder collects parameters in insertion order. buildBodyStr
 * copies them, adds access_token (either the one given or the stored user token) and serialises
 * the result with Gson. build wraps that string as a JSON RequestBody.
 */
package com.pelvetor.ayouvideo.http.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON body of a backend call. The logged-in user's access_token is added unless
 * needAccessToken names another one.
 */
public class RequestBodyGenerater {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One Gson instance is shared by every builder.
     */
    private static final Gson GSON = new Gson();

    public static class Builder {
        /**
         * Insertion order is kept in the JSON; putting a key twice replaces its value but keeps
         * its first position.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();
        private String accessToken;

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Nested object: put("third_info", "unionid", id, "access_token", token, ...).
         */
        public Builder put(String key, String... keyValues) {
            // Read as key/value pairs, so a trailing odd key is dropped: ("a", "1", "b") gives
            // {"a":"1"}. A single String value picks the plain put instead, since Java tries
            // overloads without varargs first.
            Map<String, String> child = new LinkedHashMap<>();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                child.put(keyValues[i], keyValues[i + 1]);
            }
            params.put(key, child);
            return this;
        }

        /**
         * null falls back to the stored token; an empty string means no token is added.
         */
        public Builder needAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public String buildBodyStr() {
            // Copied so access_token never enters params, and build can be called again. A token
            // given through put is overwritten whenever a non-empty token is found.
            Map<String, Object> body = new LinkedHashMap<>(params);
            String token = accessToken != null ? accessToken : UserSp.getUserAccessToken();
            if (!TextUtils.isEmpty(token)) {
                body.put("access_token", token);
            }
            return GSON.toJson(body);
        }

        public RequestBody build() {
            // The body is encoded as UTF-8, as the media type states.
            return RequestBody.create(buildBodyStr(), JSON);
        }
    }
}

/*
 * Stand-in backend: the in-memory state. Tables are JSON arrays of rows, seeded from the data files
 * stubs/resources/server-data/*.json (each maps table names to rows); reset() goes back to the seed.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class State {

    static final String[] DATA_FILES = {"users", "core", "mall", "shops", "orders", "person", "wallet", "errand", "call", "oil", "finance", "im"};

    private static final Map<String, JSONArray> tables = new HashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(5000);

    static {
        reset();
    }

    private State() {
    }

    public static synchronized void reset() {
        tables.clear();
        ids.set(5000);
        for (String name : DATA_FILES) {
            try (InputStream in = State.class.getResourceAsStream("/server-data/" + name + ".json")) {
                if (in == null) {
                    continue;
                }
                JSONObject file = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (String table : file.keySet()) {
                    tables.computeIfAbsent(table, k -> new JSONArray()).addAll(file.getJSONArray(table));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The table's rows (created empty when new). */
    public static synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JSONArray());
    }

    /** The first row of the table whose field equals value (compared as text), or null. */
    public static synchronized JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject r = (JSONObject) row;
            if (String.valueOf(value).equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    public static int nextId() {
        return ids.incrementAndGet();
    }

    public static JSONObject user(String phone) {
        return find("users", "phone", phone);
    }

    public static JSONObject userByUid(String uid) {
        return find("users", "uid", uid);
    }
}

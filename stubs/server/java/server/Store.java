package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The back end stand-in's in-memory data: the collections of every stubs/server/data/*.json file
 * (each a JSON object of named arrays or objects) in one tree that the methods read and change.
 * What one call changes, the next call sees; nothing is written back to the files.
 */
public class Store {
    final Path folder;
    private final JsonObject db = new JsonObject();
    private long lastId = 100000;

    Store(Path folder) {
        this.folder = folder;
        try (Stream<Path> files = Files.list(folder)) {
            files.filter(f -> f.toString().endsWith(".json")).sorted().forEach(f -> {
                try {
                    JsonObject part = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();
                    part.entrySet().forEach(e -> db.add(e.getKey(), e.getValue()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The named array, created empty on first use. */
    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The named object, created empty on first use. */
    public JsonObject object(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    /** The first item of the list whose field equals the value (compared as text), or null. */
    public JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /** A new id, above every id of the seed data. */
    public synchronized long nextId() {
        return ++lastId;
    }

    /** The goods of a comma-separated id list, in its order. */
    public JsonArray goods(String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject g = find("goods", "id", id.trim());
            if (g != null) out.add(g);
        }
        return out;
    }

    /** Page n (from 1) of the items, size a page; empty past the end. */
    public static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < items.size() && out.size() < size; i++) out.add(items.get(i));
        return out;
    }
}

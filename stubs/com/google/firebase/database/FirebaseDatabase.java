/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves. It does the
 * server's work in the app's process: one tree of data a process, loaded at first use from the
 * JSON file that the system property "mobprice.database" names, and never written back.
 * Listeners are called on the main thread, at once and after each write at, under or above
 * their path, until they are removed. Under Robolectric every test starts a new Application, and
 * so a new process here.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Application process = ActivityThread.currentApplication();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Map.Entry<String, ValueEventListener>> listeners = new CopyOnWriteArrayList<>();
    private Object root;
    private DatabaseError error;

    private FirebaseDatabase() {
        String file = System.getProperty("mobprice.database");
        try {
            root = toTree(new JSONTokener(new String(Files.readAllBytes(Paths.get(file)),
                    StandardCharsets.UTF_8)).nextValue());
        } catch (Exception e) {
            error = new DatabaseError("Could not load " + file + ": " + e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || instance.process != ActivityThread.currentApplication()) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void addListener(String path, ValueEventListener listener) {
        if (error == null) {
            listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        }
        deliver(path, listener);
    }

    void removeListener(String path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    synchronized void set(String path, Object value) {
        try {
            root = put(root, segments(path), 0, toTree(value));
        } catch (ReflectiveOperationException e) {
            // Firebase throws DatabaseException for a value it cannot store, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot store " + value, e);
        }
        // Listeners fire after every related write even when their value is unchanged, unlike
        // Firebase, which raises value events only on change.
        for (Map.Entry<String, ValueEventListener> entry : listeners) {
            String other = entry.getKey();
            if (path.isEmpty() || other.isEmpty() || other.equals(path)
                    || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                deliver(other, entry.getValue());
            }
        }
    }

    private void deliver(final String path, final ValueEventListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onCancelled(error);
                } else if (listeners.contains(new AbstractMap.SimpleEntry<>(path, listener))) {
                    DataSnapshot snapshot;
                    synchronized (FirebaseDatabase.this) {
                        snapshot = new DataSnapshot(root).child(path);
                    }
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    static Object childOf(Object node, String key) {
        if (node instanceof Map) {
            return ((Map<?, ?>) node).get(key);
        }
        if (node instanceof List && key.matches("\\d{1,9}")) {
            List<?> list = (List<?>) node;
            int index = Integer.parseInt(key);
            return index < list.size() ? list.get(index) : null;
        }
        return null;
    }

    /** Stores value at keys[at..] below node, and gives what then stands in node's place. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> keys, int at, Object value) {
        if (at == keys.size()) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            map = (Map<String, Object>) node;
        } else if (node instanceof List) {
            List<?> list = (List<?>) node;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    map.put(String.valueOf(i), list.get(i));
                }
            }
        }
        String key = keys.get(at);
        Object child = put(map.get(key), keys, at + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Turns parsed JSON or a written value into the tree's own form: text, Long, Double, Boolean,
     * lists, and sorted maps in place of JSON objects, maps and objects' public fields.
     */
    static Object toTree(Object value) throws ReflectiveOperationException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        // Float, Short and other Number types are kept as they are, whereas Firebase hands numbers
        // back only as Long or Double.
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(array.opt(i));
            }
            value = items;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toTree(item));
            }
            return list;
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, object.opt(key));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                fields.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Only public fields are read, and an object with none becomes null and so deletes the
            // path; Firebase also reads public getters and throws for a class with no properties.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.put(field.getName(), field.get(value));
                }
            }
        }
        Map<String, Object> tree = new TreeMap<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object child = toTree(entry.getValue());
            if (child != null) {
                tree.put(entry.getKey(), child);
            }
        }
        return tree.isEmpty() ? null : tree;
    }
}

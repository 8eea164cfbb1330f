/*
 * Stand-in for the Firebase Realtime Database client's snapshot of one node: see FirebaseDatabase.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : FirebaseDatabase.segments(path)) {
            node = FirebaseDatabase.childOf(node, key);
        }
        return new DataSnapshot(node);
    }

    public long getChildrenCount() {
        long count = 0;
        for (DataSnapshot child : getChildren()) {
            count++;
        }
        return count;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        } else if (value instanceof List) {
            for (Object child : (List<?>) value) {
                if (child != null) {
                    children.add(new DataSnapshot(child));
                }
            }
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    /** Fills a new instance's public fields from the children of the same names. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                Object fieldValue = child(field.getName()).getValue();
                // A field whose type does not match the stored value is silently left unset in
                // this stub, and only public fields are filled. The Firebase client also uses
                // setters, converts values such as numbers, and throws a DatabaseException when it
                // cannot.
                if (!Modifier.isStatic(field.getModifiers()) && field.getType().isInstance(fieldValue)) {
                    field.set(object, fieldValue);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + valueType.getName(), e);
        }
    }
}

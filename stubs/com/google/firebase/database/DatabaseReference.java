/*
 * Stand-in for the Firebase Realtime Database client's reference to a path: see FirebaseDatabase.
 */
package com.google.firebase.database;

import android.text.TextUtils;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = TextUtils.join("/", FirebaseDatabase.segments(path));
    }

    public DatabaseReference child(String pathString) {
        // Paths are not checked here, unlike Firebase, which throws for '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void setValue(Object value) {
        database.set(path, value);
    }
}

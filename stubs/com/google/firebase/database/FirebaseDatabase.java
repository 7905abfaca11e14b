// Stand-in for the Firebase Realtime Database client: one in-memory database for the process, with
// no server behind it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    /**
     * Needs no FirebaseApp, where the real getInstance works through the default FirebaseApp.
     */
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // parent path -> child key -> value, and the listeners attached to each parent path
    private final Map<String, TreeMap<String, Object>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "", null);
    }

    TreeMap<String, Object> childrenOf(String path) {
        return children.computeIfAbsent(path, p -> new TreeMap<>());
    }

    List<ChildEventListener> listenersOf(String path) {
        return listeners.computeIfAbsent(path, p -> new ArrayList<>());
    }
}

// Stand-in for Firebase's database reference: a path in the in-memory FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String parentPath;
    private final String key;

    DatabaseReference(FirebaseDatabase database, String parentPath, String key) {
        this.database = database;
        this.parentPath = parentPath;
        this.key = key;
    }

    private String path() {
        return key == null ? parentPath : parentPath + "/" + key;
    }

    public DatabaseReference child(String childKey) {
        return new DatabaseReference(database, path(), childKey);
    }

    /** Stores the value here and tells the parent path's listeners of the added or changed child. */
    public void setValue(Object value) {
        // Keeps the object itself and stores null as a child, where Firebase converts the value
        // and deletes the location on null.
        TreeMap<String, Object> siblings = database.childrenOf(parentPath);
        boolean existed = siblings.containsKey(key);
        siblings.put(key, value);
        // TreeMap compares keys as strings, so "10" precedes "2", unlike Firebase, which orders
        // integer keys numerically.
        String previousKey = siblings.lowerKey(key);
        for (ChildEventListener listener : new ArrayList<>(database.listenersOf(parentPath))) {
            if (existed) {
                listener.onChildChanged(new DataSnapshot(value), previousKey);
            } else {
                listener.onChildAdded(new DataSnapshot(value), previousKey);
            }
        }
    }

    /** Hands each child already here to onChildAdded in key order, then keeps the listener told. */
    public void addChildEventListener(ChildEventListener listener) {
        String previousKey = null;
        for (Map.Entry<String, Object> child : new ArrayList<>(database.childrenOf(path()).entrySet())) {
            listener.onChildAdded(new DataSnapshot(child.getValue()), previousKey);
            previousKey = child.getKey();
        }
        database.listenersOf(path()).add(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.listenersOf(path()).remove(listener);
    }
}

// Stand-in for Firebase's snapshot: the value stored at one path of the in-memory database.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        // Returns the stored object itself, cast to the type, where Firebase builds a fresh
        // instance from the stored data.
        return type.cast(value);
    }
}

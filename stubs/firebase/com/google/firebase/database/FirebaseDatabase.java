// Stand-in for Firebase Realtime Database, whose server can't be had: the tree of children lives
// in this process's memory, and listeners are told of changes on the main thread.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final TreeMap<String, Object> root = new TreeMap<>();
    /** Each child listener, with the place it listens at. */
    final List<Map.Entry<List<String>, ChildEventListener>> listeners = new ArrayList<>();
    private long lastKey;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A key that sorts after every key made before it. */
    synchronized String nextKey() {
        lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
        return String.format("-%015d", lastKey);
    }

    /** The node at path, made on the way when create is set; null where there is none. */
    @SuppressWarnings("unchecked")
    TreeMap<String, Object> node(List<String> path, boolean create) {
        TreeMap<String, Object> node = root;
        for (String key : path) {
            Object child = node.get(key);
            if (!(child instanceof TreeMap)) {
                if (!create) {
                    return null;
                }
                child = new TreeMap<String, Object>();
                node.put(key, child);
            }
            node = (TreeMap<String, Object>) child;
        }
        return node;
    }
}

// Stand-in for Firebase Realtime Database's DatabaseReference: a place in the in-memory tree of
// FirebaseDatabase. As with Firebase, listeners hear of a change on the main thread, after the
// call that made it returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRoot() {
        return database.getReference();
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void updateChildren(Map<String, Object> update) {
        if (update.isEmpty()) {
            return;
        }
        synchronized (database) {
            // Each listener at or above this place hears of its own child: added if it was not there.
            List<Runnable> events = new ArrayList<>();
            for (Map.Entry<List<String>, ChildEventListener> listening : database.listeners) {
                List<String> at = listening.getKey();
                if (at.size() <= path.size() && path.subList(0, at.size()).equals(at)) {
                    List<String> keys = at.size() == path.size()
                            ? new ArrayList<>(update.keySet()) : Arrays.asList(path.get(at.size()));
                    TreeMap<String, Object> parent = database.node(at, false);
                    for (String key : keys) {
                        boolean added = parent == null || !parent.containsKey(key);
                        events.add(tell(listening.getValue(), at, key, added));
                    }
                }
            }
            TreeMap<String, Object> node = database.node(path, true);
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                node.put(entry.getKey(), copy(entry.getValue()));
            }
            for (Runnable event : events) {
                new Handler(Looper.getMainLooper()).post(event);
            }
        }
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (database) {
            database.listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
            TreeMap<String, Object> node = database.node(path, false);
            if (node != null) {
                for (String key : node.keySet()) {
                    new Handler(Looper.getMainLooper()).post(tell(listener, path, key, true));
                }
            }
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (database) {
            database.listeners.removeIf(listening -> listening.getValue() == listener);
        }
    }

    /** Tells listener at place at of its child key, as it stands when the event is delivered. */
    private Runnable tell(final ChildEventListener listener, final List<String> at, final String key,
                          final boolean added) {
        return new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                String previous;
                synchronized (database) {
                    TreeMap<String, Object> node = database.node(at, false);
                    snapshot = new DataSnapshot(node.get(key));
                    previous = node.lowerKey(key);
                }
                if (added) {
                    listener.onChildAdded(snapshot, previous);
                } else {
                    listener.onChildChanged(snapshot, previous);
                }
            }
        };
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            node.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return node;
    }
}

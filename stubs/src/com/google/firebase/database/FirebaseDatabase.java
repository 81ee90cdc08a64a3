// Stand-in for the Firebase Realtime Database (not served here): one in-process store, a tree of maps whose
// leaves are strings, numbers and booleans. Value listeners hear the current data at once and every change,
// on the main thread, until they are removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private final List<Query> queries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private long lastKeyTime;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A new child key; keys made later sort after earlier ones. */
    synchronized String newKey() {
        // Keys are "-" plus 19 digits of microseconds here, not Firebase's 20-character push ids;
        // both sort by creation time.
        lastKeyTime = Math.max(System.currentTimeMillis() * 1000, lastKeyTime + 1);
        return String.format(Locale.US, "-%019d", lastKeyTime);
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    synchronized void set(List<String> path, Object value) {
        root = with(root, path, 0, value);
        for (int i = 0; i < queries.size(); i++) {
            tell(queries.get(i), listeners.get(i));
        }
    }

    // a copy of node with value put at path[i..]; stored maps are never changed, so snapshots stay as taken
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = with(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i)); else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        queries.add(query);
        listeners.add(listener);
        tell(query, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        int i;
        while ((i = listeners.indexOf(listener)) >= 0) {
            queries.remove(i);
            listeners.remove(i);
        }
    }

    private void tell(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = query.snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}

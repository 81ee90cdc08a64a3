// Stand-in for the Firebase Realtime Database (not served here): a location in the store. setValue stores a
// string, number, boolean, map or bean (its getX/isX properties) there; push makes a child with a new key.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, -1);
    }

    public DatabaseReference push() {
        List<String> child = new ArrayList<>(path);
        child.add(database.newKey());
        return new DatabaseReference(database, child);
    }

    public void setValue(Object value) {
        database.set(path, toData(value));
    }

    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> data = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                data.put(String.valueOf(entry.getKey()), toData(entry.getValue()));
            }
            return data;
        }
        try {
            // Only public getX/isX getters are read here; the real mapper also reads public fields
            // and honours annotations such as @Exclude.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                        || name.equals("getClass")) continue;
                String property;
                if (name.startsWith("get") && name.length() > 3) property = name.substring(3);
                else if (name.startsWith("is") && name.length() > 2) property = name.substring(2);
                else continue;
                property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                Object propertyValue = toData(method.invoke(value));
                if (propertyValue != null) data.put(property, propertyValue);
            }
        } catch (Exception e) {
            // Failures surface as RuntimeException here; the real database throws
            // DatabaseException.
            throw new RuntimeException("Cannot store " + value.getClass().getName(), e);
        }
        return data;
    }
}

// Stand-in for the Firebase Realtime Database (not served here): the data at a location, read back as its
// children or as an object of a class (built with its no-arg constructor and setX setters).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(child.getValue()));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
        }
        if (!(value instanceof Map) || Map.class.isAssignableFrom(type) || type == Object.class) return value;
        Map<?, ?> data = (Map<?, ?>) value;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                // Only public one-argument setters are filled here, whereas the real mapper also
                // fills public fields.
                if (!name.startsWith("set") || name.length() <= 3 || method.getParameterTypes().length != 1) continue;
                String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (data.containsKey(property)) {
                    method.invoke(object, convert(data.get(property), method.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (Exception e) {
            // Failures surface as RuntimeException here; the real database throws
            // DatabaseException.
            throw new RuntimeException("Cannot read the data as " + type.getName(), e);
        }
    }
}

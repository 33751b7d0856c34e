// Stand-in for the DynamoDB object mapper. Records are kept in memory on this machine (no
// network), by table and hash key. A record is stored as the text of its toString() and loaded
// back through its (String) constructor, so a stored object and a loaded one never share state.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DynamoDBMapper {
    private static final Map<String, String> RECORDS = new HashMap<String, String>();

    /** Stores item under its @DynamoDBHashKey value; a null key is refused. */
    public void save(Object item) {
        Object key = hashKeyOf(item);
        if (key == null) {
            throw new IllegalArgumentException("no hash key");
        }
        synchronized (RECORDS) {
            RECORDS.put(recordName(item.getClass(), key), item.toString());
        }
    }

    /** Returns the record stored under hashKey, or null when there is none. */
    public <T> T load(Class<T> clazz, Object hashKey) {
        String text;
        synchronized (RECORDS) {
            text = RECORDS.get(recordName(clazz, hashKey));
        }
        if (text == null) {
            return null;
        }
        try {
            return clazz.getConstructor(String.class).newInstance(text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String recordName(Class<?> clazz, Object key) {
        DynamoDBTable table = clazz.getAnnotation(DynamoDBTable.class);
        return (table != null ? table.tableName() : clazz.getName()) + "/" + key;
    }

    private static Object hashKeyOf(Object item) {
        for (Method method : item.getClass().getMethods()) {
            if (method.isAnnotationPresent(DynamoDBHashKey.class)) {
                try {
                    return method.invoke(item);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}

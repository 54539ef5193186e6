/*
 * Keys and values sit in two parallel lists that share each position, so every change must touch
 * both lists at the same index. Lookups scan with indexOf, which compares by equals and is linear
 * in the size. get also returns null for a stored null value.
 */
package rui.prop;

import java.util.ArrayList;
import java.util.List;

/**
 * A small map that also reads back by position, in the order the keys were first put.
 */
public class IndexedMap<K> {
    private final List<K> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void put(K key, Object value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public Object get(K key) {
        int index = keys.indexOf(key);
        return index >= 0 ? values.get(index) : null;
    }

    public void remove(K key) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            // Index is an int, so this removes by position, even when K is Integer. Later entries
            // in both lists shift down by one and stay aligned.
            keys.remove(index);
            values.remove(index);
        }
    }

    public int size() {
        return keys.size();
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }
}

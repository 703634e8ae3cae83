/*
 * Keeps keys ascending in keys[0..size), with each value at the same index in values, so get and
 * put can use binary search. append is a fast path for keys above the last one and falls back to
 * put otherwise. get treats the DELETED marker as absent, and put reuses a DELETED slot in place;
 * no method here stores DELETED. Growth asks calculateCapacity for a byte count and divides it by
 * 4 to get the number of slots.
 */
package util;

// Map from sorted int keys to objects, backed by parallel arrays

public final class IntObjectMap implements Cloneable {
	public static final Object DELETED = new Object();

	public int[] keys;
	public Object[] values;
	public int size;

	public IntObjectMap() {
		// calculateCapacity(40) returns 52 (2^6 - 12), so the map starts with 13 slots.
		int initialCapacity = calculateCapacity(40);
		keys = new int[initialCapacity / 4];
		values = new Object[initialCapacity / 4];
	}

	public final void append(int key, Object value) {
		// A key not above the current last key goes through put, which keeps the order and
		// replaces a duplicate key.
		if (size != 0 && key <= keys[size - 1]) {
			put(key, value);
			return;
		}

		if (size >= keys.length) {
			// With 13 slots full, the request is 4 * 14 = 56, which gives 116 and so 29 slots.
			int new_size = calculateCapacity(4 * (size + 1));
			int[] new_keys = new int[new_size / 4];
			Object[] new_values = new Object[new_size / 4];
			System.arraycopy(keys, 0, new_keys, 0, keys.length);
			System.arraycopy(values, 0, new_values, 0, values.length);
			keys = new_keys;
			values = new_values;
		}

		keys[size] = key;
		values[size] = value;
		size++;
	}

	@Override
	public final IntObjectMap clone() {
		try {
			IntObjectMap clone = (IntObjectMap)super.clone();
			// The arrays are cloned so the copy grows and writes independently, but the stored
			// value objects stay shared between the two maps.
			clone.keys = (int[])keys.clone();
			clone.values = (Object[])values.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public final Object get(int key, Integer default_value) {
		int i = java.util.Arrays.binarySearch(keys, 0, size, key);
		// Returns default_value both for a missing key and for a slot holding DELETED.
		return i >= 0 && values[i] != DELETED ? values[i] : default_value;
	}

	public final void put(int key, Object value) {
		int i = java.util.Arrays.binarySearch(keys, 0, size, key);
		if(i>=0) {
			values[i] = value;
		} else {
			// ~i is the insertion point, the first key above the new one. A DELETED slot there can
			// take the new key without shifting, because the key still sits between its
			// neighbours.
			i = ~i;
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			if(size >= keys.length) {
				int new_size = calculateCapacity(4 * (size + 1));
				int[] new_keys = new int[new_size/4];
				Object[] new_values = new Object[new_size/4];
				System.arraycopy(keys, 0, new_keys, 0, keys.length);
				System.arraycopy(values, 0, new_values, 0, values.length);
				keys = new_keys;
				values = new_values;
			}

			// Shifts the tail right by one slot to free index i.
			if((size - i) != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}
			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	@Override
	public final String toString() {
		if (size <= 0) 
			return "{}";

		StringBuilder builder = new StringBuilder(size * 28);
		builder.append('{');
		for (int i = 0; i < size; ++i) {
			if(i>0)
				builder.append(", ");
			builder.append(keys[i]);
			builder.append('=');
			Object value = values[i];
			// A map stored as its own value prints as "(this Map)" instead of recursing.
			if (value != this)
				builder.append(value);
			else
				builder.append("(this Map)");
		}
		return builder.append('}').toString();
	}
	

    // Smallest size of the form 2^n - 12 that holds the requested byte count
    private static int calculateCapacity(int minimumCapacity) {
        // The search starts at n = 4, so the smallest result is 4 bytes, which is one slot after
        // division by 4.
        for (int i = 4; i < 32; i++)
            if (minimumCapacity <= (1 << i) - 12)
                return (1 << i) - 12;
        return minimumCapacity;
    }

}

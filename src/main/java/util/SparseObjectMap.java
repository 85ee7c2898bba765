/*
 * Maps int keys to objects in two parallel arrays, where only the first count slots are live.
 * Slots that hold the DELETED sentinel are dropped lazily: when needsCompaction is set, size,
 * keyAt and valueAt compact first. Indices handed out therefore refer only to live entries.
 */
package util;

public final class SparseObjectMap
implements Cloneable {

	/**
	 * A private instance compared by identity, so no stored value can be mistaken for it.
	 */
	private static final Object DELETED;
	static {
		DELETED = new Object();
	}

	private boolean needsCompaction = false;
	private int[] keys;
	private Object[] values;
	private int count;

	@Override
	public final Object clone() {
		return copy();
	}

	private SparseObjectMap(byte ignored) {
		ArrayHelpers.prepare();
		keys = new int[13];
		values = new Object[13];
		count = 0;
	}

	public SparseObjectMap() {
		this((byte) 0);
	}

	/**
	 * Both arrays are cloned, so the copy's later changes do not reach this map; the stored values
	 * themselves are shared.
	 */
	private SparseObjectMap copy() {
		SparseObjectMap result = null;
		try {
			result = (SparseObjectMap) super.clone();
			result.keys = keys.clone();
			result.values = values.clone();
		} catch (CloneNotSupportedException ignored) {
			// no-op
		}
		return result;
	}

	// Moves the remaining entries over the ones marked as DELETED
	private void compact() {
		final int n = count;
		final int[] keys = this.keys;
		final Object[] values = this.values;

		int j = 0;
		for (int i = 0; i < n; i++) {
			Object v = values[i];
			if (v == DELETED) {
				continue;
			}
			if (i != j) {
				keys[j] = keys[i];
				values[j] = v;
				values[i] = null;
			}
			j++;
		}
		needsCompaction = false;
		count = j;
	}
	
	public final int size() {
		if (needsCompaction) {
			compact();
		}
		return count;
	}

	public final int keyAt(int i) {
		if (needsCompaction) {
			compact();
		}
		return keys[i];
	}

	public final Object valueAt(int i) {
		if (needsCompaction) {
			compact();
		}
		return values[i];
	}

	/**
	 * Only value references are cleared and keys stay in place; a count of zero hides them.
	 */
	public final void clear() {
		final int n = count;
		Object[] values = this.values;
		for (int i = 0; i < n; i++) {
			values[i] = null;
		}
		count = 0;
		needsCompaction = false;
	}

	@SuppressWarnings("boxing")
	@Override
	public final String toString() {
		if (this.size() <= 0) {
			return "{}";
		}
		// size() has just compacted the map, so count is exact here; 28 characters per entry only
		// sizes the initial buffer.
		StringBuilder buffer = new StringBuilder(count * 28);
		buffer.append('{');
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			int key = this.keyAt(i);
			buffer.append(key);
			buffer.append('=');
			Object value = this.valueAt(i);
			// A map that contains itself prints a placeholder instead of recursing.
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

}

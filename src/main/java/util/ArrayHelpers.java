package util;

/**
 * Array sizing helper of SparseObjectMap.
 */
final class ArrayHelpers {

	/**
	 * Called before the first arrays are made; their size is already fixed by the caller.
	 */
	static void prepare() {
	}

}

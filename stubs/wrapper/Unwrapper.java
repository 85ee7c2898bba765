package wrapper;

/**
 * Stand-in for the Play Services unwrapper of WrappedObject.
 */
public final class Unwrapper {
	public static Object unwrap(WrappedObject wrapped) {
		return wrapped.object;
	}
}

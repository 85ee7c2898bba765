package wrapper;

/**
 * Stand-in for the Play Services object wrapper that carries a view across the ads binder.
 */
public final class WrappedObject {
	final Object object;

	public WrappedObject(Object object) {
		this.object = object;
	}
}

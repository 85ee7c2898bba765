package billing;

/**
 * Stand-in for the in-app billing setup listener.
 */
public interface SetupListener {
	void onSetupFinished(IabResult result);
}

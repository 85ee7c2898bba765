package billing;

/**
 * Stand-in for the in-app billing purchase record. The stand-in store never produces one.
 */
public final class Purchase {
	public String sku;
	public String developerPayload;
}

package billing;

/**
 * Stand-in for the in-app billing (Play IAB v3 sample) result: a response code and a message.
 */
public final class IabResult {
	public final int response;
	public final String message;

	public IabResult(int response, String message) {
		this.response = response;
		String desc = IabHelper.getResponseDesc(response);
		this.message = message == null || message.trim().length() == 0 ? desc : message + " (" + desc + ")";
	}

	public final boolean isSuccess() {
		return response == 0;
	}

	public final boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public final String toString() {
		return message;
	}
}

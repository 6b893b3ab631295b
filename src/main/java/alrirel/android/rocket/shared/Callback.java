package alrirel.android.rocket.shared;

/**
 * Receives the outcome of an operation that can succeed or fail.
 */
public interface Callback<S,F> {
	/**
	 * Called with the operation's result on success.
	 */
	void onSuccess(S result);
	/**
	 * Called with the failure value when the operation fails.
	 */
	void onFailure(F failure);
	
}

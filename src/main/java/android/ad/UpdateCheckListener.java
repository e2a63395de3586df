package android.ad;

/**
 * Reports the outcome of one update check as one integer code.
 */
public interface UpdateCheckListener {
	// result: 0 a newer version, 1 up to date, 2 no network, 3 the check failed
	void onUpdateChecked(int result);
}

/*
 * Callback that receives an integer exit action code.
 */
package android.ad;

public abstract interface ExitCallback {
	public abstract void onExitAction(int action);
}

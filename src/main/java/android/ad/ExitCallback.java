package android.ad;

public abstract interface ExitCallback {
	public abstract void onResult(int paramInt);
}

package android.ad;

public interface PageSelectionListener {
	void onPageSelected(int paramInt);
}

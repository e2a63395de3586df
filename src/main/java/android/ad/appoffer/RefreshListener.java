package android.ad.appoffer;

public interface RefreshListener {

    /**
     * Called on the handler's thread each time a throttled refresh fires.
     */
    void onRefresh();
}

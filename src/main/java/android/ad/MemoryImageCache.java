/*
 * Two-level in-memory cache: up to maxSize strong entries live in an LruMap, and evicted entries
 * are kept as soft references that the garbage collector may clear. get checks the strong map
 * first, then promotes a soft entry back into it if its value is still live.
 */
package android.ad;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryImageCache {
	int maxSize = 30;
	private final HashMap lruMap;
	final ConcurrentHashMap softRefMap;

	public MemoryImageCache() {
		maxSize = 30;
		lruMap = new LruMap(this, maxSize / 2);
		softRefMap = new ConcurrentHashMap(maxSize / 2);
	}

	public final Object get(String paramString) {
		Object localObject = null;
		synchronized (lruMap) {
			localObject = lruMap.get(paramString);

			if (localObject != null) {
				lruMap.remove(paramString);// 先删除
				lruMap.put(paramString, localObject);// 再加入LinkedHashMap的顶部
				return localObject;
			}
		}

		// A soft entry is removed once it is looked up, whether its value was still live and
		// promoted back or had already been cleared.
		SoftReference localSoftReference = (SoftReference) softRefMap.get(paramString);
		if (localSoftReference != null) {
			localObject = localSoftReference.get();
			if (localObject != null) {
				put(paramString, localObject);
			}
			softRefMap.remove(paramString);
		}

		return localObject;
	}

	public final Object put(String paramString, Object paramObject) {
		synchronized (lruMap) {
			lruMap.remove(paramString);
			return lruMap.put(paramString, paramObject);
		}
	}

	public final void clear() {
		softRefMap.clear();
		synchronized (lruMap) {
			lruMap.clear();
		}
		System.gc();
	}
}

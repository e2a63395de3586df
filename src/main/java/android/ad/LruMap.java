/*
 * Access-ordered LinkedHashMap for MemoryImageCache. Once it holds more than the owner's maxSize
 * entries, it evicts the least recently used entry and moves the value into the owner's
 * soft-reference map instead of dropping it.
 */
package android.ad;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {
	final MemoryImageCache owner;

	LruMap(MemoryImageCache paramMemoryImageCache, int paramInt) {
		super(paramInt, 0.75F, true);
		owner = paramMemoryImageCache;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry paramEntry) {
		if (size() > owner.maxSize) {
			owner.softRefMap.put(paramEntry.getKey(), new SoftReference(paramEntry.getValue()));
			return true;
		}
		return false;
	}
}

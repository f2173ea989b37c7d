/*
 * Immutable cache key built from a key string, a fetcher, an optional transformation, an optional
 * parent key and an optional extra string, plus a payload carried along. The constructor computes
 * the hash once, and hashCode and equals both rely on it. The payload takes part in neither, so
 * two keys that differ only in payload are equal.
 */
package app.media;

import android.os.SystemClock;

import java.util.Locale;

public final class CacheKey implements CacheKey2 {
  public final DeferState fetcher;
  
  public final CacheKey2 parent;
  
  public final Object payload;
  
  public final String extra;
  
  public final int hash;
  
  public final String key;
  
  public final CacheKey3 transformation;
  
  public CacheKey(String paramString1, DeferState parambmpRequestCaller, CacheKey3 paramTransformation, CacheKey2 paramParent, String paramString2, Object paramObject) {
    if (paramString1 != null) {
      this.key = paramString1;
      this.fetcher = parambmpRequestCaller;
      this.transformation = paramTransformation;
      this.parent = paramParent;
      this.extra = paramString2;
      // The field hashes are folded together with factor 31, with a fixed 0 in the second slot,
      // and fetcher must be non-null here. Example: key hash 1, fetcher hash 2 and the rest null
      // give 916192414; larger values wrap silently on int overflow.
      this.hash = (((((Integer.valueOf(paramString1.hashCode()).hashCode() + 31) * 31 + Integer.valueOf(0).hashCode()) * 31 + Integer.valueOf(parambmpRequestCaller.hashCode()).hashCode()) * 31 + ((paramTransformation == null) ? 0 : paramTransformation.hashCode())) * 31 + ((paramParent == null) ? 0 : paramParent.hashCode())) * 31 + ((paramString2 != null) ? paramString2.hashCode() : 0);
      this.payload = paramObject;
      SystemClock.elapsedRealtime();
      return;
    } 
    throw new NullPointerException();
  }
  
  @Override
  public final String toKeyString() {
    return this.key;
  }
  
  @Override
  public final boolean equals(Object paramObject) {
    boolean bool = paramObject instanceof CacheKey;
    boolean bool1 = false;
    if (!bool)
      return false; 
    // Comparing the precomputed hash first rejects most unequal keys before any field is compared.
    if (this.hash != ((CacheKey)paramObject).hash)
      return false; 
    if (!this.key.equals(((CacheKey)paramObject).key))
      return false; 
    if (!ObjectHelper.equal(null, null))
      return false; 
    if (!ObjectHelper.equal(this.fetcher, ((CacheKey)paramObject).fetcher))
      return false; 
    if (!ObjectHelper.equal(this.transformation, ((CacheKey)paramObject).transformation))
      return false; 
    if (!ObjectHelper.equal(this.parent, ((CacheKey)paramObject).parent))
      return false; 
    if (ObjectHelper.equal(this.extra, ((CacheKey)paramObject).extra))
      bool1 = true; 
    return bool1;
  }
  
  @Override
  public final int hashCode() {
    return this.hash;
  }
  
  @Override
  public final String toString() {
    // A null Locale means no localization is applied; the second slot always prints null.
    return String.format((Locale)null, "%s_%s_%s_%s_%s_%s_%d", new Object[] { this.key, null, this.fetcher, this.transformation, this.parent, this.extra, Integer.valueOf(this.hash) });
  }
}

package app.io;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An {@link ArrayMap} that caches its hash code and clears the cache whenever the map is changed.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public final class CachedHashMap<K, V> extends ArrayMap<K, V> {

  /**
   * Zero means "not computed". A map whose real hash is 0 is simply recomputed on every call,
   * which is still correct.
   */
  private int cachedHash;

  @Override
  public void clear() {
    this.cachedHash = 0;
    super.clear();
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
    this.cachedHash = 0;
    super.putAll(array);
  }

  @Override
  public int hashCode() {
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }

  @Override
  public V removeAt(int index) {
    this.cachedHash = 0;
    return super.removeAt(index);
  }

  @Override
  public V setValueAt(int index, V value) {
    this.cachedHash = 0;
    return super.setValueAt(index, value);
  }

  /**
   * Every mutating override clears the cache before delegating. Any new mutating path must do the
   * same, or hashCode returns a stale value.
   */
  @Override
  public V put(K key, V value) {
    this.cachedHash = 0;
    return super.put(key, value);
  }
}

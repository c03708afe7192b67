/*
 * Compares and hashes a pair of classes plus an optional third, and one mutable instance can be
 * reset with setClasses and reused as a lookup key. equals requires first and second to be
 * non-null and equal, and compares third with null allowed on both sides. hashCode combines the
 * three with factor 31 and uses 0 for a null third.
 */
package app.io;

/**
 * A key made of two classes and an optional third class.
 */
public class MultiClassKey {

  private Class first;
  private Class second;
  private Class third;

  /**
   * Creates an empty key; its classes are set with {@link #setClasses}.
   */
  public MultiClassKey() {  }

  public MultiClassKey(Class first, Class second, Class third) {
    this.setClasses(first, second, third);
  }

  public void setClasses(Class first, Class second, Class third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj != null && this.getClass() == obj.getClass()) {
      MultiClassKey other = (MultiClassKey)obj;
      if (!this.first.equals(other.first)) {
        return false;
      } else if (!this.second.equals(other.second)) {
        return false;
      } else {
        if (!com.bumptech.glide.util.Util.bothNullOrEqual(this.third, other.third)) {
          return false;
        }

        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int result = this.first.hashCode();
    result = result * 31 + this.second.hashCode();
    // Multiplies before the third hash is added, so a null third gives (h1 * 31 + h2) * 31.
    result = result * 31;
    Class thirdClass = this.third;
    result += thirdClass != null ? thirdClass.hashCode() : 0;
    return result;
  }

  @Override
  public String toString() {
    // The third class is left out of this text.
    return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
  }
}

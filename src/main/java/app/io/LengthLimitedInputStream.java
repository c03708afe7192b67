/*
 * Wraps a stream and throws an IOException when it reports end of stream before expectedLength
 * bytes have been counted. Every read path passes its result through checkCount, which adds
 * non-negative counts to bytesRead and checks only at the -1 end marker. For example, with length
 * 10 and a source that ends after 6 bytes, the next read gets -1 and throws with expected 10 and
 * read 6.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An {@link InputStream} wrapper that fails when the wrapped stream ends before the expected
 * number of bytes has been read.
 */
public final class LengthLimitedInputStream extends FilterInputStream {

  private final long expectedLength;

  private int bytesRead;

  public static InputStream wrap(InputStream other, long length) {
    return new LengthLimitedInputStream(other, length);
  }

  private LengthLimitedInputStream(InputStream other, long length) {
    super(other);
    this.expectedLength = length;
  }

  private int checkCount(int count) throws java.io.IOException {
    if (count >= 0) {
      bytesRead += count;
    } else if (expectedLength - bytesRead > 0) {
      throw new java.io.IOException("Failed to read all expected data"
          + ", expected: " + expectedLength
          + ", but read: " + bytesRead
      );
    }
    return count;
  }

  @Override
  public synchronized int available() throws java.io.IOException {
    // Returns the larger of the bytes still expected and what the wrapped stream reports.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws java.io.IOException {
    int value = super.read();
    // Maps the single-byte result to a count of 1 or -1, so checkCount sees end of stream the same
    // way as bulk reads.
    checkCount(value >= 0 ? 1 : -1);
    return value;
  }

  @Override
  public int read(byte[] buffer) throws java.io.IOException {
    return read(buffer, 0 /*byteOffset*/, buffer.length /*byteCount*/);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws java.io.IOException {
    return checkCount(super.read(buffer, byteOffset, byteCount));
  }
}

package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A recyclable {@link InputStream} that wraps another stream and passes through all method calls.
 * {@code IOExceptions} thrown while reading or skipping are stored and can be read via
 * {@link #getException()}.
 * <p>
 * After the stream is read, {@link #release} should be called; it clears the reference to the
 * wrapped stream and the stored {@code IOException}, and adds the stream to a pool from which
 * {@link #obtain} takes it again.
 * </p>
 */
public final class RecyclableInputStream extends InputStream {
  /**
   * One pool shared by all threads. Every poll and offer synchronizes on it.
   */
  private static final Queue POOL = com.bumptech.glide.util.Util.createQueue(0);

  private InputStream stream;
  private IOException exception;

  public static RecyclableInputStream obtain(InputStream stream) {
    RecyclableInputStream result;

    // Only the poll is locked. The stream is bound afterwards, on an instance no other thread
    // holds.
    synchronized (POOL) {
      result = (RecyclableInputStream)POOL.poll();
    }

    if (result == null) {
      result = new RecyclableInputStream();
    }

    result.setStream(stream);
    return result;
  }

  RecyclableInputStream() {
  }

  /**
   * The last IOException from read or skip. It is null on fresh instances and after release, but
   * obtain does not reset it.
   */
  public IOException getException() {
    return this.exception;
  }

  @Override
  public int available() throws IOException {
    return this.stream.available();
  }

  /**
   * Closes the wrapped stream only. Returning this wrapper to the pool is a separate release call.
   */
  @Override
  public void close() throws IOException {
    this.stream.close();
  }

  void setStream(InputStream stream) {
    this.stream = stream;
  }

  @Override
  public void mark(int readLimit) {
    this.stream.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return this.stream.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return this.stream.read();
    } catch (IOException e) {
      // Stored before rethrowing, so a caller that swallows the exception can still inspect it
      // later.
      this.exception = e;
      throw e;
    }
  }

  /**
   * References are cleared before pooling so the pool holds no wrapped stream. After release this
   * instance must not be used until obtain hands it out again.
   */
  public void release() {
    this.exception = null;
    this.stream = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    this.stream.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return this.stream.skip(byteCount);
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    int count;
    try {
      count = this.stream.read(buffer);
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }

    return count;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int count;
    try {
      count = this.stream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }

    return count;
  }
}

package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Limits the bytes that can be read or skipped after {@link #mark(int)} to the given read limit,
 * until {@link #reset()} is called.
 *
 * @see InputStream#mark(int)
 * @see InputStream#reset()
 */
public class MarkLimitInputStream extends FilterInputStream {

  /**
   * Sentinel meaning no active mark, so no limit applies.
   */
  private static final int UNSET = Integer.MIN_VALUE;
  private int markLimit;

  /** Returns the number of bytes that may be taken, or -1 when the mark limit is used up. */
  private long clampToLimit(long byteCount) {
    // With the budget used up, reads report end of stream and skip reports 0 until reset or a new
    // mark.
    if (markLimit == 0) {
      return -1;
    }
    // Example: with 10 bytes left and 25 requested, only 10 are taken.
    return markLimit != UNSET && byteCount > markLimit ? markLimit : byteCount;
  }

  private void decrementRemaining(long bytesRead) {
    // An end-of-stream result of -1 leaves the remaining budget unchanged.
    if (markLimit != UNSET && bytesRead != -1) {
      markLimit -= bytesRead;
    }
  }

  public MarkLimitInputStream(InputStream in) {
    super(in);
    markLimit = UNSET;
  }

  @Override
  public int available() throws IOException {
    return markLimit == UNSET ? super.available() : Math.min(markLimit, super.available());
  }

  /**
   * Marks the current position in this stream.
   * A subsequent call to the {@code reset} method repositions this stream at the last marked
   * position so that subsequent reads re-read the same bytes.
   * <p>
   * The {@code readlimit} arguments tells this input stream to
   * allow that many bytes to be read before the mark position gets
   * invalidated.
   * </p>
   *
   * @param readLimit the maximum limit of bytes that
   *                  can be read before the mark position becomes
   *                  invalid.
   * @see InputStream#mark(int)
   */
  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    // A new mark replaces whatever budget was left from the previous one.
    markLimit = readLimit;
  }

  @Override
  public int read() throws IOException {
    if (clampToLimit(1) == -1) {
      return -1;
    }

    int value = super.read();

    decrementRemaining(1);
    return value;
  }

  /**
   * Repositions this stream to the position at the time the {@code mark} method was last called on this input stream.
   *
   * @see #mark
   * @see InputStream#reset()
   */
  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // After reset no limit applies until the next mark.
    markLimit = UNSET;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long toSkip = clampToLimit(byteCount);
    if (toSkip == -1) {
      return 0;
    }

    // The wrapped skip may skip fewer bytes; only the actual count is deducted.
    long skipped = super.skip(toSkip);
    decrementRemaining(skipped);
    return skipped;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // The cast cannot truncate, because the result is either -1 or no larger than byteCount.
    int toRead = (int) clampToLimit(byteCount);

    if (toRead == -1) {
      return -1;
    }

    int read = super.read(buffer, byteOffset, toRead);
    decrementRemaining(read);
    return read;
  }
}

/*
 * Unit tests for io helpers: a stream that insists on an exact length, a stream that caps reads
 * after mark until reset, a pooled stream wrapper, a map that caches its hash code, and a lookup
 * key of three classes.
 */
package app.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;

public class StreamsAndKeysTest {

    /**
     * Counts bytes with single-byte reads until end of stream, so every check goes through read()
     * one byte at a time.
     */
    private static int drain(InputStream in) throws IOException {
        int n = 0;
        while (in.read() != -1) n++;
        return n;
    }

    @Test
    public void lengthLimitedStreamFailsWhenShortAndEndsNormallyWhenFull() throws IOException {
        assertEquals(4, drain(LengthLimitedInputStream.wrap(new ByteArrayInputStream(new byte[4]), 4)));
        InputStream shortStream = LengthLimitedInputStream.wrap(new ByteArrayInputStream(new byte[3]), 4);
        // Only three of the four promised bytes exist, so hitting end early throws, and the
        // message carries both counts.
        IOException e = assertThrows(IOException.class, () -> drain(shortStream));
        assertTrue(e.getMessage().contains("expected: 4, but read: 3"));
    }

    @Test
    public void markLimitStreamStopsAtTheLimitUntilReset() throws IOException {
        MarkLimitInputStream in = new MarkLimitInputStream(new ByteArrayInputStream(new byte[10]));
        in.mark(3);
        // Asking for 8 bytes after mark(3) yields only 3; after that read gives -1 and skip gives
        // 0, as if the stream had ended.
        assertEquals(3, in.read(new byte[8], 0, 8));
        assertEquals(-1, in.read());
        assertEquals(0, in.skip(5));
        // Reset rewinds to the mark and lifts the cap, so all 10 bytes can be read again.
        in.reset();
        assertEquals(10, drain(in));
    }

    @Test
    public void recyclableStreamIsReusedAndKeepsTheLastIOException() throws IOException {
        IOException failure = new IOException("broken");
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        };
        RecyclableInputStream first = RecyclableInputStream.obtain(broken);
        assertThrows(IOException.class, first::read);
        assertSame(failure, first.getException());
        // Release puts the wrapper back in the pool; the next obtain hands out the same object
        // bound to the new stream, with the stored exception cleared.
        first.release();
        RecyclableInputStream second = RecyclableInputStream.obtain(new ByteArrayInputStream(new byte[2]));
        assertSame(first, second);
        assertNull(second.getException());
        assertEquals(2, drain(second));
    }

    @Test
    public void cachedHashMapRecomputesItsHashAfterEveryKindOfChange() {
        CachedHashMap<String, Integer> map = new CachedHashMap<>();
        map.put("a", 1);
        int before = map.hashCode();
        map.put("b", 2);
        assertNotEquals(before, map.hashCode());
        int two = map.hashCode();
        map.setValueAt(1, 5);
        assertNotEquals(two, map.hashCode());
        int changed = map.hashCode();
        map.removeAt(1);
        assertNotEquals(changed, map.hashCode());
        CachedHashMap<String, Integer> other = new CachedHashMap<>();
        other.put("z", 9);
        int one = map.hashCode();
        // The cast picks the putAll overload that takes a SimpleArrayMap, so that path's hash
        // invalidation is tested as well.
        map.putAll((androidx.collection.SimpleArrayMap<String, Integer>) other);
        assertNotEquals(one, map.hashCode());
        map.clear();
        // After clear, the cached hash has to match an empty map's value of 0.
        assertEquals(0, map.hashCode());
    }

    @Test
    public void multiClassKeyComparesTheThirdClassOnlyWhenGiven() {
        assertEquals(new MultiClassKey(String.class, Integer.class, null),
                new MultiClassKey(String.class, Integer.class, null));
        assertEquals(new MultiClassKey(String.class, Integer.class, Long.class).hashCode(),
                new MultiClassKey(String.class, Integer.class, Long.class).hashCode());
        // A key with a third class does not equal one that has null in that place.
        assertNotEquals(new MultiClassKey(String.class, Integer.class, Long.class),
                new MultiClassKey(String.class, Integer.class, null));
        MultiClassKey key = new MultiClassKey();
        key.setClasses(String.class, Integer.class, Long.class);
        // A key built empty and filled through setClasses compares its third class like a
        // constructed key does: Long against Short differs.
        assertNotEquals(new MultiClassKey(String.class, Integer.class, Short.class), key);
    }
}

/*
 * Checks that each AdCode built becomes the current one, and that a code with no separators throws
 * ArrayIndexOutOfBoundsException without replacing it.
 */
package app.ads2;

import static org.junit.Assert.*;

import org.junit.Test;

public class AdCodeTest {

    @Test
    public void theLastCodeBuiltIsTheCurrentOneAndACodeWithoutHashThrows() {
        new AdCode("google#unit-1#true@google#unit-2#true");
        new AdCode("google#unit-3#true");
        assertEquals("google#unit-3#true", AdCode.Companion.getCurrentAdCode());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new AdCode("no-separators"));
        assertEquals("google#unit-3#true", AdCode.Companion.getCurrentAdCode());
    }
}

package app.common.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** The live video's error dialog shows a code it cannot read as it came: parseIntSafe answers 0, never throws. */
class NumberParserTest {
    @Test
    fun unreadableNumbersAreZero() {
        // Overflow, hex, a leading space and trailing letters all count as unreadable.
        for (bad in listOf(null, "", "12a", "0x1F", " 7", "99999999999")) {
            assertEquals(bad, 0, NumberParser.parseIntSafe(bad))
        }
        // A minus sign is kept.
        assertEquals(-1201, NumberParser.parseIntSafe("-1201"))
    }
}

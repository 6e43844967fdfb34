/*
 * Checks that toMd5Str keeps the leading zero hex digits of the digest, giving all 32 characters.
 */
package com.prinetra.common_work.kExt

import org.junit.Assert.assertEquals
import org.junit.Test

class CommonExtTest {
    @Test
    fun md5KeepsTheLeadingZerosOfTheDigest() {
        assertEquals("0034e0923cc38887a57bd7b1d4f953df", "abc18".toMd5Str())
    }
}

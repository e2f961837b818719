package app.network

import org.junit.Assert.assertEquals
import org.junit.Test

class SkipPrefixComparatorTest {

    private val comparator = SkipPrefixComparator()

    @Test
    fun theFirstFourCharactersAreIgnored() {
        assertEquals(0, comparator.compare("abcdX", "wxyzX"))
        assertEquals(-1, comparator.compare("zzzzA", "aaaaB"))
        assertEquals(1, comparator.compare("aaaaB", "zzzzA"))
    }

    @Test
    fun aShorterStringSortsFirstWhenTheRestMatches() {
        assertEquals(-1, comparator.compare("ab", "abc"))
        assertEquals(1, comparator.compare("abcdXY", "abcdX"))
    }
}

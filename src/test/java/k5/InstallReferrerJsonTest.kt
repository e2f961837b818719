/*
 * Checks that DispatcherProvider.parseInstallReferrer turns an install-referrer JSON answer into
 * li.InstallReferrerData. One test gives every key and expects each value in its place. The other
 * gives two keys and expects absent or JSON-null values to come back null, and flags to come back
 * false.
 */
package k5

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstallReferrerJsonTest {

    @Test
    fun completeAnswerFillsEveryField() {
        // The JSON numbers are small integers, yet the expected record holds 12345L, 67890L, 7L
        // and 111L, so the parser must give them as Long.
        val data = DispatcherProvider.parseInstallReferrer(
            """{"referrer_id":"r1","referrer":"utm_source=a","view_id":"v1","package_name":"p",
               "utm_source":"s","utm_medium":"m","utm_campaign":"c","utm_group":"g","utm_banner":"b",
               "utm_content":"ct","utm_term":"t","click_timestamp":12345,"install_begin_timestamp":67890,
               "app_version_code":7,"app_install_time":111,"is_first_launch":true,"is_updated":true}"""
        )

        // The whole record is compared by equality, so the positional values must line up with its
        // fields: "r1" is referrerId, "utm_source=a" is referrer, and the two trailing trues are
        // the first-launch and updated flags.
        assertEquals(
            li.InstallReferrerData("r1", "utm_source=a", "v1", "p", "s", "m", "c", "g", "b", "ct", "t",
                12345L, 67890L, 7L, 111L, true, true),
            data,
        )
    }

    @Test
    fun missingAndNullFieldsGiveNullAndFalse() {
        // referrer is sent as JSON null and referrer_id is left out, and both must read back the
        // same way; click_timestamp 5 must come back as 5L.
        val data = DispatcherProvider.parseInstallReferrer("""{"referrer":null,"click_timestamp":5}""")

        assertNull(data.referrer)
        assertNull(data.referrerId)
        assertNull(data.installBeginTimestampMillis)
        assertEquals(5L, data.clickTimestampMillis)
        // A missing is_first_launch gives false, not an error or null.
        assertFalse(data.isFirstLaunch)
    }
}

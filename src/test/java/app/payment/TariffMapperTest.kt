package app.payment

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite

/** A subscription's tariffs become its price labels, in order; the empty tariff is dropped. */
@RunWith(RobolectricTestRunner::class)
class TariffMapperTest {
    @Test
    fun tariffsBecomePriceLabels() {
        val monthly = object : SubscriptionInterval {}
        val mapper = TariffMapper(MoneyFormatter(), CrashReporter(TracerCrashReportLite(TracerLite(RuntimeEnvironment.getApplication(), "pay"))))
        val labels = mapper.mapTariffs(arrayListOf(
            PromoTariff(TariffAmount(4950), monthly), DefaultPaymentListener.INSTANCE,
            SubscriptionTariff(TariffAmount(0), monthly), StandardTariff(TariffAmount(19900), monthly),
        ))
        assertEquals(listOf(Promo("49.50 ₽", monthly), SubscriptionStart("0 ₽", monthly), StandardPromo("199 ₽", monthly)), labels)
    }
}

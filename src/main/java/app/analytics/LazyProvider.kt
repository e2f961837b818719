/*
 * Builds or fetches one value per id from the object passed as closure: a tracer client, SDK
 * metadata, stored events, an endpoint URL, a config flag, a database handle, version data and
 * payment fragments. Each branch casts closure to the type it expects, so a caller must pair each
 * id with a matching object or the cast throws ClassCastException. Nothing is cached here: each
 * invoke() call runs the branch again, side effects included.
 */
package app.analytics

import li.InstallReferrerData
import app.cache.FileStore
import app.events.FsaEventRepository
import app.events.VkrEventHolder
import app.receivers.ReferrerRepositoryBuilder
import analytics.ChannelDrainer
import persistence.StoreAdapter
import analytics.DatabaseHelper
import java.net.URL
import java.math.BigInteger
import analytics.VersionName
import analytics.AppContextHolder
import app.versions.VersionParts
import app.payment.CatalogBuilder
import app.packages.PackageInfos
import app.country.CountryHolder
import core.FailureResult
import core.ResultUtils
import app.events.ClientProvider
import app.tracer.TracerClient
import app.push.completion.ReviewClient
import app.referrer.ReferrerAppInfo
import app.text.TextUtils
import app.push.completion.FlowUtils
import app.payment.PaymentMethodsFragment
import app.payment.PurchaseWithSbpFragment
import app.payment.StatusFragment
import app.payment.SubscriptionFragment
import app.payment.SubscriptionUpdateFragment
import app.payment.WebPaymentFragment
import analytics.AnalyticsPipeline as DrainHolder

// Each id selects one lazily computed value bound to closure
internal class LazyProvider(val id: Int, val closure: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when(this.id) {
            0 -> {
                val holder = closure as ConfigHolder
                val instance = holder.context
                val key = holder.key
                val clientId = instance.packageName

                // The agent joins a fixed SDK prefix, the key, the package name and the system
                // http.agent property. When that property is unset, the hard-coded Dalvik-style
                // fallback is used, so the string is never null.
                val agent = "TracerSDK/1.4.0 Lib/" + key + " App/" + clientId + " " + System.getProperty("http.agent", "Dalvik/Unknown (Linux; U; Android Unknown; Device Unknown Build/Unknown)")

                return TracerClient(instance, agent!!)
            }
            3 -> {
              val closure = closure as ReviewClient
              val instance = closure.dependencies
              val clazz = instance.config
              // sdkType comes from the entry registered under FlowUtils.appInfoKey, and the cast
              // fails if that entry is not a ReferrerAppInfo.
              val appInfo = TextUtils.resolve(FlowUtils.appInfoKey).value as ReferrerAppInfo
              val sdkType = appInfo.type
              val keys = arrayOfNulls<Pair<String, String>>(3)
              val string = "sdkName"
              keys[0] = Pair(string, "ru.rustore.sdk:review")

              val s1 = "sdkType"
              keys[1] = Pair(s1,sdkType)

              val s2 = "sdkVersion"
              keys[2] = Pair(s2,"10.5.1")

              // All three slots are filled above, so requireNoNulls passes and the map holds
              // exactly sdkName, sdkType and sdkVersion.
              return mapOf(*keys.requireNoNulls())
            }
            4 -> {
                val o = closure as CountryHolder
                val countryId = o.info.countryId
                return countryId
              }
            6 -> {
                val dv = closure as VkrEventHolder
                return dv.eventStore.readSingleEvent()
            }
            7 -> {
                val closure = closure as FsaEventRepository
                val queue = closure.eventQueue

                // The read holds queue.lock, so it does not overlap other code that locks the same
                // object; an empty queue gives null.
                return synchronized(queue.lock) {
                    queue.readQueue().firstOrNull()
                }
            }
            8 -> {
                val instance = closure as ReferrerRepositoryBuilder
                val constants = instance.constants
                // The referrer.vkr.url system property can override the endpoint; a malformed
                // value makes the URL constructor throw MalformedURLException.
                return URL(System.getProperty("referrer.vkr.url", "https://api-m.rustore.ru/user-event-handler/v1/install_referer_event"))
            }
            9 -> {
                val instance = closure as ClientProvider
                val context = instance.context

                val clientId = false
                val o: Any = try {
                    // A missing metaData bundle or a missing key both read as false, and an
                    // exception from the package manager is caught and wrapped in FailureResult.
                    context.packageManager.getApplicationInfo(context.packageName, 128).metaData?.getBoolean("ru.rustore.sdk.install.referrer.ENABLE_VKR_ANALYTICS", false) ?: false
                } catch (e: Throwable) {
                    FailureResult(e)
                }
                // When ResultUtils.getError reports an error the flag falls back to false;
                // otherwise the Boolean that was read is returned.
                return if (ResultUtils.getError(o) != null) clientId else o as Boolean
            }
            10 -> {
              // The closure is returned as it is, and here, unlike the other branches, it may be
              // null.
              val metadata = closure as InstallReferrerData?
              return metadata
            }
            11 -> {
              val holder = closure as StoreAdapter

              val context = holder.value
              val helper = context as DatabaseHelper
              val db = helper.getWritableDatabase()

              // Write-ahead logging is switched on before the connection is returned, each time
              // this id is invoked.
              db.enableWriteAheadLogging()
              return db
            }
            12 -> {
                val dv = closure as AppContextHolder
                val instance = dv.context
                val o: Any = try {
                    // A null context, a failed package lookup or a null versionName all throw here
                    // and end up as FailureResult.
                    val info = PackageInfos.getPackageInfo(instance!!.packageManager, instance.packageName)
                    VersionName(requireNotNull(info.versionName))
                } catch (e: Throwable) {
                    FailureResult(e)
                }
                val name = (if (o is FailureResult) null else o as VersionName)?.value
                // The result is therefore a VersionName or null, never an exception; for example,
                // a package with no versionName gives null.
                return if (name != null) VersionName(name) else null
            }
            13 -> {
                val holder = closure as DrainHolder
                val instance = holder.drainer as ChannelDrainer
                // The drain runs on every call and the branch returns Unit; the holder's drainer
                // must be a ChannelDrainer.
                instance.drain()
                return Unit
            }
            14 -> {
                val o = closure as VersionParts
                // Packs the three parts into one number, 32 bits apart
                val output = (BigInteger.valueOf(o.major.toLong())).shiftLeft(32)
                // Example: major 1, minor 2, patch 3 gives 1 shl 32, then or 2 and shl 32 gives
                // 2^64 + 2^33, then or 3 gives 18446744082299486211.
                val output2 = output.or(BigInteger.valueOf(o.minor.toLong())).shiftLeft(32)
                                     .or(BigInteger.valueOf(o.patch.toLong()))
                return output2
            }
            17 -> {
                val dv = closure as CatalogBuilder
                val result = mutableMapOf<String, String>()

                val s1 = CatalogBuilder.normalizeUrl("https://api-m.rustore.ru/product-catalog-gateway/")
                val s2 = CatalogBuilder.normalizeUrl("https://api.rustore.ru/product-catalog-gateway/")

                // A pair is added only when both URLs normalize to non-null and differ, so the map
                // ends with zero, one or two entries.
                if (s1 != null && s2 != null && !s1.equals(s2)) {
                    result.put(s1, s2)
                }

                val s1a = CatalogBuilder.normalizeUrl("https://api-m.rustore.ru/")
                val s2a = CatalogBuilder.normalizeUrl("https://api.rustore.ru/")

                if (s1a != null && s2a != null && !s1a.equals(s2a)) {
                    result.put(s1a, s2a)
                }

                // toMap returns a separate read-only copy, so callers cannot change the map that
                // was built.
                return result.toMap()
            }
            // The parked ids (1, 5, 22, 23) wait in src/pending/java/app/analytics/LazyProvider.kt until their
            // classes exist; until then they fall to else.
            // Fragment ids come in pairs. The first returns the fragment itself. The next expects
            // a LazyProvider wrapping that fragment and returns its create().
            15 -> {
                val instance = closure as WebPaymentFragment
                return instance
            }

            // Expects a LazyProvider, such as one built with id 15, whose closure is a
            // WebPaymentFragment; any other closure throws ClassCastException.
            16 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as WebPaymentFragment
                return instance.create()
            }

            18 -> {
                val instance = closure as PaymentMethodsFragment
                return instance
              }

            19 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as PaymentMethodsFragment
                return instance.create()
            }

            20 -> {
                val instance = closure as SubscriptionFragment
                return instance
            }

            21 -> {
              val obj = closure as LazyProvider
              val closure = obj.closure
              val instance = closure as SubscriptionFragment
              return instance.create()
            }

            24 -> {
                val instance = closure as PurchaseWithSbpFragment
                return instance
              }

            25 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as PurchaseWithSbpFragment
                return instance.create()
              }

            26 -> {
                val instance = closure as StatusFragment
                return instance
            }

            27 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as StatusFragment
                return instance.create()
            }

            28 -> {
              val instance = closure as SubscriptionUpdateFragment
              return instance
            }

            else -> {
              // Every id without its own branch lands here, including 2, negative ids and ids from
              // 29 up, and is treated as the create step for a SubscriptionUpdateFragment. A
              // closure that is not a LazyProvider wrapping one throws ClassCastException.
              val obj = closure as LazyProvider
              val closure = obj.closure
              val instance = closure as SubscriptionUpdateFragment
              return instance.create()
            }
        }
    }
}

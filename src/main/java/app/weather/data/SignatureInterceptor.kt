package app.weather.data

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar

/**
 * Adds the `k` request signature and the `u` app id query parameters to every request.
 * The signature is the hex digest of a key built from the current day, month and
 * two-digit year followed by a fixed salt.
 */
class SignatureInterceptor : Interceptor {
    /**
     * Tag for the URL log line below.
     */
    private val TAG = SignatureInterceptor::class.simpleName
    private val keyParam: String = "k"
    private val appIdParam: String = "u"
    private val dayFactor: Int = 2
    private val monthFactor: Int = 300
    private val yearFactor: Int = 170000
    private val digestAlgorithm: String = "MD5"

    /**
     * Every request passes through here, so each one carries both parameters and a signature
     * recomputed at send time.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request()
        val url = builder.url.newBuilder()
                .addQueryParameter(keyParam, buildSignature())
                .addQueryParameter(appIdParam, "YOUR_APP_ID")
                .build()

        // The logged URL includes the signature and app id.
        Timber.tag(TAG.toString()).d(url.toString())

        return chain.proceed(builder.newBuilder().url(url).build())
    }

    /**
     * Signature changes at local midnight, because Calendar.getInstance() uses the device's
     * default time zone.
     */
    private fun buildSignature(): String {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so add one to get 1 to 12.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR) % 100

        // Example for 5 March 2024: 2*5 + 300*3 + 170000*24 = 10 + 900 + 4080000 = 4080910. The
        // maximum (year 99) is under 17 million, so it fits in an Int.
        val dailyMonthlyYearlySignature = dayFactor * day + monthFactor * month + yearFactor * year
        val rawKey = "${dailyMonthlyYearlySignature}YOUR_SIGNATURE_SALT"

        return try {
            val bytes = rawKey.toByteArray(Charsets.UTF_8)
            val digest = MessageDigest.getInstance(digestAlgorithm).digest(bytes)
            WeatherIconMapper.toHex(digest)
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e)
            throw IllegalArgumentException(e)
        }

    }
}

/*
 * Wraps the system LocationManager to answer whether location is on and to fetch one current fix.
 * getCurrentLocation builds a Criteria, picks the best enabled provider for it and requests a
 * single update. It suspends until the listener fires, or returns null at once when no provider
 * qualifies. Cancelling the coroutine unregisters the listener. The class checks no permission
 * itself; the MissingPermission warning is suppressed.
 */
package app.module.weatherlocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@SuppressLint("MissingPermission")
open class LocationProvider(private val context: Context) {
    
    /**
     * Obtained once at construction and used by every method.
     */
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    init {
        // 创建 Geocoder 实例，但不保留
        Geocoder(context, Locale.getDefault())
    }
    
    /**
     * 创建位置查询条件
     */
    fun createCriteria(): Criteria {
        // getBestProvider ranks providers with these settings: fine accuracy, low power, and no
        // altitude or bearing.
        return Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            isAltitudeRequired = false
            isBearingRequired = false
            isCostAllowed = true
            powerRequirement = Criteria.POWER_LOW
        }
    }
    
    /**
     * 检查位置服务是否启用
     */
    fun isLocationEnabled(): Boolean {
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // True when either provider is on. For example, GPS off and network on gives true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || networkEnabled
    }

    /**
     * 通过最佳可用提供者的单次更新获取当前位置
     */
    suspend fun getCurrentLocation(): Location? = suspendCancellableCoroutine { continuation ->
        val criteria = createCriteria()
        // Passing true limits the choice to enabled providers. The result is null when none is
        // enabled.
        val provider = locationManager.getBestProvider(criteria, true)

        val listener = object : SingleUpdateListener() {
            override fun onLocationChanged(location: Location) {
                // Unregisters before resuming, so the manager holds no reference once the fix
                // arrives.
                locationManager.removeUpdates(this)
                continuation.resume(location)
            }
        }

        // A null Looper makes the callback run on the calling thread's looper, so the calling
        // thread must have one.
        if (provider != null) {
            // When no provider is found no request is made, and the coroutine resumes with
            // null.
            locationManager.requestSingleUpdate(provider, listener, null)
        } else {
            continuation.resume(null)
        }
        // Runs only if the coroutine is cancelled while waiting, and drops the pending request.
        continuation.invokeOnCancellation {
            locationManager.removeUpdates(listener)
        }
    }

    /**
     * Listener base with empty provider and status callbacks.
     */
    protected abstract class SingleUpdateListener : LocationListener {
        /**
         * Empty overrides leave subclasses to implement only onLocationChanged.
         */
        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }
}

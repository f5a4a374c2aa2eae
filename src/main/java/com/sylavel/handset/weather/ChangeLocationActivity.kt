/*
 * An Android screen where the user picks a weather location from a preset list, a text search or
 * the device's current position; tapping a row saves that location to the store, sets RESULT_OK
 * and closes the screen. onCreate wires the toolbar, the list, the search box and the
 * current-location button, in that order. Search text runs through an Rx chain that debounces it
 * and switches to a repository lookup. The current position comes from a coroutine and feeds a
 * repository lookup by coordinates. Both paths end in adapter.submitList on the main thread, and
 * onDestroy clears the disposables.
 */
package com.sylavel.handset.weather

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.news.weather.model.Country
import com.news.weather.model.WeatherLocation
import com.sylavel.handset.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import app.weather.data.WeatherRepository
import app.module.weatherlocation.LocationProvider
import app.module.weatherlocation.WeatherLocationStore
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ChangeLocationActivity : ChangeLocationActivityBase() {

    /**
     * Source of the country lookups by coordinates, postcode and name; each result is turned into
     * an Observable before use.
     */
    lateinit var mWeatherRepo: WeatherRepository

    /**
     * Holds the chosen location: load() decides each row's check mark and save() runs when a row
     * is tapped. It must be assigned before onCreate, because setupSuggestions reads it there.
     */
    lateinit var mWeatherSharedPreferences: WeatherLocationStore

    /**
     * Reports whether location services are on and returns a nullable current position.
     */
    lateinit var mLocationMangerHelper: LocationProvider

    private lateinit var adapter: LocationAdapter

    /**
     * Preset rows, built once in setupSuggestions; the search chain emits this same list again for
     * an empty query, so their check marks reflect the store as it was at creation.
     */
    private lateinit var defaultLocations: List<LocationAdapter.LocationItem>

    /**
     * Holds the search subscription for the life of the screen.
     */
    private val disposables = CompositeDisposable()

    /**
     * Cleared on every raw search emission and again in onDestroy.
     */
    private val queryDisposables = CompositeDisposable()

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close_rounded_filled)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * The positive button runs the listener; the negative button has a null listener, so it only
     * dismisses the dialog.
     */
    private fun showPermissionDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes action: Int,
        @StringRes actionNegative: Int,
        listener: DialogInterface.OnClickListener,
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton(action, listener)
        builder.setNegativeButton(actionNegative, null)
        builder.create()
        builder.show()
    }

    /**
     * Flattens every country's locations into rows, keeping country order; a country with null
     * locations adds nothing. For example, countries with 2 and 0 locations give 2 rows. A row is
     * checked when its location equals the stored one, and load() is called once per location.
     */
    private fun toLocationItems(countries: List<Country>): List<LocationAdapter.LocationItem> {
        val locationItems = ArrayList<LocationAdapter.LocationItem>()
        countries.forEach { country ->
            locationItems += country.locations.orEmpty().map { location ->
                LocationAdapter.LocationItem(
                    location = location,
                    checked = mWeatherSharedPreferences.load() == location,
                )
            }
        }
        return locationItems
    }

    private fun requestCurrentLocation() {
        // lifecycleScope cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch {
            // A null current location ends the coroutine without a lookup. The rest of the chain
            // only runs once a fix is available.
            val currentLocation = mLocationMangerHelper.getCurrentLocation() ?: return@launch
            // The lookup runs on the io scheduler and is observed on the main thread; on success
            // it replaces the list with the locations found near the position, and on error it
            // only logs and leaves the list unchanged.
            mWeatherRepo.countriesByLatLon(
                lat = currentLocation.latitude,
                lon = currentLocation.longitude,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(
                    { countries -> adapter.submitList(toLocationItems(countries = countries)) },
                    { error -> Timber.e(error) },
                )
        }
    }

    private fun setupSuggestions() {
        // A row tap persists the location, returns RESULT_OK to the caller and closes this screen.
        adapter = LocationAdapter(object :
            LocationAdapter.OnItemClickListener {
            override fun onItemClick(item: LocationAdapter.LocationItem) {
                mWeatherSharedPreferences.save(item.location)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.suggestionsList).apply {
            adapter = this@ChangeLocationActivity.adapter
            // Any touch on the list hides the keyboard; returning false lets the RecyclerView
            // still scroll and deliver clicks.
            setOnTouchListener { view, _ ->
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                false
            }
        }

        // Each preset gets a check mark if it equals the stored location.
        defaultLocations = PRESET_LOCATIONS.map { location ->
            LocationAdapter.LocationItem(
                location = location,
                checked = mWeatherSharedPreferences.load() == location,
            )
        }

        // The presets stay on screen until a search or a current-location lookup replaces them.
        adapter.submitList(defaultLocations)
    }

    @SuppressLint("CheckResult")
    private fun setupCurrentLocationClick() {
        // Three paths: with location services off, a dialog offers the system settings; with the
        // permission granted, the lookup starts; otherwise a rationale dialog or a direct request
        // runs, and the answer arrives in onRequestPermissionsResult.
        findViewById<RelativeLayout>(R.id.currentLocation).setOnClickListener {
            if (mLocationMangerHelper.isLocationEnabled()) {
                if (ContextCompat.checkSelfPermission(
                        this@ChangeLocationActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    requestCurrentLocation()
                } else {
                    // True when the user has denied the permission before but has not blocked
                    // further prompts.
                    if (shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        // Show an explanation to the user
                        showPermissionDialog(
                            this@ChangeLocationActivity,
                            R.string.location_permission_message,
                            R.string.Yes,
                            R.string.No,
                            { _, _ ->
                                // Request the permission again.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The request code ties this request to the
                                    // MY_PERMISSIONS_REQUEST_LOCATION branch below.
                                    requestPermissions(
                                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                        MY_PERMISSIONS_REQUEST_LOCATION,
                                    )
                                }
                            },
                        )
                    } else {
                        // Request the permission.
                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            MY_PERMISSIONS_REQUEST_LOCATION
                        )
                    }
                }
            } else {
                // Yes opens the system location settings; returning from settings does not retry
                // the lookup, so the user must tap again.
                showPermissionDialog(
                    this@ChangeLocationActivity,
                    R.string.gps_enable_message,
                    R.string.Yes,
                    R.string.Cancel,
                    { _, _ ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    },
                )
            }
        }
    }

    private fun setupSearch() {
        // Tapping the collapsed search view expands it for typing.
        findViewById<SearchView>(R.id.searchLocation).setOnClickListener {
            findViewById<SearchView>(R.id.searchLocation).isIconified = false
        }
        // Each keystroke passes doOnNext first. Only text left unchanged for 600 ms goes on, so
        // typing "Syd" quickly and then pausing emits "Syd" once. distinctUntilChanged drops a
        // repeat of the same untrimmed text. switchMap drops the previous lookup when a new query
        // arrives, so late results for old text never reach the list.
        val disposable = SearchQueryObservable.create(findViewById(R.id.searchLocation))
            .doOnNext {
                queryDisposables.clear()
            }
            .debounce(600, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { newText ->
                val query = newText.trim()
                // Blank or whitespace-only text restores the presets without a repository call.
                if (TextUtils.isEmpty(query)) {
                    Observable.just(defaultLocations)
                } else {
                    // An all-digit query such as "2000" goes to the postcode lookup, and "Sydney"
                    // goes to the name lookup; an empty string never reaches this point.
                    if (TextUtils.isDigitsOnly(query)) {
                        mWeatherRepo.countriesByPostCode(postCode = query)
                    } else {
                        mWeatherRepo.countriesByLocation(locationName = query)
                    }
                        .toObservable()
                        .map { countries -> toLocationItems(countries) }
                        .subscribeOn(Schedulers.io())
                        // a failed search (a place not found) ends only itself; the next one still runs
                        .doOnError { error ->
                            Timber.e(error)
                        }
                        .onErrorReturnItem(emptyList())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                adapter.submitList(data)
            }
        disposables.add(disposable)
    }

    /**
     * Order matters: setupSuggestions creates the adapter and defaultLocations, which
     * setupSearch's chain uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_location)

        setupToolbar()
        setupSuggestions()
        setupSearch()
        setupCurrentLocationClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the search subscription so it no longer calls into the adapter.
        disposables.clear()
        queryDisposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The close icon acts as back; no setResult call is made, so the caller gets the
            // default RESULT_CANCELED.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            // Only one permission is requested, so only grantResults[0] is checked.
            MY_PERMISSIONS_REQUEST_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    // Permission granted: look up the current location.
                    requestCurrentLocation()
                } else {
                    // Permission denied: tell the user.
                    Toast.makeText(
                        this@ChangeLocationActivity,
                        R.string.location_permission_denied,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                return
            }
        }
    }

    /**
     * DiffUtil treats rows as the same item and as having the same contents whenever their
     * locations are equal, so the checked flag does not take part in either comparison.
     */
    private class LocationAdapter(
        private val onItemClickListener: LocationAdapter.OnItemClickListener,
    ) : ListAdapter<LocationAdapter.LocationItem, LocationAdapter.LocationViewHolder>(
        object : DiffUtil.ItemCallback<LocationAdapter.LocationItem>() {
            override fun areItemsTheSame(
                oldItem: LocationAdapter.LocationItem,
                newItem: LocationAdapter.LocationItem
            ): Boolean {
                return oldItem.location == newItem.location
            }

            override fun areContentsTheSame(
                oldItem: LocationAdapter.LocationItem,
                newItem: LocationAdapter.LocationItem
            ): Boolean {
                return oldItem.location == newItem.location
            }
        },
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_set_location, parent, false)
            return LocationViewHolder(onItemClickListener, view)
        }

        override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        class LocationViewHolder(
            onItemClickListener: OnItemClickListener,
            val containerView: View,
        ) :
            RecyclerView.ViewHolder(containerView) {

            /**
             * Assigned in bind; the click listener registered in init reads it when the row is
             * tapped.
             */
            private lateinit var data: LocationItem

            init {
                containerView.setOnClickListener {
                    onItemClickListener.onItemClick(data)
                }
            }

            fun bind(item: LocationItem) {
                data = item
                containerView.findViewById<TextView>(R.id.location).apply {
                    // Shows the name and state joined by a comma, for example "Sydney, NSW".
                    text = "${item.location.name}, ${item.location.state}"
                }
                containerView.findViewById<TextView>(R.id.postcode).apply {
                    text = item.location.postcode
                }
                containerView.findViewById<MaterialRadioButton>(R.id.checked).apply {
                    isChecked = item.checked
                }
            }
        }

        interface OnItemClickListener {
            fun onItemClick(item: LocationItem)
        }

        // checked is a var, but the shown code sets it only when building a row.
        class LocationItem(val location: WeatherLocation, var checked: Boolean)
    }

    companion object {
        /**
         * Request code linking requestPermissions to onRequestPermissionsResult.
         */
        private const val MY_PERMISSIONS_REQUEST_LOCATION = 10

        /**
         * The rows shown when the screen opens and whenever the search text is cleared.
         */
        private val PRESET_LOCATIONS = arrayOf(
            WeatherLocation("Canberra", "ACT", "2601", "3943"),
            WeatherLocation("Sydney", "NSW", "2000", "624"),
            WeatherLocation("Melbourne", "VIC", "3000", "5594"),
            WeatherLocation("Brisbane", "QLD", "4000", "9388"),
            WeatherLocation("Adelaide", "SA", "5000", "12495"),
            WeatherLocation("Perth", "WA", "6000", "13896"),
            WeatherLocation("Hobart", "TAS", "7000", "15465"),
            WeatherLocation("Darwin", "NT", "0800", "11"),
        )
    }
}

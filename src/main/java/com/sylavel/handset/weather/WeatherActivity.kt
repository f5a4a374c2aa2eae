/*
 * Shows the current weather, an hourly strip and a weekly list for the stored location. onCreate
 * first binds any WeatherToday passed in the launching intent. loadWeather then fetches today,
 * hourly and weekly data off the main thread and zips them into one Triple. On the main thread,
 * onWeatherLoaded fills the header, the detail fields and both adapters from it. Swipe-to-refresh
 * and an OK result from ChangeLocationActivity rerun loadWeather, and that result also posts
 * RefreshEvent. Every subscription lives in one CompositeDisposable, which is cleared before each
 * load and on destroy.
 */
package com.sylavel.handset.weather

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.recyclerview.widget.RecyclerView

import app.module.weatherlocation.ConditionIcons
import app.module.weatherlocation.WeatherLocationStore
import app.weather.data.WeatherRepository

import com.news.weather.model.WeatherForecast
import com.news.weather.model.WeatherToday
import com.news.weather.model.WeatherWeeklyDay
import com.smedia.newspaper.ncntnews.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.text.SimpleDateFormat
import java.util.Locale

// The views of activity_weather, item_weather_hourly and item_weather_weekly, looked up by id.
private val Activity.weatherTime: TextView get() = findViewById(R.id.weatherTime)
private val Activity.placeName: TextView get() = findViewById(R.id.placeName)
private val Activity.weatherStateIcon: ImageView get() = findViewById(R.id.weatherStateIcon)
private val Activity.weatherState: TextView get() = findViewById(R.id.weatherState)
private val Activity.currentTemperature: TextView get() = findViewById(R.id.currentTemperature)
private val Activity.feelTemperature: TextView get() = findViewById(R.id.feelTemperature)
private val Activity.minTemp: TextView get() = findViewById(R.id.minTemp)
private val Activity.maxTemp: TextView get() = findViewById(R.id.maxTemp)
private val Activity.srl: SwipeRefreshLayout get() = findViewById(R.id.srl)
private val Activity.hourlyList: RecyclerView get() = findViewById(R.id.hourlyList)
private val Activity.weeklyList: RecyclerView get() = findViewById(R.id.weeklyList)
private val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
private val Activity.edit: View get() = findViewById(R.id.edit)
private val Activity.weatherDescription: TextView get() = findViewById(R.id.weatherDescription)
private val Activity.rainChance: TextView get() = findViewById(R.id.rainChance)
private val Activity.rainAmount: TextView get() = findViewById(R.id.rainAmount)
private val Activity.humidity: TextView get() = findViewById(R.id.humidity)
private val Activity.rain: TextView get() = findViewById(R.id.rain)
private val Activity.wind: TextView get() = findViewById(R.id.wind)
/**
 * Item-view lookups also run findViewById on every access, so each bind searches the row view
 * again.
 */
private val View.weatherHourlyTime: TextView get() = findViewById(R.id.weatherHourlyTime)
private val View.weatherHourlyStateIcon: ImageView get() = findViewById(R.id.weatherHourlyStateIcon)
private val View.weatherHourlyTemperature: TextView get() = findViewById(R.id.weatherHourlyTemperature)
private val View.forecastDay: TextView get() = findViewById(R.id.forecastDay)
private val View.weatherWeeklyStateIcon: ImageView get() = findViewById(R.id.weatherWeeklyStateIcon)
private val View.minTemperature: TextView get() = findViewById(R.id.minTemperature)
private val View.maxTemperature: TextView get() = findViewById(R.id.maxTemperature)

class WeatherActivity : WeatherActivityBase() {

    // Must be assigned before onCreate reaches loadWeather, or the access throws
    // UninitializedPropertyAccessException.
    lateinit var weatherRepo: WeatherRepository

    lateinit var weatherSharedPreferences: WeatherLocationStore

    // Holds the in-flight load; clear() disposes it, so a refresh cancels an earlier unfinished
    // load.
    private val disposables = CompositeDisposable()

    private val hourlyAdapter = HourlyAdapter()
    private val weeklyAdapter = WeeklyAdapter()

    // A null today leaves the header untouched, and a null hourLy (the default) leaves the hourly
    // list as it is. This lets onCreate bind the intent's value alone before any data arrives.
    private fun bindWeather(today: WeatherToday?, hourLy: List<WeatherForecast>? = null) {
        today?.let {
            // parse throws ParseException unless localTime matches isoDateFormat's pattern; the
            // parsed instant is then printed in the device's time zone.
            weatherTime.text = dayTitleFormat.format(isoDateFormat.parse(it.localTime))
            placeName.text = it.locationName
            weatherStateIcon.setImageResource(ConditionIcons.iconForCondition(today.weatherStatus, 0))
            weatherState.text = it.weatherStatus
            currentTemperature.text = it.currentTemperature.toString()
            feelTemperature.text = getString(R.string.weather_degree_format_f, it.feelsLikeTemperature)
            minTemp.text = getString(R.string.weather_degree_format_i, it.minTemperature)
            maxTemp.text = getString(R.string.weather_degree_format_i, it.maxTemperature)
        }

        hourLy?.let {
            hourlyAdapter.setItems(it)
        }
    }

    private fun bindWeekly(weekly: List<WeatherWeeklyDay>) {
        weeklyAdapter.setItems(weekly)
    }

    // Reads the stored location on every call, so a location picked in ChangeLocationActivity is
    // used by the next load. zip emits once, only after all three requests succeed; if any request
    // fails, the error handler drops it and nothing is bound. subscribeOn(io) runs the requests
    // off the main thread, and observeOn brings the result back to it for binding.
    private fun loadWeather() {
        disposables.clear()

        val warehouseId = weatherSharedPreferences.load().code

        // today, hourly and weekly data are requested together and bound at once
        disposables.add(
            Observable.zip(
                weatherRepo.todayWeather(warehouseId).toObservable(),
                weatherRepo.hourlyForecast(warehouseId).toObservable(),
                weatherRepo.weeklyForecast(warehouseId).toObservable(),
                Function3 { today: WeatherToday, hourlys: List<WeatherForecast>, weeklys: List<WeatherWeeklyDay> ->
                    Triple(today, hourlys, weeklys)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showRefreshing(it) }
                .doFinally { hideRefreshing() }
                .subscribe({ onWeatherLoaded(it) }, { /* a failed load leaves the screen as it was */ })
        )
    }

    // Runs through doOnSubscribe on the subscribing main thread, so the spinner also shows for
    // loads that were not started by a swipe.
    private fun showRefreshing(d: Disposable) {
        srl.isRefreshing = true
    }

    // Runs from doFinally on success, error or disposal. In loadWeather, clear() therefore hides
    // the spinner of a cancelled load before the new subscription shows it again.
    private fun hideRefreshing() {
        srl.isRefreshing = false
    }

    // All three parts come from one zipped emission, so the header, details and lists always
    // describe the same fetch.
    private fun onWeatherLoaded(triple: Triple<WeatherToday, List<WeatherForecast>, List<WeatherWeeklyDay>>) {
        bindWeather(today = triple.first, hourLy = triple.second)
        bindToday(today = triple.first)
        bindWeekly(weekly = triple.third)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 7 is the request code onEditLocation uses; only an OK result reloads here and notifies
        // RefreshEvent subscribers on the default bus.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            loadWeather()
            EventBus.getDefault().post(RefreshEvent)
        }
    }

    // The content view must be set before any view extension is read, and adapters are attached
    // before binding. A missing intent extra gives null, which bindWeather skips, while
    // loadWeather fetches fresh data either way.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather)

        setupToolbar()
        srl.setOnRefreshListener { onRefresh() }

        hourlyList.adapter = hourlyAdapter
        weeklyList.adapter = weeklyAdapter

        bindWeather(intent.getParcelableExtra("KEY_WEATHER_TODAY"))
        loadWeather()
    }

    // Disposing here keeps a pending load from binding into the views of a destroyed activity.
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    // Shows the up arrow without the home icon; the navigation tap acts like Back and the edit
    // view opens the location picker.
    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setDisplayShowHomeEnabled(false)
        }

        toolbar.setNavigationOnClickListener {
            onNavigateUp(it)
        }

        edit.setOnClickListener {
            onEditLocation(it)
        }
    }

    private fun onNavigateUp(view: View) {
        onBackPressed()
    }

    private fun onEditLocation(view: View) {
        val intent = Intent(applicationContext, ChangeLocationActivity::class.java)
        // The request code must match the check in onActivityResult, or the reload after picking a
        // location never runs.
        startActivityForResult(intent, 7)
    }

    private fun onRefresh() {
        loadWeather()
    }

    // Builds display text straight from the fields with fixed English units and labels. For
    // example, rainProbability 40 gives "40%", and windDirectionCompass NE with windSpeed 15 gives
    // "NE 15km/h".
    @SuppressLint("SetTextI18n")
    private fun bindToday(today: WeatherToday) {
        weatherDescription.text = today.weatherDescription
        rainChance.text = "${today.rainProbability}%"
        rainAmount.text = "< ${today.rainfall}mm"
        humidity.text = "${today.humidity}%"
        rain.text = "Since 9am  ${today.rainfall}%"
        wind.text = "${today.windDirectionCompass} ${today.windSpeed}km/h"
    }

    // items stays null until the first setItems, which gives zero rows. setItems replaces the
    // whole list and redraws every row.
    private class HourlyAdapter : RecyclerView.Adapter<HourlyAdapter.HourlyViewHolder>() {

        class HourlyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
            fun bind(data: WeatherForecast) {
                // With an English locale, a localTime of T14:00:00+0000 shows as "2PM" on a device
                // set to UTC.
                containerView.weatherHourlyTime.text = hourFormat.format(isoDateFormat.parse(data.localTime))
                containerView.weatherHourlyStateIcon.setImageResource(ConditionIcons.iconForCondition(data.state, 0))
                containerView.weatherHourlyTemperature.text = containerView.context.getString(R.string.weather_degree_format_i, data.temperature)
            }
        }

        private var items: List<WeatherForecast>? = null

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: HourlyViewHolder, position: Int) {
            // Once items is set, position is always below items.size, because getItemCount reports
            // that size.
            items?.let { holder.bind(it[position]) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourlyViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_weather_hourly, parent, false)

            return HourlyViewHolder(view)
        }

        fun setItems(items: List<WeatherForecast>) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    // Same null-until-set list and full redraw as HourlyAdapter, for WeatherWeeklyDay rows.
    private class WeeklyAdapter : RecyclerView.Adapter<WeeklyAdapter.WeeklyViewHolder>() {

        class WeeklyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
            fun bind(data: WeatherWeeklyDay) {
                containerView.apply {
                    forecastDay.text = data.dayName
                    weatherWeeklyStateIcon.setImageResource(ConditionIcons.iconForCondition(data.weatherStatus, 0))
                    // Both temperatures go through the same integer degree format resource.
                    minTemperature.text = minTemperature.context.getString(R.string.weather_degree_format_i, data.minTemperature)
                    maxTemperature.text = minTemperature.context.getString(R.string.weather_degree_format_i, data.maxTemperature)
                }
            }
        }

        private var items: List<WeatherWeeklyDay>? = null

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: WeeklyViewHolder, position: Int) {
            items?.let { holder.bind(it[position]) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklyViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_weather_weekly, parent, false)

            return WeeklyViewHolder(view)
        }

        fun setItems(items: List<WeatherWeeklyDay>) {
            this.items = items
            notifyDataSetChanged()
        }
    }


    // Shared by every instance. SimpleDateFormat is not thread-safe, but each use here is in
    // binding code on the main thread. The patterns use the default locale captured when the class
    // is initialised.
    companion object {
        private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        private val dayTitleFormat = SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault())
        private val hourFormat = SimpleDateFormat("ha", Locale.getDefault())
    }

}

/*
 * Fetches today's weather for the location stored in WeatherLocationStore as a single RxJava
 * result, running the request on the io scheduler and delivering it on the Android main thread
 * into the weather LiveData. Only the latest subscription is kept in disposable: fetchWeather
 * disposes the previous one before starting another, and onCleared disposes it when the view model
 * goes away. A failure is only logged, so weather keeps its last value.
 */
package com.sylavel.handset.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.module.weatherlocation.WeatherLocationStore
import app.weather.data.WeatherRepository
import com.news.weather.model.WeatherToday
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import logging.Logger

/**
 * View model for a weather component
 */
class WeatherViewModel(
        private val weatherRepo: WeatherRepository,
        private val weatherSharedPreferences: WeatherLocationStore
) : ViewModel() {

    private val weatherData = MutableLiveData<WeatherToday>()
    val weather : LiveData<WeatherToday> = weatherData

    /**
     * Set in onSubscribe; null until the first fetch.
     */
    private var disposable : Disposable? = null

    fun fetchWeather() {
        disposable?.run { dispose() }
        weatherRepo.todayWeatherCompact(
                weatherSharedPreferences.load().code
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<WeatherToday> {
                    override fun onSuccess(weatherToday: WeatherToday) {
                        weatherData.postValue(weatherToday)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onError(e: Throwable) {
                        Logger.log("Weather fetch failure.")
                    }

                })
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.run { dispose() }
    }
}

package com.sylavel.handset;

import com.sylavel.commonui.whatsnew.WhatsNewActivityInjector;
import com.sylavel.handset.weather.ChangeLocationActivityGeneratedInjector;
import com.sylavel.handset.weather.WeatherActivityGeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.d_2;

/**
 * Root component contract: it must implement every injector and listener so each activity base can
 * cast k0() to the one it needs.
 */
public abstract class HandsetComponentBase
        implements
        WhatsNewActivityInjector,
        MainActivityListener,
        MenuActivityInjector,
        MyLocalEditInjector,
        MyNewsEditInjector,
        SectionActivityListener,
        SplashScreenInjector,
        ChangeLocationActivityGeneratedInjector,
        WeatherActivityGeneratedInjector,
        mo.a_2,
        DefaultViewModelFactories.a_3,
        d_2,
        dagger.hilt.android.internal.managers.f_2.a_2,
        qo.a_2{ }

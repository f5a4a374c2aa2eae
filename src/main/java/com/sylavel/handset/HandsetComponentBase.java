package com.sylavel.handset;

import com.sylavel.commonui.whatsnew.WhatsNewActivityInjector;
import com.sylavel.handset.weather.ChangeLocationActivityGeneratedInjector;
import com.sylavel.handset.weather.WeatherActivityGeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

/**
 * Root component contract: it must implement every injector and listener so each activity base can
 * cast generatedComponent() to the one it needs.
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
        dagger.hilt.android.components.ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent{ }

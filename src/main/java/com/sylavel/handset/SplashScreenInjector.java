/*
 * Declares a single injectSplash hook taking a SplashScreenActivity.
 */
package com.sylavel.handset;

public interface SplashScreenInjector {

    void injectSplash(SplashScreenActivity splashScreenActivity);
}

package com.sylavel.handset;

/**
 * Base type for the generated app component.
 */
public abstract class AppComponentBase implements ApplicationInjector, dagger.hilt.android.internal.managers.b_2.b_3, qo.a_2 {
}

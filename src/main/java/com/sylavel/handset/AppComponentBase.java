/*
 * Abstract root type that joins ApplicationInjector, Hilt's retained-builder entry point and the
 * generated-component marker; DaggerAppComponent extends it.
 */
package com.sylavel.handset;

public abstract class AppComponentBase implements ApplicationInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}

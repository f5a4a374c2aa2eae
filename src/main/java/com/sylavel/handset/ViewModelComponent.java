/*
 * Abstract base joining Hilt's view-model component, factory entry point and generated-component
 * marker; ViewModelCImpl extends it.
 */
package com.sylavel.handset;


import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}

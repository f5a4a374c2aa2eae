package com.sylavel.handset;

import app.generated.ViewModelProviderMapHolder;
import dagger.hilt.android.internal.lifecycle.c_2;

/**
 * Base type for view model components that expose a provider map.
 */
public abstract class ViewModelComponent implements ViewModelProviderMapHolder, c_2.c_3, qo.a_2 {
}

package com.sylavel.handset;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Service-level contract the handset component must satisfy for the component managers.
 */
public abstract class HandsetServiceBase implements mo.b_2, ActivityComponentManager.a_3, dagger.hilt.android.internal.managers.b_2.d_2, qo.a_2{ }

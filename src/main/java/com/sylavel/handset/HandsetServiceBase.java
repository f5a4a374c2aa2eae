/*
 * Joins Hilt's activity-retained component contracts in one abstract type, including the entry
 * points for building activity components and retained lifecycle.
 */
package com.sylavel.handset;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HandsetServiceBase implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent{ }

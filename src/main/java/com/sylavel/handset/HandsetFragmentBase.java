/*
 * Declares, as one abstract type, every contract a fragment-level component must satisfy: the
 * section, news and general attach listeners, the holder, paper, topic and fragment injectors,
 * Hilt's fragment component and its default view model factory entry point.
 */
package com.sylavel.handset;

import com.sylavel.handset.fragment.FragmentAttachListener;
import com.sylavel.handset.fragment.FragmentInjector;
import com.sylavel.handset.fragment.MyNewsAttachListener;
import com.sylavel.handset.fragment.SectionAttachListener;
import com.sylavel.handset.fragment.SectionHolderInjector;
import com.sylavel.handset.fragment.TodaysPaperInjector;
import com.sylavel.handset.fragment.TopicsInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HandsetFragmentBase implements SectionAttachListener, MyNewsAttachListener, FragmentAttachListener, SectionHolderInjector, TodaysPaperInjector, TopicsInjector, FragmentInjector, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent{ }

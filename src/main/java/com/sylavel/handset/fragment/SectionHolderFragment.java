/*
 * Hosts the section tabs: a ViewPager2 with one page per Section and a TabLayout kept in step by
 * TabLayoutMediator, each tab using an inflated SectionTabItemBinding as its custom view. Sections
 * and the adapter factory come from newInstance or updateSections. onViewCreated stores the list
 * in SectionHolderViewModel, or restores it from there when the fragment was recreated without
 * one. It then builds the pager before the tabs, because the mediator needs the pager's adapter.
 * Listeners found on the host context in onAttach hear about tab selection, settled page changes
 * and the finished view, while the TabLayout callbacks handle selection styling, including the
 * first tab's location icon.
 */
package com.sylavel.handset.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.viewmodel.SectionHolderViewModel;
import com.smedia.newspaper.ncntnews.R;

import app.binding.SectionTabItemBinding;

import java.util.List;

import tl.AnalyticsTracker;
import tl.AnalyticsTracker.AnalyticsEvent;
import app.peltavio.SectionAdapter;
import app.peltavio.SectionPagerAdapter;
import viewpager.ViewPagerHelper;
import commonui.ViewExtensionsKt;

public class SectionHolderFragment extends SectionHolderHiltFragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    /**
     * Indexed by tab and page position; the adapter is built from this same list, so positions
     * line up.
     */
    private List<Section> sections;
    private ViewPager2 viewPager;
    /**
     * Static, so it holds the lifecycle of the holder that most recently set up its pager, and
     * DefaultSectionAdapterFactory passes that lifecycle to every adapter it creates.
     */
    private static Lifecycle lifecycle;
    /**
     * When true, the first tab's label shows a location icon, coloured while that tab is selected
     * and grey otherwise.
     */
    private boolean locationEnabled = false;

    /**
     * Each listener is taken from the host context in onAttach only if it implements that
     * interface, and is otherwise null; every call site checks for null.
     */
    private SectionChangeListener sectionChangeListener;
    private SectionHolderAttachListener attachListener;
    private SectionSelectedListener selectedListener;

    /**
     * Page chosen by the pager but not yet reported; -1 means nothing is pending.
     */
    private int pendingPosition = -1;

    private SectionAdapterFactory adapterFactory;
    private SectionHolderViewModel viewModel;

    /**
     * Updates related ui when new section list is passed.
     *
     * @param nextSections data to be shown
     * @param adapterFactory Factory to create the viewpager2 adapter
     */
    public void updateSections(@NonNull List<Section> nextSections, @NonNull SectionAdapterFactory adapterFactory) {
        // Stores the new data first, so both the rebuild below and a later onViewCreated use it.
        setSections(nextSections);
        setAdapterFactory(adapterFactory);

        View currentView = getView();
        // Without a view only the fields change, and onViewCreated picks them up.
        if (currentView != null) {
            setupPager(currentView);
            setupTabs(currentView);
        }
    }

    /**
     * set if location icon is enabled or not
     * @param locationEnabled true if enabled
     */
    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * Sets the adapter factory to be used for viewpager2.
     */
    public void setAdapterFactory(SectionAdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    /**
     * Sets the section list to be used.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    //<editor-fold desc="Fragment lifecycle">
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SectionChangeListener) {
            sectionChangeListener = (SectionChangeListener) context;
        }
        if (context instanceof SectionHolderAttachListener) {
            attachListener = (SectionHolderAttachListener) context;
        }
        if (context instanceof SectionSelectedListener) {
            selectedListener = (SectionSelectedListener) context;
        }

        // Points the shared lifecycle at this holder as soon as it is attached.
        lifecycle = getLifecycle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears the shared lifecycle only if it still belongs to this holder, leaving a newer
        // holder's value in place.
        if (lifecycle == getLifecycle()) {
            lifecycle = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_holder, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the list survives configuration changes even when the fields
        // start empty after recreation.
        viewModel = new ViewModelProvider(this).get(SectionHolderViewModel.class);
        if (sections != null) {
            viewModel.setSectionList(sections);
        } else {
            sections = viewModel.getSectionList();
        }

        setupPager(view);
        setupTabs(view);
        // Called last, once pager and tabs exist, so the host receives a fully built holder.
        if (attachListener != null) {
            attachListener.onAttached(this);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Listener impl">
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (selectedListener != null) {
            // The tab position doubles as the index into sections.
            selectedListener.onSectionSelected(tab.getPosition(), sections.get(tab.getPosition()));
        }
        // The tag is null until setupTabs attaches the custom view, so earlier callbacks skip the
        // styling.
        SectionTabItemBinding itemBinding = (SectionTabItemBinding) tab.getTag();
        if (itemBinding != null) {
            itemBinding.setSelected(true);
            TextViewCompat.setTextAppearance(itemBinding.mLabel, R.style.MyNewsTabLayoutTextStyle_Selected);
            // Only the first tab gets the coloured location icon; onTabUnselected turns it grey
            // whenever any tab loses selection.
            if (tabLayout.getSelectedTabPosition() == 0 && locationEnabled) {
                ViewExtensionsKt.setStartDrawable(itemBinding.mLabel, R.drawable.ic_location, R.dimen.space_small);
            }
        }

        // Reports each tab selection to Adobe Analytics, with the section built by
        // AnalyticsTracker.
        AdobeAnalyticsReporter.getInstance().trackPage(getContext(), getContext().getString(R.string.analytics_brand_name), getContext().getString(R.string.analytics_site_name), AnalyticsEvent.TOP_NAV_ITEM.getValue(), AnalyticsTracker.buildSection(sections.get(tab.getPosition())), null, null);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        SectionTabItemBinding itemBinding = (SectionTabItemBinding) tab.getTag();
        if (itemBinding != null) {
            itemBinding.setSelected(false);
            TextViewCompat.setTextAppearance(itemBinding.mLabel, R.style.MyNewsTabLayoutTextStyle);
        }

        // Runs for every unselected tab, so the first tab's icon turns grey on each selection
        // change. onTabSelected colours it again if the first tab becomes selected.
        if (locationEnabled && tabLayout.getTabAt(0) != null) {
            SectionTabItemBinding locationItemBinding = (SectionTabItemBinding) tabLayout.getTabAt(0).getTag();
            ViewExtensionsKt.setStartDrawable(locationItemBinding.mLabel, R.drawable.ic_location_gray, R.dimen.space_small);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting reports the section again but leaves the binding's selected flag alone, only
        // reapplying the selected text style.
        if (selectedListener != null) {
            selectedListener.onSectionSelected(tab.getPosition(), sections.get(tab.getPosition()));
        }

        SectionTabItemBinding itemBinding = (SectionTabItemBinding) tab.getTag();
        if (itemBinding != null) {
            TextViewCompat.setTextAppearance(itemBinding.mLabel, R.style.MyNewsTabLayoutTextStyle_Selected);
        }
    }
    //</editor-fold>

    private void setupPager(View view) {
        // Falls back to the default factory when none was given, for example after recreation when
        // the fields start empty.
        if (adapterFactory == null) {
            adapterFactory = new DefaultSectionAdapterFactory();
        }

        viewPager = view.findViewById(R.id.viewpager_sections);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        // Set right before createAdapter because DefaultSectionAdapterFactory reads this static
        // field, so the adapter receives this holder's lifecycle.
        lifecycle = getLifecycle();
        viewPager.setAdapter(adapterFactory.createAdapter(getChildFragmentManager(), sections));

        ViewPagerHelper.configure(viewPager);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page instead of reporting it, since selection fires while a swipe is
                // still moving.
                pendingPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // report the section only once scrolling has settled
                if (state == ViewPager2.SCROLL_STATE_IDLE && pendingPosition != -1) {
                    // Example: a swipe from page 0 to page 2 marks 2 as pending mid-scroll,
                    // reports position 2 once the pager is idle, then clears the pending value.
                    if (sectionChangeListener != null) {
                        sectionChangeListener.onSectionChanged(pendingPosition, sections.get(pendingPosition));
                    }
                    pendingPosition = -1;
                }
            }
        });
    }

    private void setupTabs(View view) {
        tabLayout = view.findViewById(R.id.tablayout_sections);

         // Attaching the mediator creates one tab per adapter item and sets each title through
         // setTabTitle.
         TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabTitle(tab, position));
        mediator.attach();

        // Added after the mediator has created the tabs.
        tabLayout.addOnTabSelectedListener(this);

        // Posted so it runs after this method returns, when the loop below has tagged every tab;
        // called directly it would find no tag on the first tab.
        tabLayout.post(() -> highlightSelectedTab());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            SectionTabItemBinding itemBinding = SectionTabItemBinding.inflate(inflater);
            // Only the first tab starts flagged as selected.
            itemBinding.setSelected(i == 0);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(itemBinding.getRoot()).setTag(itemBinding);
            }
        }

    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        // The title comes straight from the section at the same position.
        tab.setText(sections.get(position).title);
    }

    private void highlightSelectedTab() {
        // Styles only the first tab as selected, and adds the coloured location icon when that
        // feature is on.
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        if (tabAt != null && tabAt.getTag() != null) {
            SectionTabItemBinding itemBinding = (SectionTabItemBinding) tabAt.getTag();
            TextViewCompat.setTextAppearance(itemBinding.mLabel, R.style.MyNewsTabLayoutTextStyle_Selected);

            if (locationEnabled) {
                ViewExtensionsKt.setStartDrawable(itemBinding.mLabel, R.drawable.ic_location, R.dimen.space_small);
            }
        }
    }

    /**
     * A factory interface for creating a ViewPager2 adapter
     */
    public interface SectionAdapterFactory {

        /**
         * Creates a ViewPager2 adapter
         *
         * @param fragmentManager fragment manager
         * @param sectionList list to be shown
         *
         * @return ViewPager2 Adapter impl
         */
        @NonNull
        SectionAdapter createAdapter(@NonNull FragmentManager fragmentManager,
                                     @NonNull List<Section> sectionList);
    }

    /**
     * A default factory creating a viewpager2 adapter for showing sections
     *
     * {@link app.peltavio.SectionPagerAdapter}
     */
    public static class DefaultSectionAdapterFactory implements SectionAdapterFactory {
        @NonNull
        @Override
        public SectionAdapter createAdapter(@NonNull FragmentManager fragmentManager,
                                            @NonNull List<Section> sectionList) {
            // Uses the static lifecycle set in setupPager, so the adapter follows the holder whose
            // pager is being built.
            return new SectionPagerAdapter(fragmentManager, lifecycle, sectionList);
        }
    }

    /**
     * Callback when section has appeared as the tab-content
     */
    public interface SectionChangeListener {

        /**
         * Call when section has appeared on the viewpager
         *
         * @param position section position in the list
         * @param section the section that appeared
         */
        void onSectionChanged(int position, @NonNull Section section);
    }

    /**
     * Called when section tab has been attached to {@link SectionHolderFragment}
     */
    public interface SectionHolderAttachListener {

        /**
         * Called when section tab has been attached to {@link SectionHolderFragment}
         *
         * @param sectionHolderFragment current holder
         */
        void onAttached(@NonNull SectionHolderFragment sectionHolderFragment);
    }

    /**
     * Called when a section is selected from the list of sections at the tab layout.
     */
    public interface SectionSelectedListener {

        /**
         * Call when section from tab list is selected
         *
         * @param position position of the section on the list
         * @param section the selected item
         */
        void onSectionSelected(int position, @NonNull Section section);
    }

    /**
     * Data goes in through setters rather than arguments, so it lives only in fields and, after
     * onViewCreated, in the view model.
     */
    public static SectionHolderFragment newInstance(List<Section> sectionList, SectionAdapterFactory adapterFactory) {
        SectionHolderFragment newFragment = new SectionHolderFragment();
        newFragment.setSections(sectionList);
        newFragment.setAdapterFactory(adapterFactory);
        return newFragment;
    }

    /**
     * Same as the two-argument factory, plus the flag that adds the location icon to the first
     * tab.
     */
    public static SectionHolderFragment newInstance(List<Section> sectionList, SectionAdapterFactory adapterFactory, boolean locationEnabled) {
        SectionHolderFragment newFragment = SectionHolderFragment.newInstance(sectionList, adapterFactory);
        newFragment.setLocationEnabled(locationEnabled);
        return newFragment;
    }
}

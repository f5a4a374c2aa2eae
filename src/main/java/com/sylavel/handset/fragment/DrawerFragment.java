/*
 * Builds the navigation drawer as an expandable list of sections read from the app config, with a
 * profile header, inflated through data binding, as the list's first row. onViewCreated calls
 * setupExpandableList, which loads the sections, creates the adapter and registers this fragment
 * as the group and child click listener. A tap resolves a Section, maps its id string to an
 * Android resource id and offers it to the NavItemListener when one is set. The fragment records
 * the selection itself through setSelectedItem only when the listener returns false. selectedGroup
 * and selectedChild hold the current selection and let the click handlers skip a tap on the item
 * already selected.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.binding.DrawerHeaderBinding;
import app.peltavio.SectionExpandableAdapter;
import appconfig.ConfigLoader;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

public class DrawerFragment extends Fragment
        implements  ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener {

    /**
     * The itemId passed to this listener is one of three things: the fallback nav_item_section, a
     * resource id looked up by the section's id string, or nav_item_header for the header row.
     */
    public interface NavItemListener {
        /**
         * Called when a navigation item is selected.
         *
         * @param itemId       The ID of the selected item.
         * @param itemTitle    The title of the navigation item that was selected.
         * @param groupIndex   The index of the group item that was selected.
         * @param childIndex   The index of the child item that was selected.
         * @param selectedItem The selected navigation item object.
         * @param updateSelection to indicate whether to update the selection or not.
         * @return True to indicate that the item selection event has been handled and the
         * nav item should not be marked as selected.
         */
        boolean onNavItemSelected(int itemId, String itemTitle, int groupIndex, int childIndex, Section selectedItem, boolean updateSelection);
    }

    /**
     * Group index of the current selection, where -1 means nothing is selected.
     */
    private int selectedGroup = -1;
    /**
     * Child index within selectedGroup, or -1 when a whole group rather than one of its children
     * is selected.
     */
    private int selectedChild = -1;
    private NavItemListener navItemListener;
    private DrawerLayout drawerLayout;
    private AnimatedExpandableListView expandableListView;
    private SectionExpandableAdapter sectionAdapter;
    /**
     * Top-level sections from AppConfig, or null when no config loaded. While it is null, lookups
     * return null and group taps only close the drawer.
     */
    private List<Section> sections;
    /**
     * Created once by ensureBinding and reused; its root view is added to the list as its header.
     */
    private DrawerHeaderBinding binding;

    /**
     * Only the start-edge drawer is checked and closed. The return value tells whether it was
     * open.
     */
    private boolean closeDrawerIfOpen() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    /**
     * Handles a tap on a group with an empty or null sub-section list. childIndex is passed as 0
     * and updateSelection as true. If no listener handled the tap, every group collapses and the
     * group is selected with child -1.
     */
    private void navigateToSection(Section section, int groupPosition) {
        boolean itemHandled = false;
        if (navItemListener != null) {
            int itemId = R.id.nav_item_section;
            Section selectedItem = getSection(groupPosition);
            if (selectedItem.id != null) {
                // getIdentifier returns 0 when no id resource has that name, so an unknown id
                // string yields itemId 0 rather than the nav_item_section fallback.
                itemId = getResources().getIdentifier(selectedItem.id, "id", "com.smedia.newspaper.ncntnews");
            }
            itemHandled = navItemListener.onNavItemSelected(itemId, selectedItem.title, groupPosition, 0, section, true);
        }
        if (!itemHandled) {
            collapseAllGroups();
            setSelectedItem(groupPosition, -1);
        }
    }

    /**
     * Needs the inflated view. When the config is null, the adapter is built over a null section
     * list.
     */
    private void setupExpandableList(View view) {
        ensureBinding();

        AppConfig appConfig = ConfigLoader.getAppConfig(requireContext());
        sections = appConfig == null ? null : appConfig.getSections();
        sectionAdapter = new SectionExpandableAdapter(getContext(), sections);

        expandableListView = view.findViewById(R.id.expandable_listview_sections);
        expandableListView.addHeaderView(binding.getRoot());
        expandableListView.setAdapter(sectionAdapter);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupExpandListener(this);

    }

    /**
     * Collapses all expanded section groups.
     */
    public void collapseAllGroups() {
        if (expandableListView != null && sections != null)
            for (int i = 0; i < sections.size(); i++) {
                // Group index i is taken to match sections index i, since the adapter is built
                // over this same list. Only section items that are currently expanded get
                // collapsed.
                if (sections.get(i).isSectionItem() && expandableListView.isGroupExpanded(i)) {
                    expandableListView.collapseGroup(i);
                }
            }
    }

    /**
     * Bounds-checked lookup: a null list or an index such as -1 or size() returns null instead of
     * throwing.
     */
    public Section getSection(int indexAt) {
        if (sections != null && indexAt >= 0 && indexAt < sections.size()) {
            return sections.get(indexAt);
        }
        return null;
    }

    /**
     * Returns null when either index is out of range or the group has no sub-section list, so
     * callers such as onChildClick only need one null check.
     */
    public Section getSubSection(int sectionIndexAt, int subsectionIndexAt) {
        Section section = getSection(sectionIndexAt);
        if (section != null && section.subSections != null
                && subsectionIndexAt >= 0 && subsectionIndexAt < section.subSections.size()) {
            return section.subSections.get(subsectionIndexAt);
        }
        return null;
    }

    /**
     * Returns false until a DrawerLayout is assigned.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Header taps report nav_item_header with no title, indices -1, no section and updateSelection
     * false. The listener's result is not used, and the drawer always closes.
     */
    public void onHeaderClick(View view) {

        if (navItemListener != null) {
            int answer = R.id.nav_item_header;
            navItemListener.onNavItemSelected(answer, null, -1, -1, null, false);
        }
        closeDrawerIfOpen();
    }

    /**
     * Sets the index of the selected section/subsection.
     */
    public void setSelectedItem(int groupPosition, int childPosition) {
        // The fields are stored even when no adapter exists yet, so the repeat-tap checks still
        // work.
        this.selectedGroup = groupPosition;
        this.selectedChild = childPosition;
        if (this.sectionAdapter != null) {
            this.sectionAdapter.setSelection(groupPosition, childPosition);
        }
    }

    /**
     * Inflates the header binding only once, but refreshes the header's user profile from AuthAPI
     * on every call. Without a context it uses getSharedInstance2 instead of initializing with a
     * context.
     */
    public void ensureBinding() {
        if (binding == null) {
            binding = DrawerHeaderBinding.inflate(LayoutInflater.from(getContext()));
            binding.setFragment(this);
        }

        AuthAPI authApi;
        if (getContext() == null) {
            authApi = AuthAPI.getSharedInstance2();
        } else {
            authApi = AuthAPI.initializeInstance(getContext());
        }
        binding.setHeader(authApi.getUserProfile());
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view,
                                int groupPosition, int childPosition, long id) {
        // A tap on the child already selected skips the listener and the selection update, but the
        // drawer still closes below.
        if (groupPosition != selectedGroup || childPosition != selectedChild) {

            boolean itemHandled = false;

            if (navItemListener != null) {
                Section section = getSubSection(groupPosition, childPosition);
                if (section != null) {
                    // The sub-section's own id string is tried first. Failing that, webview and
                    // browser items use their content type name as the id. Any other item keeps
                    // nav_item_section.
                    int itemId = R.id.nav_item_section;
                    if (section.id != null) {
                        itemId = getResources().getIdentifier(section.id, "id", "com.smedia.newspaper.ncntnews");
                    } else if (section.sitemapContentType != null && section.sitemapContentType.type != null) {
                        if (section.isWebviewItem() || section.isBrowserItem()) {
                            itemId = getResources().getIdentifier(section.sitemapContentType.type,
                                    "id", "com.smedia.newspaper.ncntnews");
                        }
                    }
                    // updateSelection is true here, while group taps on expandable groups pass
                    // false.
                    itemHandled = navItemListener.onNavItemSelected(
                            itemId, section.title, groupPosition, childPosition, section, true);
                }
            }

            if (!itemHandled) {
                // Selection is recorded only when there was no listener or the listener returned
                // false.
                setSelectedItem(groupPosition, childPosition);
            }
        }

        closeDrawerIfOpen();

        // return false to indicate we did not handle the click
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    /**
     * Plays the click sound itself, then branches on the tapped section. With sub-sections, it
     * offers the group to the listener and, if unhandled, toggles expansion with animation; with
     * an empty or null sub-section list, it delegates to navigateToSection. Returning true tells
     * ExpandableListView not to expand or collapse the group on its own.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

        if (expandableListView != null) {
            expandableListView.playSoundEffect(SoundEffectConstants.CLICK);
        }

        if (this.sections != null) {
            Section section;
            section = getSection(groupPosition);
            if (section != null && section.subSections != null && !section.subSections.isEmpty()) {

                // give navigation listener the opportunity to handle the event
                boolean itemHandled = false;
                // The listener is skipped only when this group is already selected as a whole. For
                // example, with selectedGroup 2 and selectedChild 1, a tap on group 2 still
                // reaches the listener.
                if (navItemListener != null && (selectedGroup != groupPosition || selectedChild != -1)) {
                    int itemId = R.id.nav_item_section;
                    if (section.id != null) {
                        itemId = getResources().getIdentifier(section.id, "id", "com.smedia.newspaper.ncntnews");
                    }
                    itemHandled = navItemListener.onNavItemSelected(itemId, section.title, groupPosition, -1,
                            section, false);
                }

                // if not handled by navigation listener
                if (!itemHandled) {
                    if (section.subSections != null && !section.subSections.isEmpty()) {
                        if (!this.expandableListView.isGroupExpanded(groupPosition)) {
                            this.expandableListView.expandGroupAnimated(groupPosition);
                        } else {
                            this.expandableListView.collapseGroupAnimated(groupPosition);
                        }
                        // Returning here skips closeDrawerIfOpen, so the drawer stays open while
                        // the user picks a child.
                        return true;
                    } else {
                        collapseAllGroups();
                        setSelectedItem(groupPosition, -1);
                    }
                }

            } // terminal section item
            else if (section != null && section.subSections != null && section.subSections.isEmpty()) {
                navigateToSection(section, groupPosition);
            }
            else if (section != null && section.subSections == null) {
                navigateToSection(section, groupPosition);
            }
        }

        // Reached after the listener handles an expandable group, after terminal navigation, and
        // when no section was found.
        closeDrawerIfOpen();

        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // intentionally left blank
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because it looks up the list inside the inflated
        // view.
        setupExpandableList(view);
    }
}

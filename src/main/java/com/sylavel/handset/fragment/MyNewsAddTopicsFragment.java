/*
 * Lets the user pick news topics from an animated expandable list of sections, with a header row
 * on top. A tap on a leaf group or an unlocked child toggles that section. Selecting goes out
 * through the add listener while fewer than 15 sections are selected, and unselecting sends the
 * adapter position of the section's slug to the remove listener. The host calls back into
 * addSection, onTopicRemoved and onItemMoved to keep the adapter in step. The section lists may be
 * set before the view exists; they are stored and passed on when setupList builds the adapter.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import app.peltavio.TopicsAdapter;

import com.sylavel.api.config.model.Section;
import com.sylavel.handset.EditMyNewsActivity;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

import app.binding.SectionItemBaseBinding;

public class MyNewsAddTopicsFragment extends Fragment implements
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener,
        SectionAddListener,
        OnTopicRemovedListener,
        OnItemMovedListener
{

    private List<Section> availableSections;
    private List<Section> selectedSections;
    private SectionAddListener addListener;
    private OnTopicRemovedListener removeListener;
    private AnimatedExpandableListView listView;
    private TopicsAdapter adapter;

    /**
     * At the limit a warning snackbar is shown instead, and only while the view still exists; with
     * no add listener the tap is ignored.
     */
    private void requestAdd(Section section) {
        if (!canAddMore()) {
            View view = getView();
            if (view != null) {
                EditMyNewsActivity.showWarningSnackbar(view, R.string.mynews_edit_msg_max_num, null);
            }
        } else if (addListener != null) {
            addListener.addSection(section);
        }
    }

    private boolean canAddMore() {
        // A null selection counts as room to add; with 15 or more selected, nothing more can be
        // added.
        return selectedSections == null || selectedSections.size() < 15;
    }

    /**
     * The lists are set before any view exists, so the setters only store them until setupList
     * runs.
     */
    public static MyNewsAddTopicsFragment newInstance(List<Section> availableSections, List<Section> selectedSections) {
        MyNewsAddTopicsFragment instance = new MyNewsAddTopicsFragment();
        instance.setAvailableSections(availableSections);
        instance.setSelectedSections(selectedSections);
        return instance;
    }

    private void requestRemove(Section section) {
        if (removeListener != null) {
            // The listener gets the adapter's position for the section's slug, not the section
            // itself.
            removeListener.onTopicRemoved(adapter.findSectionPosition(section.slug));
        }
    }

    public void setAvailableSections(List<Section> availableSections) {
        this.availableSections = availableSections;
        // Before setupList runs the adapter is null and the list is only stored.
        if (adapter != null) {
            adapter.setAvailableSections(availableSections);
        }
    }

    public void setAddListener(SectionAddListener listener) {
        this.addListener = listener;
    }

    public void setRemoveListener(OnTopicRemovedListener listener) {
        removeListener = listener;
    }

    public void setSelectedSections(List<Section> selectedSections) {
        this.selectedSections = selectedSections;
        if (adapter != null) {
            adapter.setSelectedSections(selectedSections);
        }
    }

    /**
     * Runs after the lists are set, so the new adapter starts with both. The fragment itself
     * listens for group, expand and child events.
     */
    private void setupList(View rootView) {
        adapter = new TopicsAdapter(getContext());
        adapter.setAvailableSections(availableSections);
        adapter.setSelectedSections(selectedSections);

        listView = (AnimatedExpandableListView)rootView.findViewById(R.id.expandable_listview_add_topics);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnChildClickListener(this);
        // The header row sits in the list ahead of the adapter's groups.
        listView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.mynews_header_item, null));
    }

    /**
     * Called from outside to mirror a reorder in the adapter; ignored before the list is built.
     */
    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        if (adapter != null) {
            adapter.moveItem(oldPosition, newPosition);
        }
    }

    @Override
    public void onTopicRemoved(int oldPosition) {
        if (adapter != null) {
            adapter.removeItem(oldPosition);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object tag = v.getTag();
        // Only rows tagged with a topic view holder react, and the holder's selected flag decides
        // between removing and adding.
        if (tag != null && tag instanceof TopicsAdapter.TopicViewHolder) {
            Section section = (Section) adapter.getChild(groupPosition, childPosition);
            // Locked sections cannot be toggled.
            if (!section.locked) {
                TopicsAdapter.TopicViewHolder holder = (TopicsAdapter.TopicViewHolder)tag;
                if (holder.selected) {
                    requestRemove(section);
                } else {
                    requestAdd(section);
                }
            }
        }
        // Returning false leaves the tap to the list's default handling.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is kept across configuration changes, so the stored lists and listeners
        // stay with it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is made, so onViewCreated and setupList do not run and the
        // adapter stays null.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_mynews_add_topics, container, false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof SectionItemBaseBinding) {
            SectionItemBaseBinding binding = (SectionItemBaseBinding)tag;
            Section section = binding.getSection();
            // A section without sub-sections is toggled directly instead of expanding
            if (section != null && (section.subSections == null || (section != null && section.subSections != null && section.subSections.isEmpty ()))) {
                if (binding.getSelected()) {
                    requestRemove(section);
                } else {
                    requestAdd(section);
                }
                return true;
            }
        }
        // Groups with sub-sections are expanded or collapsed with animation here. Returning true
        // stops the list from also expanding them itself.
        if (this.listView.isGroupExpanded(groupPosition)) {
            this.listView.collapseGroupAnimated(groupPosition);
        } else {
            this.listView.expandGroupAnimated(groupPosition);
        }
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList(view);
    }

    /**
     * Marks the section selected in the adapter by its slug; does nothing before the list is
     * built.
     */
    @Override
    public void addSection(Section section) {
        if (adapter != null) {
            adapter.addSection(section.slug);
        }
    }
}

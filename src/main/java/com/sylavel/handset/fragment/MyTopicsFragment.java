/*
 * Shows a retained, reorderable list of Section topics in a RecyclerView backed by MyNewsAdapter,
 * with an ItemTouchHelper for drag and dismiss gestures. The list is handed in before the view
 * exists, through newInstance or setTopics, and the adapter is built from it in onViewCreated.
 * Moves go to the adapter first and are reported to the moved-listener only when the adapter
 * accepts them. Dismissals are only forwarded to the removed-listener, while onTopicRemoved and
 * addSection change the adapter directly.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.peltavio.ItemTouchCallback;
import app.peltavio.MyNewsAdapter;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

import touch.ItemTouchHelperCallback;

import java.util.List;

public class MyTopicsFragment extends Fragment implements MyNewsAdapter.DragStartListener, ItemTouchCallback, SectionAddListener, OnTopicRemovedListener {

    private List<Section> topics;
    private ItemTouchHelper itemTouchHelper;
    private MyNewsAdapter adapter;
    private OnTopicRemovedListener topicListener;
    private OnItemMovedListener topicMovedListener;

    public static MyTopicsFragment newInstance(List<Section> topics) {
        MyTopicsFragment fragment = new MyTopicsFragment();
        fragment.setTopics(topics);
        return fragment;
    }

    private void setupRecyclerView(View rootView) {
        // When the fragment is not added, getContext can be null, so no adapter or touch helper is
        // built.
        if (!isAdded()) {
            return;
        }
        adapter = new MyNewsAdapter(getContext(), topics);
        adapter.setDragStartListener(this);
        // The listener may still be null here; setOnTopicRemovedListener passes a later one to the
        // adapter once it exists.
        adapter.setFragmentListener(topicListener);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_my_topics);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The helper only exists after setupRecyclerView ran, so drag requests before that are
        // ignored.
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    public List<Section> getTopics() {
        return topics;
    }

    public void setOnItemMovedListener(OnItemMovedListener topicMovedListener) {
        this.topicMovedListener = topicMovedListener;
    }

    public void setOnTopicRemovedListener(OnTopicRemovedListener topicRemovedListener) {
        this.topicListener = topicRemovedListener;
        if (adapter != null) {
            adapter.setFragmentListener(topicRemovedListener);
        }
    }

    public void setTopics(List<Section> topics) {
        this.topics = topics;
    }

    @Override
    public void onItemDismissed(int position) {
        // Only forwards the position; the adapter row is not removed here, so removal depends on
        // what the listener does.
        if (topicListener != null) {
            topicListener.onTopicRemoved(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (adapter != null) {
            // The adapter's answer decides both the return value for the touch helper and whether
            // the listener hears of it; for example a rejected move from 2 to 5 returns false and
            // notifies no one.
            final boolean moveItem = adapter.moveItem(fromPosition, toPosition);
            if (moveItem) {
                if (topicMovedListener != null) {
                    topicMovedListener.onItemMoved(fromPosition, toPosition);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTopicRemoved(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the topics list and listeners set on it when the host
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null means onViewCreated never runs, so setupRecyclerView is skipped and
        // adapter stays null.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_mynews_my_topics,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    @Override
    public void addSection(Section section) {
        // Sections added before the adapter exists are dropped.
        if (adapter != null) {
            adapter.addSection(section);
        }
    }

}

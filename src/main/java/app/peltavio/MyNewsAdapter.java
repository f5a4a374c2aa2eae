/*
 * RecyclerView adapter listing the user's sections below one header row at adapter position 0, so
 * every section sits at its list index plus one and toSectionIndex undoes that offset. Each row's
 * remove button reports the row's adapter position to the OnTopicRemovedListener, and touching its
 * move handle asks the DragStartListener to start a drag. moveItem and removeItem apply those
 * gestures to the list and send the matching RecyclerView notifications; the header and locked
 * sections refuse to be a drop target.
 */
package app.peltavio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MyTopicsListItemBinding;

import com.sylavel.api.config.model.Section;
import com.sylavel.handset.fragment.OnTopicRemovedListener;
import com.smedia.newspaper.ncntnews.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import touch.ItemTouchHelperCallback;

public class MyNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Section> sections;
    private DragStartListener dragListener;
    private OnTopicRemovedListener fragmentListener;

    public MyNewsAdapter(Context context, List<Section> sections) {
        inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    public static int toSectionIndex(int pos) {
        // Example: adapter position 3 maps to sections index 2; position 0, the header, maps to
        // -1.
        return pos - 1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private Section getSection(int position) {
        // Callers pass section positions only, since the header position would ask the list for
        // index -1.
        return sections == null ? null : sections.get(toSectionIndex(position));
    }

    /**
     * @param position adapter position of a section item
     * @return true if the item at the given position is locked (fixed), false otherwise
     */
    private boolean isLocked(int position) {
        Section section = getSection(position);
        return section != null && section.locked;
    }

    private void onRemoveClicked(SectionViewHolder holder, View v) {
        Section section = holder.binding.getSection();
        // The index comes from the bound section rather than the holder's position; adding 1 makes
        // it an adapter position, and a section no longer in the list gives -1 + 1 = 0, the header
        // position.
        int pos = sections.indexOf(section);
        fragmentListener.onTopicRemoved(pos + 1);
    }

    private boolean onDragTouch(RecyclerView.ViewHolder holder, View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch(action) {
            case MotionEvent.ACTION_DOWN : {
                if (dragListener != null) {
                    // Only ACTION_DOWN starts a drag; other actions do nothing here.
                    dragListener.onStartDrag(holder);
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the handle's other touch handling still
        // runs.
        return false;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; a null list shows nothing, not even the header.
        return sections == null ? 0 : sections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a section row; onCreateViewHolder picks the layout from these
        // values.
        return isHeaderPosition(position) ? 0 : 1;
    }

    public void addSection(Section section) {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        sections.add(section);
        // The new section's index is size - 1 and the header offset adds one, so with three
        // sections after the add the insert is reported at position 3.
        notifyItemInserted(sections.size() -1 + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder itemViewHolder = (SectionViewHolder) holder;
            itemViewHolder.binding.setSection(getSection(position));
            // Listeners are set on every bind because holders are recycled between rows.
            itemViewHolder.removeButton.setOnClickListener((v) -> onRemoveClicked(itemViewHolder, v));
            itemViewHolder.moveHandle.setOnTouchListener((v, event) -> onDragTouch(holder, v, event));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mynews_header_item, parent, false);
            return new HeaderViewHolder(view);
        }

        return new SectionViewHolder(MyTopicsListItemBinding.inflate(inflater, parent, false));
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        // Only the target is checked, so a locked section can still be the source of a move; a
        // refused move returns false and changes nothing.
        if (isHeaderPosition(toPosition) || isLocked(toPosition))
            return false;

        // Positions are turned into list indices for the swap but reported to the RecyclerView as
        // adapter positions.
        Collections.swap(sections, toSectionIndex(fromPosition), toSectionIndex(toPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void removeItem(int position) {
        int index = toSectionIndex(position);
        // Positions outside the section rows, including the header at 0, are ignored.
        if (index < 0 || index >= sections.size()) {
            return;
        }
        sections.remove(index);
        notifyItemRemoved(position);
    }

    public void setFragmentListener(OnTopicRemovedListener listener) {
        this.fragmentListener = listener;
    }

    public void setDragStartListener(DragStartListener listener) {
        this.dragListener = listener;
    }

    public interface DragStartListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperCallback.ItemTouchViewHolder {
        MyTopicsListItemBinding binding;
        View removeButton;
        View moveHandle;

        public SectionViewHolder(MyTopicsListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            removeButton = itemView.findViewById(R.id.imageview_button_remove);
            moveHandle = itemView.findViewById(R.id.imageview_move_handle);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        @Override
        public boolean isItemLocked() {
            // With no binding or no bound section the row counts as unlocked.
            if (binding != null) {
                Section section = binding.getSection();
                if (section != null) {
                    return section.locked;
                }
            }
            return false;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperCallback.ItemTouchViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        @Override
        public boolean isItemLocked() {
            return true;
        }
    }
}

package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.peltavio.ItemTouchCallback;

/**
 * Drag-to-reorder (started from a row's handle) and swipe-to-dismiss for a list whose rows say
 * whether they are locked; moves and dismissals are handed to the ItemTouchCallback.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /** A row that can be locked in place and is told when a drag or swipe picks it up and lets go. */
    public interface ItemTouchViewHolder {
        void onItemSelected();

        void onItemClear();

        boolean isItemLocked();
    }

    private final ItemTouchCallback callback;

    public ItemTouchHelperCallback(ItemTouchCallback callback) {
        this.callback = callback;
    }

    private static boolean isLocked(RecyclerView.ViewHolder holder) {
        return holder instanceof ItemTouchViewHolder && ((ItemTouchViewHolder) holder).isItemLocked();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only when the row's handle calls startDrag; a long press alone does nothing.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags: a locked row can be neither dragged nor swiped.
        if (isLocked(viewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // The boolean returned tells ItemTouchHelper whether the move took place.
        return callback.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // A swipe either way (START or END) dismisses; the direction is not passed on.
        callback.onItemDismissed(viewHolder.getBindingAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Called with a null holder when going idle; the instanceof check rules that out too.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super first resets the row's translation and elevation, then the row is told.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}

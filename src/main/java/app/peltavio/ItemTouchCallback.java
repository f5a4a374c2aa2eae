/*
 * Callbacks for moving an item between positions and dismissing one.
 */
package app.peltavio;

public interface ItemTouchCallback {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismissed(int position);
}

package app.article.rows;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listens to scroll events on the provided {@link LinearLayoutManager} and calls {@link
 * #onLoadMore()} when the user scrolls the {@link RecyclerView} near the end of the list.
 */


public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  private LinearLayoutManager layoutManager;
  private boolean loading;
  private int visibleThreshold = 5;

  public EndlessScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
    this.layoutManager = layoutManager;
    this.visibleThreshold = visibleThreshold;
  }

  /**
   * Must be called once loading finishes, or onLoadMore never fires again.
   */
  public void reset() {
    this.loading = false;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

      int totalItemCount = layoutManager.getItemCount();
      int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

      // Fires when the last visible position is within visibleThreshold of the item count. With 20
      // items and threshold 5, it fires at position 15. loading is set after onLoadMore, so a
      // reset made inside onLoadMore is overwritten.
      if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
          // End has been reached
          onLoadMore();
          loading = true;
      }

  }

  public abstract void onLoadMore();
}

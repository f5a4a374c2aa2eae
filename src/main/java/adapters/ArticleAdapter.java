package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.ArticleGroupRow;
import com.sylavel.api.article.component.SectionItem;

import java.util.List;

import app.article.DefconCardListener;
import app.article.rows.ItemClickListener2;

/**
 * The rows of a section page. Each row makes and binds its own view; a tap on a row goes to the
 * row itself, then to the item click listener, a long press to the long-click listener. Ads are
 * rows of the list (AdRow), placed by the section; non-subscribers see them, which the adapter
 * learns from the auth state.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<SectionItem> items;
    private boolean isSubscribed;
    private final boolean isTablet;
    private boolean isHome;
    private DefconCardListener defconCardListener;
    private ItemClickListener2 itemClickListener;
    private ItemClickListener2 itemLongClickListener;
    private RecyclerView recyclerView;

    public ArticleAdapter(Context context, List<SectionItem> items, boolean isSubscribed, boolean isTablet, String adUnitId,
                          int widgetOffset, int defconCount, boolean isMyNews, boolean isHome) {
        this.context = context;
        this.items = items;
        this.isSubscribed = isSubscribed;
        this.isTablet = isTablet;
        this.isHome = isHome;
        for (SectionItem item : items) {
            item.setClickListener(this::onItemDispatched);
        }
    }

    public List<SectionItem> getItems() {
        return items;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setDefconCardListener(DefconCardListener defconCardListener) {
        this.defconCardListener = defconCardListener;
    }

    public void setItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemClickListener2 itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * After a log in or out the rows are bound again, so premium labels and ads follow the new state.
     */
    public void refreshAuthState(boolean isSubscribed, boolean isMyNews, boolean isHome) {
        this.isSubscribed = isSubscribed;
        this.isHome = isHome;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each row makes its own view, so the view type is the row's position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return items.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionItem item = items.get(position);
        if (item instanceof ArticleGroupRow && ((ArticleGroupRow) item).getListener() == null) {
            ((ArticleGroupRow) item).setListener(itemClickListener);
        }
        item.bindViewHolder(holder);
        holder.itemView.setOnClickListener(v -> {
            // The row acts on its own tap first (a banner's link, an app launch), as GalleryAdapter does.
            item.onItemClick(item, v);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener == null) return false;
            itemLongClickListener.onItemClick(v, item, holder.getAdapterPosition());
            return true;
        });
    }

    /**
     * A row on screen runs its live parts (a scorecard's polling, a countdown's timer) from attach
     * to detach, as GalleryAdapter does. The view type names the row even while a full refresh
     * leaves the holder without an adapter position.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        items.get(holder.getItemViewType()).onRefresh();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        items.get(holder.getItemViewType()).onRecycled();
    }

    /**
     * A row that handles its own touches (a widget) reports its click through dispatchClick.
     */
    private void onItemDispatched(int position) {
        if (itemClickListener == null || position == RecyclerView.NO_POSITION || position >= items.size()) return;
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        View view = holder == null ? null : holder.itemView;
        itemClickListener.onItemClick(view, items.get(position), position);
    }
}

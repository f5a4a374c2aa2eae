/*
 * Shows a list of section rows in a RecyclerView and splices advertisement rows into that list at
 * fixed intervals. The constructor stores the row list, inserts ads when an ad unit id is given,
 * and then builds a map from row type to one row of that type. getItemViewType and
 * onCreateViewHolder use that map, because each row type creates its own view holder. Binding
 * wires click and long-click handling either onto the whole item view or into container rows.
 * updateAds and removeAds later add or strip ads, keeping the list, the type map and the
 * RecyclerView notifications in step.
 */
package app.article;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.SectionContainer;
import com.sylavel.api.article.component.SectionItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.article.rows.AdRow;
import app.article.rows.ItemActionListener;
import app.article.rows.ItemClickListener2;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private String adUnitId;
  private Context context;
  private int adSpacing;
  private int adOffset;
  private boolean tabletLayout;
  private List<SectionItem> components;
  /**
   * Holds one row per type, the last one seen. It is used only to create view holders, and to test
   * whether any ad is present.
   */
  private Map<SectionItem.SectionType, SectionItem> componentsByType;
  private ItemClickListener2 itemClickListener;
  private ItemActionListener longClickListener;

  public GalleryAdapter(final Context context, final List<SectionItem> components, boolean noAds, boolean tabletMode,
                        final String adUnitId, final int adOffset, final int adSpacing, final boolean tabletLayout, boolean shouldOffsetFirstAd) {
    this.components = components;
    this.context = context;
    this.adUnitId = adUnitId;
    this.adOffset = adOffset;
    this.adSpacing = adSpacing;
    this.tabletLayout = tabletLayout;

    if(adUnitId != null) {
      insertAds(noAds, tabletMode, shouldOffsetFirstAd);
    }
    // The map is built after the ads are inserted, so the ADVERTISEMENT type can be found in it.
    // During the constructor's insertions the map is still null, which is why insertAdAt checks
    // for null.
    componentsByType = buildTypeMap();

    Handler handler = new Handler();
  }

  private Map<SectionItem.SectionType, SectionItem> buildTypeMap() {
    Map<SectionItem.SectionType, SectionItem> sectionMap = new HashMap<>();
    for (SectionItem c : components) {
      sectionMap.put(c.getType(), c);
    }
    return sectionMap;
  }

  private void insertAds(boolean headerAd, boolean tabletMode, boolean shouldOffsetFirstAd) {

    // The first parameter receives the no-ads flag. Ads go in only when that flag is off or the
    // layout is a tablet layout, and never in tablet mode.
    if ((!headerAd || tabletLayout) && !tabletMode) {
      if (adOffset > 0) {
        // Example: adOffset 1 starts at 12; with no pinned rows or containers, the ads land at 12,
        // 24 and so on, and each step of 12 counts the ad itself. The list size is re-read on
        // every pass because each insertion grows it.
        int adIndex = adOffset + 11;
        for (int x = 0; x < components.size(); x++) {
          SectionItem item = components.get(x);
          if (item.isPinned()) {
            // A pinned row is checked first, even at the ad index, so the ad moves one place past
            // it.
            adIndex++;
          } else if (x == adIndex) {
            insertAdAt(x);
            adIndex += 12;
          } else if (item instanceof SectionContainer) {
            int numOfCards = ((SectionContainer) item).getCardCount();
            // A container counts as one position for each of its cards: with 3 cards the next ad
            // comes 2 positions earlier.
            adIndex -= numOfCards - 1;
          }
        }
      } else {
        int adIndex;
        if(shouldOffsetFirstAd){
         adIndex = 12;
        } else {
         adIndex = 11;
        }

        // Example: 30 rows with no offset flag gives ads at 11 and 22. The size is then 32, so 33
        // is out of range and the loop stops.
        for (; adIndex < components.size();) {
         insertAdAt(adIndex);
          adIndex += 11;
        }
      }
    }
  }

  private void onItemClick(SectionItem data, int pos, View v) {
    data.onItemClick(data, v);
    if (itemClickListener != null) {
      itemClickListener.onItemClick(v, data, pos);
    }
  }

  private boolean onItemLongClick(SectionItem data, int pos, View v) {
    longClickListener.onItemAction(v, data, pos);
    return true;
  }

  @Override
  public int getItemCount() {
    return components.size();
  }

  @Override
  public int getItemViewType(int position) {
    return components.get(position).getType().ordinal();
  }

  public List<SectionItem> getItems() {
    return components;
  }

  public void insertAdAt(int index) {
    // with ad spacing set, the ad goes one position earlier
    if (adSpacing > 0) {
      index--;
    }
    // Inserts only before an existing row, never at the end of the list.
    if (components.size() > index) {
      SectionItem adItem = new AdRow(context, SectionItem.SectionType.ADVERTISEMENT, adUnitId);
      components.add(index, adItem);
      if (componentsByType != null) {
        componentsByType.put(adItem.getType(), adItem);
      }
      notifyItemInserted(index);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final SectionItem data = components.get(position);

    if (data.isFullWidth()) {
      // The click handler reads the position at click time.
      holder.itemView.setOnClickListener(v -> onItemClick(data, holder.getAdapterPosition(), v));

    } else if (data instanceof SectionContainer) {
      ((SectionContainer) data).setClickListener(itemClickListener);
    }

    if (longClickListener != null) {
      if (data.isDismissable()) {
        holder.itemView.setLongClickable(true);
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(data, holder.getAdapterPosition(), v));
      } else if (data instanceof SectionContainer) {
        ((SectionContainer) data).setLongClickListener(longClickListener);
      }
    }

    data.bindViewHolder(holder);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    // viewType is the ordinal from getItemViewType, so it maps straight back to the enum value.
    SectionItem.SectionType layoutType = SectionItem.SectionType.values()[viewType];
    SectionItem sectionItem = componentsByType.get(layoutType);
    return sectionItem.createViewHolder(parent);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    try {
      // The adapter position can be RecyclerView.NO_POSITION (-1). The get then throws and the
      // exception is swallowed, so the row is not refreshed.
      components.get(holder.getAdapterPosition()).onRefresh();
    } catch (Exception e) { // ignored
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    try {
      components.get(holder.getAdapterPosition()).onRecycled();
    } catch (Exception e) { // ignored
    }
  }

  public void removeAds() {
    // The position goes up only for rows that are kept, because after a removal the next row takes
    // the same index. Example: with [A, ad, B, ad], notifications go out for 1 and then 2.
    int position = 0;
    Iterator<SectionItem> it = components.iterator();
    while (it.hasNext()) {
      SectionItem item = it.next();
      if (item instanceof AdRow) {
        it.remove();
        notifyItemRemoved(position);
      } else {
        position++;
      }
    }
    // The map is rebuilt so the ADVERTISEMENT key goes away and updateAds can insert ads again
    // later.
    componentsByType = buildTypeMap();
  }

  public void setItemClickListener(ItemClickListener2 listener) {
    this.itemClickListener = listener;
  }

  public void setLongClickListener(ItemActionListener listener) {
    this.longClickListener = listener;
  }

  public void updateAds(boolean disableAds, boolean tabletMode, boolean shouldOffsetFirstAd) {
    if (disableAds && !tabletLayout) {
      // The map check avoids removing when no ad is present. The else branch inserts only when
      // none is present, so ads are not doubled.
      if (componentsByType.containsKey(SectionItem.SectionType.ADVERTISEMENT)) {
        removeAds();
      }
    } else if (!componentsByType.containsKey(SectionItem.SectionType.ADVERTISEMENT) && adUnitId != null) {
      insertAds(disableAds, tabletMode, shouldOffsetFirstAd);
    }
  }
}

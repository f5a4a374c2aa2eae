package app.article;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.SectionItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.article.rows.AdRow;

/**
 * The rows of one article. Each row makes its own view holder (rows of one section type may use
 * different layouts), so each row gets a view type of its own. Rows can be
 * inserted and removed while shown (live coverage, expand buttons); an advertisement that fails to
 * load is taken out.
 */
public class ArticleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdSecondaryListener {
    private final List<SectionItem> rowList = new ArrayList<>();
    /**
     * Keyed by identity, so two equal rows still get separate view types.
     */
    private final Map<SectionItem, Integer> typeOfRow = new IdentityHashMap<>();
    /**
     * The index is the view type, and the entry is the row that first asked for it and makes
     * holders of that type.
     */
    private final List<SectionItem> rowOfType = new ArrayList<>();

    public ArticleViewAdapter() {
    }

    public ArticleViewAdapter(List<SectionItem> items) {
        rowList.addAll(items);
    }

    public void setItems(List<SectionItem> items) {
        rowList.clear();
        rowList.addAll(items);
        notifyDataSetChanged();
    }

    public List<SectionItem> getRowList() {
        return rowList;
    }

    public int indexOfRow(SectionItem row) {
        // This uses equals, not identity as typeOfRow does; -1 when the row is absent.
        return rowList.indexOf(row);
    }

    public void insertRows(int index, List<? extends SectionItem> rows) {
        rowList.addAll(index, rows);
        notifyItemRangeInserted(index, rows.size());
    }

    /** Removes the rows from index from to index to, both included. */
    public void removeRows(int from, int to) {
        // An empty or negative range is ignored. A to past the end still throws from subList.
        if (from < 0 || to < from) {
            return;
        }
        rowList.subList(from, to + 1).clear();
        // Both ends count: from 2 to 4 removes 3 rows.
        notifyItemRangeRemoved(from, to - from + 1);
    }

    public void release() {
        for (SectionItem row : rowList) {
            // Each row is told it is recycled before the lists are cleared.
            row.onRecycled();
        }
        rowList.clear();
        typeOfRow.clear();
        rowOfType.clear();
    }

    @Override
    public void onAdFailed() {
        int position = 0;
        Iterator<SectionItem> it = rowList.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof AdRow) {
                it.remove();
                // position does not advance after a removal, since the next row moves into that
                // slot. For example, ads at 2 and 5 notify 2, then 4.
                notifyItemRemoved(position);
            } else {
                position++;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        SectionItem row = rowList.get(position);
        Integer type = typeOfRow.get(row);
        if (type == null) {
            // A row seen for the first time gets the next number. Type numbers are never reused
            // until release.
            type = rowOfType.size();
            rowOfType.add(row);
            typeOfRow.put(row, type);
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return rowOfType.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionItem row = rowList.get(position);
        row.bindViewHolder(holder);
        // As the first commit's row adapter (GalleryAdapter) does: a full-width row takes its own taps.
        if (row.isFullWidth()) {
            holder.itemView.setOnClickListener(v -> row.onItemClick(row, v));
        }
    }

    @Override
    public int getItemCount() {
        return rowList.size();
    }
}

/*
 * A section-list row that holds other rows. Each time it is bound, it rebuilds a LinearLayout with
 * a newly created and bound view for every child row, in the order they were added. Child sizes
 * depend on the orientation and the split flag: weights across the width when horizontal, equal
 * shares of the height when vertical and split, and natural height otherwise. A nested group with
 * no listener of its own takes this group's listener at bind time. A tap on a clickable child
 * reports that child row and this group's adapter position. The group itself is never clickable.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.article.rows.ArticleActionListener;
import app.article.rows.ItemClickListener2;

/**
 * Several story rows shown as one row of the section list: side by side (horizontal) or stacked
 * (vertical). A group may hold groups. Taps on a story go to the listener with that story's row.
 */
public class ArticleGroupRow extends ArticleSectionRow {
    /**
     * Child rows in display order. getArticles and getRows both return this same live list, so
     * changes made through either show at the next bind.
     */
    private final List<ArticleSectionRow> articles = new ArrayList<>();
    private final int orientation;
    private ItemClickListener2 listener;
    private boolean splitLayout;

    public ArticleGroupRow(Context context, ArticleActionListener l) {
        // Groups default to side by side.
        this(context, l, LinearLayout.HORIZONTAL);
    }

    public ArticleGroupRow(Context context, ArticleActionListener l, int orientation) {
        // The group has no story and passes layout 0, because its container is built in code by
        // createViewHolder.
        super(context, null, SectionType.SECTION_CONTAINER, 0, l);
        this.orientation = orientation;
    }

    public void addArticle(ArticleSectionRow article) {
        articles.add(article);
    }

    public List<ArticleSectionRow> getArticles() {
        return articles;
    }

    public List<ArticleSectionRow> getRows() {
        return articles;
    }

    public ItemClickListener2 getListener() {
        return listener;
    }

    public void setListener(ItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * A split group gives each story an equal share of its length.
     */
    public void setSplitLayout(boolean splitLayout) {
        this.splitLayout = splitLayout;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(orientation);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupViewHolder(container);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        LinearLayout container = (LinearLayout) viewHolder.itemView;
        // Old child views are cleared on every bind, so a recycled container never shows the
        // children of another group.
        container.removeAllViews();
        for (ArticleSectionRow article : articles) {
            // Only an unset listener is filled in, so a nested group's own listener wins. Because
            // it is set on the child row itself, it stays in place after this bind.
            if (article instanceof ArticleGroupRow && ((ArticleGroupRow) article).getListener() == null) {
                ((ArticleGroupRow) article).setListener(listener);
            }
            RecyclerView.ViewHolder holder = article.createViewHolder(container);
            article.bindViewHolder(holder);
            View view = holder.itemView;
            LinearLayout.LayoutParams params;
            if (orientation == LinearLayout.HORIZONTAL) {
                // Width 0 lets the weights decide. With the split flag each child weighs 1;
                // otherwise spans 2 and 1 give two thirds and one third of the width, and any span
                // below 1 counts as 1.
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        splitLayout ? 1 : Math.max(1, article.getSpanCount()));
            } else if (splitLayout) {
                // Height 0 with weight 1 each, so the children share the container's height
                // equally.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container.addView(view, params);
            // Children without a story and nested groups are not clickable, so they get no
            // listener here; a nested group wires its own children when it binds.
            if (article.isClickable()) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        // getAdapterPosition, read at tap time, is this group's position in the
                        // outer list; the child row identifies the story that was tapped.
                        listener.onItemClick(v, article, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * A full-width article row that shows one news story's title. The constructor hands the story to
 * the base row and also keeps its own reference to it. Binding casts the holder to the type that
 * newViewHolder creates and sets the title text.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.ArticleActionListener;

public class BreakingNewsCard extends ArticleSectionRow {

    private NewsStory story;

    public BreakingNewsCard(Context context, NewsStory story, ArticleActionListener l) {
        super(context, story, SectionType.BREAKING_NEWS, R.layout.layout_row_breaking_news, l);
        this.story = story;
        // The constructor calls this, so an override in a subclass runs before that subclass's
        // field initializers have run.
        onCreateLayout();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        BreakingNewsViewHolder viewHolder = (BreakingNewsViewHolder) holder;
        viewHolder.title.setText(story.getTitle());

    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

  @Override
  protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new BreakingNewsViewHolder(view);
  }

  public void onCreateLayout() {

  }

  public static class BreakingNewsViewHolder extends ArticleSectionViewHolder {

        public TextView title;

        public BreakingNewsViewHolder(View view) {
                super(view);
                // The title view is looked up once per holder, not on every bind.
                title = (TextView) view.findViewById(R.id.breaking_news_title);
        }
  }
}

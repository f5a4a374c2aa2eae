/*
 * Shows a section's videos in a grid. It looks up the section through AppConfig.getWatch. When the
 * content response arrives, it removes advertisements and empty placeholders, then shows an error
 * for an empty result or hands the remaining items to a VideoAdapter. onViewCreated sets up a grid
 * of three columns on tablets and two on phones, with a span lookup that lets carousel and hero
 * cells fill both phone columns, and adds spacing between cells.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.article.render.DimensionUtils;
import app.peltavio.VideoAdapter;

import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.config.AppConfig;
import com.smedia.newspaper.ncntnews.R;

import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

import decorations.GridSpacingItemDecoration;

public class WatchFragment extends InjectableFragment {

    /**
     * Assigned just before being set on recyclerView, so the phone span lookup, which reads it,
     * runs only once items exist.
     */
    private VideoAdapter adapter;

    @Override
    protected Section findSection(AppConfig appConfig, String name) {
        return appConfig.getWatch(name);
    }

    @Override
    protected void onLoadFailure(Throwable throwable) {
        super.onLoadFailure(throwable);
    }

    @Override
    protected void onSectionLoaded(Response<TcogResponse> response) {
        super.onSectionLoaded(response);
        showLoading(false);
        // The list is filtered in place through its iterator, so the response body's list is
        // changed as well.
        List<Content> items = response.body().results;

        // Remove any advertisements and Empty blank placeholders
        Iterator<Content> itemsIterator = items.iterator();
        while (itemsIterator.hasNext()) {
            Content c = itemsIterator.next();
            if (c instanceof Advertisement || c instanceof Empty) {
                itemsIterator.remove();
            }
        }

        // An empty list after filtering, for example a response holding only ads, shows the error
        // state instead of an adapter.
        if (items.size() == 0) {
            showError();
        } else if (isAdded()) {
            adapter = new VideoAdapter(getChildFragmentManager(), items, section.slug);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), BaseApplication.isTablet() ? 3 : 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On tablets every cell takes one of the three columns. On phones, carousel and
                // hero cells span both columns and video cells take one. View types are layout
                // resource ids.
                if(BaseApplication.isTablet()){
                    return 1;
                }
                switch (adapter.getItemViewType(position)) {
                    case R.layout.holder_carousel:
                    case R.layout.holder_hero_video_cell:
                        return 2;
                    case R.layout.holder_video_cell:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Uses the same column count as the layout manager. The spacing is watch_alignment_margin
        // converted from dp to pixels while attached, else the fixed value 17.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(BaseApplication.isTablet() ? 3 : 2,
                isAdded() ? DimensionUtils.dpToPx(getContext(), getResources().getInteger(R.integer.watch_alignment_margin)) : 17, true));
    }
}

/*
 * Builds one clickable image card for each game Section listed in the app config and places the
 * cards in a container. A tap passes that card's Section to the host activity. In onAttach the
 * host is cast to PuzzleSelectedListener, so every host must implement it, and taps reach it
 * through onGameSelected.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;
import com.smedia.newspaper.ncntnews.R;

public class PuzzlesFragment extends Fragment {

    private PuzzleSelectedListener listener;

    private View createGameCard(LayoutInflater inflater, ViewGroup container, final Section gameSection) {
        ImageView view = (ImageView) inflater.inflate(R.layout.view_games_card, container, false);
        // The section's icon field is looked up by name as a drawable in the fixed package; a name
        // with no match yields identifier 0.
        view.setImageResource(view
                .getResources()
                .getIdentifier(gameSection.icon, "drawable", "com.smedia.newspaper.ncntnews"));

        view.setOnClickListener(clicked -> onGameSelected(gameSection, clicked));
        return view;
    }

    private void onGameSelected(Section gameSection, View v) {
        // The listener is null only if onAttach has not run.
        if (listener != null) {
            listener.onPuzzleSelected(gameSection);
        }
    }

    public static PuzzlesFragment newInstance() {
        return new PuzzlesFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is rethrown with a message naming the activity, so a host that lacks the
            // interface fails as soon as it attaches.
            listener = (PuzzleSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PuzzleSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzles_and_crosswords, container, false);
        AppConfig config = (AppConfig) ConfigManager.getInstance(getActivity()).getConfig(AppConfig.class);
        // A missing config or games list leaves the container empty instead of failing.
        if (config != null && config.getGames() != null) {
            ViewGroup vg = view.findViewById(R.id.layout_games_container);
            for (Section section : config.getGames()) {
                vg.addView(createGameCard(inflater, vg, section));
            }
        }
        return view;
    }

    public interface PuzzleSelectedListener {
        void onPuzzleSelected(Section gameSection);
    }


}

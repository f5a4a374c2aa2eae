/*
 * Fills one row per fixture. onBindViewHolder hands the fixture to FixtureViewHolder.bind, which
 * sets the status line and then runs bindTeam for team A and team B. The bind also sets a tap
 * listener that starts PeltaVioActivity with the fixture's id as a string, its sport, and the
 * extra_isSOO flag set to false. The holder looks up its views once, and each bind overwrites all
 * of them, so nothing is left over from a recycled row.
 */
package app.peltavio;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.handset.PeltaVioActivity;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Team;

import java.util.List;

import flags.FlagResolver;

/**
 * A round's fixtures, a row each: both teams with their flags and scores, and the match state
 * (start date before the match, the status while it is played, "Full Time" after). A tap opens
 * the fixture's match centre.
 */
public class FixturesAdapter extends RecyclerView.Adapter<FixturesAdapter.FixtureViewHolder> {
    /**
     * The list given to the constructor is held as is and read on each count and bind, so changing
     * it needs the usual RecyclerView notify calls.
     */
    private final List<Fixture> fixtures;

    public FixturesAdapter(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }

    @NonNull
    @Override
    public FixtureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FixtureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sports_fixture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FixtureViewHolder holder, int position) {
        Fixture fixture = fixtures.get(position);
        holder.bind(fixture);
        // The listener is replaced on every bind because holders are reused. Each listener
        // captures the fixture of this position, not the position number.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), PeltaVioActivity.class)
                        .putExtra("extra_fixture_id", String.valueOf(fixture.getId()))
                        .putExtra("extra_sport", fixture.getSport())
                        .putExtra("extra_isSOO", false)));
    }

    @Override
    public int getItemCount() {
        return fixtures.size();
    }

    static class FixtureViewHolder extends RecyclerView.ViewHolder {
        private final TextView status;
        private final TextView teamA, teamB, scoreA, scoreB;
        private final ImageView flagA, flagB;

        FixtureViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.fixture_status);
            teamA = itemView.findViewById(R.id.fixture_team_a);
            teamB = itemView.findViewById(R.id.fixture_team_b);
            scoreA = itemView.findViewById(R.id.fixture_score_a);
            scoreB = itemView.findViewById(R.id.fixture_score_b);
            flagA = itemView.findViewById(R.id.fixture_flag_a);
            flagB = itemView.findViewById(R.id.fixture_flag_b);
        }

        void bind(Fixture fixture) {
            // A fixture that is not pre-match but has no status also shows its start date. If
            // there is no start date either, the status is blank.
            if (fixture.isPreMatch() || fixture.getMatchStatus() == null) {
                status.setText(fixture.getMatchStartDate() == null ? "" : fixture.getFormattedStartDate());
            } else {
                status.setText(fixture.getMatchStatus());
            }
            bindTeam(fixture, fixture.getTeamA(), teamA, scoreA, flagA);
            bindTeam(fixture, fixture.getTeamB(), teamB, scoreB, flagB);
        }

        private static void bindTeam(Fixture fixture, Team team, TextView name, TextView score, ImageView flag) {
            name.setText(team == null ? "" : team.getName());
            // The score shows "-" before the match or when the team is missing. Otherwise it shows
            // the team's score as a number.
            score.setText(team == null || fixture.isPreMatch() ? "-" : String.valueOf(team.getScore()));
            // A missing team passes a null code, and the flag resource is chosen by FlagResolver
            // from the sport and that code.
            flag.setImageResource(FlagResolver.getFlag(fixture.getSport(), team == null ? null : team.getCode()));
        }
    }
}

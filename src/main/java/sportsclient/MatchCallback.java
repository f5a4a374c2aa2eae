package sportsclient;

import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a match (players, statistics) from SportsApi; the body is null for an HTTP error status. */
public interface MatchCallback {

    /**
     * The body may be null; read the status from the response.
     */
    void onSuccess(Match body, Response response);

    void onError(SportsError error, String url);
}

package sportsclient;

import com.sylavel.api.sports.model.Breakdown;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a match's play-by-play breakdown from SportsApi; the body is null for an HTTP error status. */
public interface BreakdownCallback {

    /**
     * The body may be null; the status is on the response.
     */
    void onSuccess(Breakdown body, Response response);

    void onError(SportsError error, String url);
}

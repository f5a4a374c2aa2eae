package sportsclient;

import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a series with its current season from SportsApi; the body is null for an HTTP error status. */
public interface SeriesCallback {

    /**
     * The body may be null; read the status from the response.
     */
    void onSuccess(Series body, Response response);

    void onError(SportsError error, String url);
}

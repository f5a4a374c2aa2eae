package sportsclient;

import com.sylavel.api.sports.model.Ladder;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a ladder from SportsApi; the body is null for an HTTP error status. */
public interface LadderCallback {

    /**
     * The body may be null; read the status from the response.
     */
    void onSuccess(Ladder body, Response response);

    void onError(SportsError error, String url);
}

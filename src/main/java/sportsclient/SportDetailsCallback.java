package sportsclient;

import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a match's details from SportsApi; the body is null for an HTTP error status. */
public interface SportDetailsCallback {

    /**
     * The body may be null; read the status from the response.
     */
    void onSuccess(SportDetails body, Response response);

    void onError(SportsError error, String url);
}

package sportsclient;

import com.sylavel.api.sports.model.PlayerIOResponse;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a team's players in and out from SportsApi; the body is null for an HTTP error status. */
public interface PlayersInOutCallback {

    /**
     * The body may be null; read the status from the response.
     */
    void onSuccess(PlayerIOResponse body, Response response);

    void onError(SportsError error, String url);
}

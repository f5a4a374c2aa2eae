package sportsclient;

import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.service.SportsError;

import java.util.List;

import retrofit2.Response;

/** Receives a season's rounds from SportsApi; the list is null for an HTTP error status. */
public interface RoundsCallback {

    /**
     * The list may be null; read the status from the response.
     */
    void onSuccess(List<Round> rounds, Response response);

    void onError(SportsError error, String url);
}

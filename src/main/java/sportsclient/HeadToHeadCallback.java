package sportsclient;

import com.sylavel.api.sports.model.HeadToHeadResponse;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/**
 * Receives the raw head-to-head response from SportsApi (onResponse, which hands on to onSuccess
 * unless overridden); the caller checks the status and body itself.
 */
public interface HeadToHeadCallback {

    /**
     * An override of onResponse skips onSuccess unless it calls it.
     */
    default void onResponse(Response<HeadToHeadResponse> response) {
        onSuccess(response);
    }

    default void onSuccess(Response<HeadToHeadResponse> response) {
    }

    void onError(SportsError error, String url);
}

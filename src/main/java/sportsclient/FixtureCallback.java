package sportsclient;

import androidx.annotation.Nullable;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives one fixture from SportsApi; the body is null for an HTTP error status. */
public interface FixtureCallback {

    /**
     * Check the body for null; the response keeps the status code.
     */
    void onSuccess(@Nullable Fixture body, Response<Fixture> response);

    void onError(SportsError error, String url);
}

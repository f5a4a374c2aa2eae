package sportsclient;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;

import java.util.List;

import retrofit2.Response;

/**
 * Receives a list of fixtures from SportsApi; the list is null for an HTTP error status.
 * SportsApi reports failures through onFailure, which hands on to onError unless overridden.
 */
public interface FixturesCallback {

    void onSuccess(List<Fixture> fixtures, Response response);

    /**
     * Overriding onFailure skips onError unless the override calls it.
     */
    default void onFailure(SportsError error) {
        onError(error);
    }

    default void onError(SportsError error) {
    }
}

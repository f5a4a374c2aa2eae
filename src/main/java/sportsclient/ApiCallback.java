package sportsclient;

import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/**
 * Receives a raw Retrofit response from SportsApi. SportsApi calls onResponse and onError; they
 * hand on to onSuccess and onFailure, so an implementation overrides whichever pair it uses.
 */
public interface ApiCallback<T> {

    /**
     * An override of onResponse skips onSuccess unless it calls it.
     */
    default void onResponse(Response<T> response) {
        onSuccess(response);
    }

    default void onSuccess(Response<T> response) {
    }

    default void onError(SportsError error, String url) {
        onFailure(error, url);
    }

    default void onFailure(SportsError error, String url) {
    }
}

package sportsclient;

import com.sylavel.api.sports.model.AFLSupercoachReport;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

/** Receives a SuperCoach report from SportsApi; the body is null for an HTTP error status. */
public interface ReportCallback {

    /**
     * The body may be null; read the status from the response.
     */
    void onSuccess(AFLSupercoachReport body, Response response);

    void onError(SportsError error, String url);
}

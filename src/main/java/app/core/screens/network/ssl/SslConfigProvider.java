package app.core.screens.network.ssl;

import app.errors.ErrorCatalog;
import com.selbero.azimov.services.ApiRequest;

/**
 * Maps the error code of a failed request to the error to show.
 */
public interface SslConfigProvider {

    /**
     * @param request the request that failed
     * @param code    the error code that the server answered
     * @param details further details of the answer, or null
     * @return the mapped error, or null when the code has none
     */
    ErrorCatalog.ErrorDefinition mapError(ApiRequest request, String code, String details);
}

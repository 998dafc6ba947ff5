package app.core.screens.network.ssl;

import app.errors.ErrorCatalog;
import com.selbero.azimov.services.ApiRequest;

/**
 * The default error mapping: no code has a mapped error, so callers show their generic message.
 */
public class DefaultSslProvider implements SslConfigProvider {

    @Override
    public ErrorCatalog.ErrorDefinition mapError(ApiRequest request, String code, String details) {
        return null;
    }
}

package com.selbero.azimov.interfaces;

import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.SyncService;

/**
 * Service provider.
 */
public interface ServiceProvider {
    /**
     * Get the repository of the service.
     *
     * @return the entry parser
     */
    EntryParser getRepository();

    /**
     * @return the callback type to use with the sync service
     */
    SyncService.JsonType getSyncCallback();

    /**
     * @return the settings service to use
     */
    ApiRequest getSettingsService();
}

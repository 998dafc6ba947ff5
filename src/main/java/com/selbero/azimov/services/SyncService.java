/*
 * Refreshes the locally stored events. When meetings are off, it runs deleteEventsExcept("") on
 * the IO executor and stops. Otherwise it gets a settings request and a reply type from the
 * product's optional ServiceProvider, and sets the matching array or object callback. The reply is
 * parsed on the light executor, and submitNames stores the items, deletes the other local events
 * and posts EventsUpdatedEvent on the main thread.
 */
package com.selbero.azimov.services;

import app.strings.AppConfig2;
import app.appinfo.Product;

import com.selbero.azimov.analytics.EventListLoader;
import com.selbero.azimov.favorite2.EventsUpdatedEvent;
import com.selbero.azimov.interfaces.ServiceProvider;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.AppUtil;

import java.util.List;

public class SyncService {

    public void sync() {
        if (!AppConfig2.meetingsEnabled()) {
            TaskExecutor.getIo().execute(() -> {
                EventListLoader eventListLoader = new EventListLoader();
                eventListLoader.deleteEventsExcept("");
            });
            return;
        }

        ServiceProvider serviceProvider = Product.getInstance().createOptionalProvider();
        // With no provider, no request is made and no callback is set.
        if (serviceProvider == null) return;

        ApiRequest request = serviceProvider.getSettingsService();
        JsonType syncCallback = serviceProvider.getSyncCallback();

        // Only the callback that matches the provider's JsonType is set, so the reply is parsed
        // with parseArray or parseObject to match.
        switch (syncCallback) {
            case ARRAY:
                request.setArrayCallback((ApiRequest.ArrayCallback) (success, apiRequest, jsonArray) -> {
                    // A null body is dropped: there is no parsing, no deletion and no event.
                    if (jsonArray == null) return;

                    // Parsing and local storage run on the light executor, not on the thread that
                    // delivers the reply.
                    TaskExecutor.getLight().execute(() -> {
                        final List<ItemTable> members;
                        members = serviceProvider.getRepository().parseArray(jsonArray);
                        submitNames(success, members);
                    });

                });
                break;
            case OBJECT:
                request.setObjectCallback((ApiRequest.ObjectCallback) (success, apiRequest, json) -> {
                    if (json == null) return;

                    TaskExecutor.getLight().execute(() -> {
                        final List<ItemTable> forms;
                        forms = serviceProvider.getRepository().parseObject(json);
                        submitNames(success, forms);
                    });
                });
                break;

        }
        request.execute();
    }

    /**
     * Stores each item locally and joins their ids with commas, for example ids 3, 7 and 9 give
     * "3,7,9". That string goes to deleteEventsExcept. Nothing happens when success is false or
     * items is null; an empty list passes an empty string.
     */
    public void submitNames(boolean success, List<ItemTable> items) {
        if (success && items != null) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                ItemTable event = items.get(i);
                event.storeToLocalDb();

                // A comma goes before every id except the first, so there is no leading or
                // trailing comma.
                if (ids.length() > 0) ids.append(",");
                ids.append(event.getId());
            }
            EventListLoader eventListLoader = new EventListLoader();

            eventListLoader.deleteEventsExcept(ids.toString());

            // The callers here run this on the light executor, so the event is posted on the main
            // thread.
            AppUtil.runOnMainThread(() -> {
                EventBus.post(new EventsUpdatedEvent());
            });
        }

    }

    /**
     * Chooses which callback type and parser sync uses for the provider's reply.
     */
    public enum JsonType {
        OBJECT, ARRAY
    }
}

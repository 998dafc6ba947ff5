package app.proxy.sync;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.model.userdata.FavoriteTable;
import com.selbero.azimov.model.userdata.TimedItem;
import com.selbero.azimov.services.FavoriteSync.SyncType;

/**
 * Maps local serials to the ids the proxy knows favourites by (the original serials) and back,
 * and stores the proxy's state of a favourite locally.
 */
final class SerialResolver {

    private SerialResolver() {
    }

    /**
     * The proxy id of a local item, or null when the type has none.
     */
    static String toSerialKey(SyncType type, long id) {
        DataObject object;
        switch (type) {
            case event:
                object = new EventItem2(id);
                break;
            case index:
                object = new Entity(id);
                break;
            case venue:
                object = new Venue(id);
                break;
            case attendee:
                object = new Attendee(id);
                break;
            default:
                return null;
        }
        return object.getOriginalSerial();
    }

    /**
     * The local serial of a proxy id, or -1 when no local item has it.
     */
    static long findSerial(SyncType type, String id) {
        return DataObject.findSerial(type.name(), id);
    }

    /**
     * An event is in the agenda when the proxy marks it with the favourite version flag.
     */
    static void updateEventUserData(TimedItem<EventItem2> timedItem, int versionFlag, String timeZone) {
        AgendaStore.setFavorite(timedItem.item.getSerial(), versionFlag != 0);
    }

    /**
     * Stores an attendee favourite as the proxy sent it, at the encoded date.
     */
    static void updateAttendeeUserData(long serial, int favoriteFlag, int version, String timeZone, int versionFlag) {
        int status = favoriteFlag == 1 ? FavoriteTable.FAVORITE : FavoriteTable.REMOVED;
        AttendeeResolver.saveFavorite(new Attendee(serial), status, 0, timeZone);
    }
}

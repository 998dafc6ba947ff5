package tests.player;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.selbero.azimov.AppRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the services that the app starts and stops, as Android does: a started service is created
 * once and gets each start command, a bind to it gets its binder, a stopped one is destroyed.
 */
public final class Services {

    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private int startId;

    /** Runs the starts and stops that the app asked for since the last call. */
    public void follow() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 10; round++) {
            AppRunner.settle(500);
            boolean any = false;
            for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
                // a bind (no action) does not start a service
                if (intent.getAction() == null) continue;
                any = true;
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = running.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    running.put(name, service);
                    shadowOf(application).setComponentNameAndServiceForBindService(intent.getComponent(),
                            service.get().onBind(intent));
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            for (Intent intent; (intent = shadowOf(application).getNextStoppedService()) != null; ) {
                any = true;
                ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            if (!any) break;
        }
    }

    /** The notification shown under the id, or null. */
    public static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }
}

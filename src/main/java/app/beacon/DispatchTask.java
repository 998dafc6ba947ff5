package app.beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatching a set of alerts
 */
class DispatchTask implements Runnable {

    final AlertScheduler owner;

    DispatchTask(AlertScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Copies first and then removes just those alerts, so alerts queued meanwhile wait for the
        // next run.
        List<AlertScheduler.PendingAlert> alertsForDispatch = new ArrayList<>(owner.queue);
        // An empty queue does nothing.
        owner.queue.removeAll(alertsForDispatch);

        // have we queued up more than 1 alert?
        if (alertsForDispatch.size() > 1) {
            // yes - prepare the batch notification and dispatch
            owner.prepareBatch(alertsForDispatch);

            // dispatch the alerts as a batch
            owner.processAlerts(alertsForDispatch);
        } else if (alertsForDispatch.size() == 1) {
            // no - prepare the individual notification delivery
            owner.processAlert(alertsForDispatch.get(0));
        }
    }
}

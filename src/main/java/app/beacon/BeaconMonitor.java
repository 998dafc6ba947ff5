package app.beacon;

/**
 * Interface for the bluetooth monitor
 */
public interface BeaconMonitor {

    /**
     * start and stop control continuous monitoring; scanOnce runs one scan and reports the outcome
     * through Callback.onResult.
     */
    void start();

    void scanOnce(boolean forceScan, Callback callback);

    void stop();

    boolean isEnabled();

    boolean isSupported();

    /**
     * Is the bluetooth on?
     * @return true if bluetooth is on
     */
    boolean isBluetoothOn();

    /**
     * Callback for beacon monitoring
     */
    interface Callback {

        /**
         * Whether a scan succeeded
         * @param successful true if the scan succeeded
         */
        void onResult(boolean successful);
    }
}

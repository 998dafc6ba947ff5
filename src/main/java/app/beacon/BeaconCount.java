package app.beacon;

import android.os.Parcelable;

/**
 * Holds a count of beacons.
 *
 */
public interface BeaconCount extends Comparable<BeaconCount>, Parcelable {

  /**
   *
   * @return The number saved
   */
  int getCount();

}

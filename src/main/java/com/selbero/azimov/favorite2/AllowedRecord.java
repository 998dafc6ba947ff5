/*
 * Holds one event row's serial, restriction text and effect text, plus the state that
 * AccessRestrictionUpdater resolves and writes as the Allowed table's allowed value.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.types.VisibilityType;

public class AllowedRecord {

  private final long serial;
  private final String restriction;
  private final String effect;
  /**
   * Starts as enabled, so a record whose state is never set is written with enabled's column
   * value.
   */
  private VisibilityType state = VisibilityType.enabled;

  public AllowedRecord(long serial, String restriction, String effect) {
    this.serial = serial;
    this.restriction = restriction;
    this.effect = effect;
  }

  public int getStateValue() {
    return state.getColumnValue();
  }

  public String getEffect() {
    return effect;
  }

  public String getRestriction() {
    return restriction;
  }

  public long getSerial() {
    return serial;
  }

  public void setState(VisibilityType state) {
    this.state = state;
  }

  /**
   * Always "event", stored in the Allowed table's type column.
   */
  public String getTableName() {
    return "event";
  }
}

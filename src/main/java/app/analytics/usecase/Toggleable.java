/*
 * Contract for a feature that can be switched on or off and asked about its state.
 */
package app.analytics.usecase;

public interface Toggleable {

  void enable();

  void setEnabled(boolean enabled);

  void disable();

  boolean isActive();

  boolean isEnabled();

}

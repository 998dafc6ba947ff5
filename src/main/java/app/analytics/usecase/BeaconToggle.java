/*
 * Switches analytics on and off for a component. enable and disable write the settings' enabled
 * flag, then start or stop the component's analytics manager and then the product's analytics, in
 * that order. isActive and isEnabled read the flags straight from the component's settings.
 */
package app.analytics.usecase;

import app.analytics.AnalyticsComponent;
import app.analytics.core.AnalyticsManager;
import app.appinfo.Product;

public class BeaconToggle implements Toggleable {

  private final AnalyticsManager session;
  private final Product services;
  private final AnalyticsComponent host;

  public BeaconToggle(AnalyticsComponent component, Product product) {
    host = component;
    session = component.getAnalyticsManager();
    services = product;
  }

  @Override
  public void enable() {
    host.getSettings().setEnabled(true);
    session.start();
    services.getAnalytics().start();
  }

  @Override
  public void disable() {
    host.getSettings().setEnabled(false);
    session.stop();
    services.getAnalytics().stop();
  }

  @Override
  public boolean isActive() {
    return host.getSettings().isActive();
  }

  @Override
  public boolean isEnabled() {
    return host.getSettings().isEnabled();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Writes the settings' active flag, which isActive reads back, and then resets the analytics
    // manager. Neither analytics service is started or stopped here.
    host.getSettings().setActive(enabled);
    session.reset();
  }

}

package app.beacon;

import java.util.Set;

/**
 * The type Default beacon device.
 *
 */
public class BeaconRule implements BeaconDevice {

  private String name;

  private String category;

  private String icon;

  private String color;

  private String regionId;

  private BeaconDataManager repository;

  /**
   * Instantiates a new Default beacon device.
   *
   * @param links          the data manager
   * @param serial         the beacon
   * @param title          the name
   * @param category       the category
   * @param icon           the icon
   * @param backgroundHex  the background color hex
   */
  public BeaconRule(BeaconDataManager links, String serial, String title,
      String category, String icon, String backgroundHex) {

    repository = links;
    regionId = serial;
    name = title;
    this.category = category;
    this.icon = icon;
    color = backgroundHex;
  }

  @Override
  public String getLabel() {
    return name;
  }

  @Override
  public String getSerial() {
    return regionId;
  }

  /**
   * Actions are looked up by serial on each call, so the set reflects the link store at call time.
   */
  @Override
  public Set<BeaconAction> getActions() {
    BeaconLinkStore linkStore = repository.getLinkStore();
    return linkStore.getActionsForDevice(regionId);
  }

}

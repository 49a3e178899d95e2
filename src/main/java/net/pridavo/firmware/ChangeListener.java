package net.pridavo.firmware;

/**
 * Callback that ChangeManager forwards its own stateChanged notification to.
 */
public interface ChangeListener
{
  /**
   * interface defining the actions to be performed when the global change
   * manager notifies of changes
   *
   * @param appliedAll  - boolean, determines if the changes should be applied to
   *                      all the cells in this form or not.
   */
  public void stateChanged(boolean appliedAll);
}

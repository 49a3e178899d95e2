/*
 * Supplies the English text for the product unlock screen as a ListResourceBundle, mapping each
 * lookup key to the label, prompt or status message shown to the user.
 */
package net.pridavo.utility.security.customerunlock;

import java.util.ListResourceBundle;

public class CustUnlockFrameRes extends ListResourceBundle {

  /**
   * Each inner pair is key then text; keys must stay unique and unchanged because lookups go by
   * key, and several fragments keep leading or trailing spaces so they can be joined into longer
   * messages such as a searching or not-found line.
   */
  static final Object[][] contents = new String[][] {
     {
        "Reason", "Reason"
     },
     {
        "Error", "Error"
     },
     {
        "Product_Unlock", "Product Unlock"
     },
     {
        "PRODUCT_UNLOCK_KEY_", "PRODUCT UNLOCK KEY:"
     },
     {
        "Please_enter_product", "Please enter product unlock key"
     },
     {
        "Please_ensure_that", "Please ensure that hardware device is connected before pressing this "
     },
     {
        "button_", "button."
     },
     {
        "UNLOCK", "UNLOCK"
     },
     {
        "mnuLocalize_Text", "Localize"
     },
     {
        "mnuChooseLocale_Text", "Choose Locale"
     },
     {
        "mnuTranslateMode_Text", "Translate Mode"
     },
     {
        "Product_Unlock_Error", "Product Unlock Error"
     },
     {
        "Unlock_successfully", "Unlock successfully completed"
     },
     {
        "Searching", "Searching "
     },
     {
        "for", " for "
     },
     {
        "for1", "for "
     },
     {
        "found_on", " found on "
     },
     {
        "for2", " for  "
     },
     {
        "not_found_", " not found!"
     },
     {
        "Port", "Port "
     },
     {
        "Communication_Frame", "Communication Frame Failure"
     },
     {
        "Unlock_Unsuccessful", "Unlock Unsuccessful - Key maybe incorrect for this unit or unit not found."
     },
     {
        "Device_Not_Responding", "Device Not Responding"
     },
     {
        "Unlock_Unsuccessful1", "Unlock Unsuccessful - Timeout waiting for response."
     }
  };

  /**
   * Returns the shared table itself, which ListResourceBundle reads to build its key lookup.
   */
  public Object[][] getContents() {
    return contents;
  }
}

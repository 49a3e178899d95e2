/*
 * Default English texts for the LocaleChooser buttons and labels. The key case must match the
 * lookups exactly, e.g. okButton.text but cancelButton.Text.
 */
package net.pridavo.utility.translate;

import java.util.ListResourceBundle;

public class LocaleChooserRes extends ListResourceBundle {

  static final Object[][] contents = {
         { "okButton.text", "Ok" },
         { "cancelButton.Text", "Cancel" },
         { "langLabel.Text", "Language" },
         { "countryLabel.Text", "Country" },
         { "varLabel.Text", "Variant" }
  };

  public Object[][] getContents() {
    return contents;
  }
}

/*
 * About box of the T&A export: the script updater's about box (DialogAboutBox) with this
 * program's name, description and icon.
 */
package net.pridavo.utility.ta_export;

import java.awt.Frame;

import java.net.URL;

import javax.swing.ImageIcon;

import net.pridavo.utility.script.DialogAboutBox;

public class FrameTAExport_AboutBox extends DialogAboutBox {

  public FrameTAExport_AboutBox(Frame parent) {
    super(parent, "TA Export ", FrameTAExport.res.getString("Exports_transactions"),
          loadIcon("net/pridavo/icons/aboutAmano.gif"));
    setTitle(FrameTAExport.res.getString("About"));
  }

  private static ImageIcon loadIcon(String path) {
    URL url = FrameTAExport_AboutBox.class.getResource("/" + path);
    return url != null ? new ImageIcon(url) : new ImageIcon(path);
  }
}

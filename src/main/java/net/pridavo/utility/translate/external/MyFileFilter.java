package net.pridavo.utility.translate.external;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one extension, in any case.
 */
public class MyFileFilter extends FileFilter
{
  private String ext;
  private String desc;

  public MyFileFilter(String ext, String desc)
  {
    this.ext = ext.toLowerCase();
    this.desc = desc;
  }

  public boolean accept(File f)
  {
    return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext);
  }

  public String getDescription()
  {
    return desc;
  }
}

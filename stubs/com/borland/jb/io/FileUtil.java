/*
 * Stand-in for the JBuilder FileUtil class (no registry serves it): file copy
 * over java.nio.file.Files.
 */
package com.borland.jb.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtil {
  /** Copies a file, replacing the target; returns false (and reports) on failure. */
  public static boolean copyFile(String source, String target) {
    try {
      Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING,
                 StandardCopyOption.COPY_ATTRIBUTES);
      return true;
    }
    catch (IOException ex) {
      System.err.println("copy " + source + " -> " + target + ": " + ex);
      return false;
    }
  }
}

/*
 * Lets a file chooser show directories and .java files but hide names ending in Res.java; the
 * whole path is uppercased, so case never matters.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class JavaFileFilter extends FileFilter {

    public JavaFileFilter(){}

    public boolean accept(File pathname) {
        String file = pathname.getAbsolutePath().toUpperCase();
        // Checked first, so FooRes.java is rejected even though it also ends in .java.
        if(file.toUpperCase().endsWith("RES.JAVA")){
            return false;
        } else {
            if(file.toUpperCase().endsWith(".JAVA") ||
                    pathname.isDirectory()){
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
         return "Java Files - excludes Res";
     }

}

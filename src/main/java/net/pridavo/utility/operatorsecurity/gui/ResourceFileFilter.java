/*
 * Shows only directories and files whose names end in Res.java, matched on the uppercased path so
 * case is ignored.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ResourceFileFilter extends FileFilter {

    public ResourceFileFilter(){}

    public boolean accept(File pathname) {
        String file = pathname.getAbsolutePath().toUpperCase();

        if(file.endsWith("RES.JAVA") ||
                pathname.isDirectory()){
                return true;

        }
        return false;
    }

    public String getDescription() {
         return "Java Resource Files";
     }

}

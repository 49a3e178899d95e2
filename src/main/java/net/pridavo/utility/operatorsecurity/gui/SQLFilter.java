/*
 * Limits a file chooser to directories and files ending in .sql in any case; ScriptViewer's save
 * dialog uses it.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SQLFilter extends FileFilter {

    public SQLFilter(){}

    public boolean accept(File pathname) {
        String file = pathname.getAbsolutePath().toUpperCase();

        if(file.endsWith(".SQL") || pathname.isDirectory()){
            return true;
        }
        return false;

    }

    public String getDescription() {
         return "SQL Files";
     }

}

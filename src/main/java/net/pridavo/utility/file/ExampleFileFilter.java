package net.pridavo.utility.file;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files ending in one of its extensions.
 * Extensions may be given with or without the leading dot and match in any case.
 */
public class ExampleFileFilter extends FileFilter
{
    private Vector extensions = new Vector();
    private String description = null;

    public ExampleFileFilter()
    {
    }

    public ExampleFileFilter(String[] extensions, String description)
    {
        for (int i = 0; i < extensions.length; i++)
        {
            addExtension(extensions[i]);
        }
        setDescription(description);
    }

    public void addExtension(String extension)
    {
        if (extension.startsWith("."))
        {
            extension = extension.substring(1);
        }
        extension = extension.toLowerCase();
        if (!extensions.contains(extension))
        {
            extensions.addElement(extension);
        }
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean accept(File f)
    {
        if (f == null)
        {
            return false;
        }
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    /**
     * The description followed by the extensions, e.g. "Zip File (*.zip)".
     */
    public String getDescription()
    {
        StringBuffer sb = new StringBuffer(description == null ? "" : description + " ");
        sb.append('(');
        for (int i = 0; i < extensions.size(); i++)
        {
            sb.append(i == 0 ? "*." : ", *.").append(extensions.elementAt(i));
        }
        return sb.append(')').toString();
    }
}

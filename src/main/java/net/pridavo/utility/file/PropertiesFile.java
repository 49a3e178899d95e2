package net.pridavo.utility.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

/**
 * A java.util.Properties store backed by a file. The file is read when the object is built;
 * writeProperty and setProperty change the value in memory and in the file, where they replace
 * the key's line (or append one) and leave the other lines and comments as they are.
 */
public class PropertiesFile implements PropertiesFileInterface
{
    private File file;
    private Properties properties = new Properties();

    /**
     * Loads the file; a missing file throws with the FILE_NOT_FOUND type.
     */
    public PropertiesFile(String fileName) throws PropertiesFileException
    {
        this(fileName, false);
    }

    /**
     * Loads the file, first creating it empty when it is missing and create is true.
     */
    public PropertiesFile(String fileName, boolean create) throws PropertiesFileException
    {
        if (fileName == null)
        {
            throw new PropertiesFileException(getClass().getName(), PropertiesFileException.NULL_OBJECT);
        }
        file = new File(fileName);
        if (!file.exists())
        {
            if (!create)
            {
                throw new PropertiesFileException(getClass().getName(), PropertiesFileException.FILE_NOT_FOUND);
            }
            try
            {
                if (file.getAbsoluteFile().getParentFile() != null)
                {
                    file.getAbsoluteFile().getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            catch (IOException e)
            {
                throw new PropertiesFileException(getClass().getName(), PropertiesFileException.FILE_CREATE_ERROR, e);
            }
        }
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new PropertiesFileException(getClass().getName(), PropertiesFileException.CONFIG_LOAD_ERROR, e);
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public String getProperty(String property)
    {
        return properties.getProperty(property);
    }

    public String getProperty(String property, String defaultValue) throws PropertiesFileException
    {
        return properties.getProperty(property, defaultValue);
    }

    /**
     * Stores the value and writes it to the file, adding the key when it is new.
     */
    public void setProperty(String aParameter, String aValue) throws PropertiesFileException
    {
        writeProperty(aParameter, aValue, true);
    }

    public void writeProperty(String property, String value) throws PropertiesFileException
    {
        writeProperty(property, value, true);
    }

    public synchronized void writeProperty(String property, String value, boolean create) throws PropertiesFileException
    {
        if (property == null || value == null)
        {
            throw new PropertiesFileException(getClass().getName(), PropertiesFileException.NULL_OBJECT);
        }
        if (!create && properties.getProperty(property) == null)
        {
            throw new PropertiesFileException(getClass().getName(), PropertiesFileException.PROPERTY_NOT_FOUND);
        }
        // The line is written in the store form of a one-entry Properties (escaped key and value,
        // non-ASCII characters as backslash-u escapes, which the ISO-8859-1 load reads back).
        Properties one = new Properties();
        one.setProperty(property, value);
        String newLine = null;
        try
        {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            one.store(bytes, null);
            BufferedReader br = new BufferedReader(new java.io.StringReader(bytes.toString("ISO-8859-1")));
            for (String s = br.readLine(); s != null; s = br.readLine())
            {
                if (!s.startsWith("#"))
                {
                    newLine = s;
                }
            }
            Vector lines = new Vector();
            boolean found = false;
            br = new BufferedReader(new FileReader(file));
            for (String s = br.readLine(); s != null; s = br.readLine())
            {
                if (!found && property.equals(keyOf(s)))
                {
                    s = newLine;
                    found = true;
                }
                lines.addElement(s);
            }
            br.close();
            if (!found)
            {
                lines.addElement(newLine);
            }
            PrintWriter pw = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < lines.size(); i++)
            {
                pw.println(lines.elementAt(i));
            }
            pw.close();
            if (pw.checkError())
            {
                throw new IOException("write failed: " + file);
            }
        }
        catch (IOException e)
        {
            throw new PropertiesFileException(getClass().getName(), PropertiesFileException.CONFIG_STORE_ERROR, e);
        }
        properties.setProperty(property, value);
    }

    /**
     * The key of a one-line entry, or null for a blank or comment line.
     */
    private static String keyOf(String line)
    {
        Properties p = new Properties();
        try
        {
            p.load(new java.io.StringReader(line));
        }
        catch (IOException e)
        {
            return null;
        }
        return p.isEmpty() ? null : (String) p.keys().nextElement();
    }
}

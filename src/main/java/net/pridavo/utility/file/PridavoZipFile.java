package net.pridavo.utility.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a whole zip into a directory, keeping existing files that are on the no-overwrite list.
 */
public class PridavoZipFile
{
    private String      zipFilename;
    private Vector      noOverwriteFiles    = new Vector();
    
    private boolean     overwrite_all = true;

    /**
     * Constructor, saves zipfile filename.
     * @param zipFile String - Zip file name.
     */
    public PridavoZipFile(String zipFile)
    {
    	zipFilename = zipFile;
    }

    /**
     * Extracts all files from given zip into the given location.
     * Existing files in the no-overwrite list are kept; when the overwrite all
     * flag is cleared, no existing file is overwritten.
     *
     * @param destination String - directory where files are to be extracted.
     */
    public void extractAllFiles(String destination)
    {
        // A null or empty zip name or destination is ignored silently, and nothing is extracted.
        if (zipFilename == null || zipFilename.length() <= 0 || destination == null || destination.length() <= 0)
        {
            return;
        }
        //Ensure that destination exists...
        File        destDir = new File(destination);
        if (!destDir.exists())
        {
            // Only the last directory level is created here. Parent directories are not.
            destDir.mkdir();
        }

        // Make sure destination path ends in a '/' to avoid reference problems
        if (!destination.replace('\\', '/').endsWith("/"))
        {
            destination = destination.replace('\\', '/') + "/";
        }

        try
        {
            ZipFile     zipFile = new ZipFile(zipFilename);
            Enumeration entries = zipFile.entries();
            // Canonical root plus a separator, so a sibling such as "out2" does not match the
            // prefix of "out".
            String      destRoot = destDir.getCanonicalPath() + File.separator;

            while (entries.hasMoreElements())
            {
                ZipEntry entry    = (ZipEntry) entries.nextElement();
                String srcFile = entry.getName();
                String  dstFile = destination + entry.getName();
                System.out.println("Src  Filename: " + srcFile + (entry.isDirectory() ? " (Directory)" : " (File)"));
                System.out.println("Dest Filename: " + dstFile);
                File        destFile = new File(dstFile);

                // Skip entries that would land outside the destination directory
                if (!destFile.getCanonicalPath().startsWith(destRoot))
                {
                    System.out.println("Skipped entry outside destination: " + srcFile);
                    continue;
                }

                boolean file_exists = destFile.exists();
                boolean filtered_file = false;
                Enumeration file_list = noOverwriteFiles.elements();

                while (file_list.hasMoreElements())
                {
                    String filename = file_list.nextElement().toString();
                    // Case-insensitive match of the full destination path. For example, with
                    // destination "c:/app/", "Engine/Engine.properties" matches
                    // "c:/app/engine/engine.properties".
                    filtered_file = dstFile.equalsIgnoreCase(destination + filename.toLowerCase());
                    if (filtered_file) {System.out.println("Found match: " + filename); break;}
                }

                if (entry.isDirectory())
                {
                    if (!destFile.exists() || !destFile.isDirectory())
                    {
                        destFile.mkdir();
                        System.out.println("Created directory");
                    }
                }
                else if (!file_exists || (file_exists && !filtered_file && overwrite_all))
                {
                    // Create all parent directories if they do not exist...
                    File create = new File(dstFile.substring(0, dstFile.lastIndexOf('/')));
                    create.mkdirs();
                    BufferedInputStream  is     = new BufferedInputStream(zipFile.getInputStream(entry));
                    BufferedOutputStream os     = new BufferedOutputStream(new FileOutputStream(dstFile));
                    // Copies in 64 KiB chunks until read returns -1.
                    byte[]               buffer = new byte[65536];

                    
                    for (int read = is.read(buffer, 0, buffer.length);
                        read != -1; read = is.read(buffer, 0, buffer.length))
                    {
                        os.write(buffer, 0, read);
                    }
                    
                    os.flush();
                    os.close();
                    is.close();
                }
            }
            zipFile.close();
        }
        catch (IOException ioe)
        {
            System.err.println("IOException: " + ioe);
            ioe.printStackTrace(System.err);
        }
    }

    /**
     * Sets the overwrite all flag.
     *      @param overwrite    boolean     - Flag for overwriting all files.
     */
    public void setOverwriteAll(boolean overwrite)
    {
        overwrite_all = overwrite;
    }

    /**
     * Adds a file(relative to the destination directory) that will not be overwritten
     * if it exists.
     *      @param filename      String     - Filename that matches file to be filtered.
     */
    public void addNoOverwriteFile(String filename)
    {
        noOverwriteFiles.addElement(filename);
    }
    
    /**
     * Sets the Zip filename.
     *      @param zipFile      String - Zip file name.
     */
    public void setZipFilename(String zipFile)
    {
        zipFilename = zipFile;
    }
    
    /**
     * Clears the list of filtered files.
     */
    public void clearFilters()
    {
        noOverwriteFiles.removeAllElements();
    }
}

/*
 * Loads the key/value entries of a ResourceBundle into a Vector of JLabelPair, which callers can
 * enumerate or replace, and writes them back out as .properties text. loadResource must run first:
 * it sets the locale and the output file name, which the writers then read. writeResources writes
 * every pair to one file. writeMultiResources instead splits each key on "__" into a bundle name
 * and a key, and writes one file per bundle. getFileConts builds the same kind of text in memory
 * and returns it as bytes.
 */
package net.pridavo.utility.resource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.pridavo.utility.JLabelPair;

public class StringResource {
    // loadResource() must be called to load resources
    private String resFileName = "";
    
    /**
     * Holds JLabelPair entries; the Vector starts with capacity 5 and grows by 3 at a time.
     */
    private Vector resArray = new Vector(5,3);
    /**
     * Null until loadResource runs; writeMultiResources reads its language, country and variant,
     * so calling it before loading fails.
     */
    private Locale loc;
    
    //===========================================================
    // loadResource
    // Loads resourceBundle and copies resources into resArray
    public void loadResource(String ResBundleName, Locale l) throws Exception {
        loc = l;
        // Clearing first makes a reload replace the old entries rather than append to them.
        resArray.clear();
        ResourceBundle resBundle;
         
        try {
            System.out.println("Locale: " + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()); 
            resBundle = ResourceBundle.getBundle(ResBundleName, loc);
        }
        catch(MissingResourceException ex) {
            throw ex;
        }
        
        // Builds the file name from the bundle name with dots turned into folders, then appends
        // the locale parts, e.g. "a.b.Res" with en_US gives "a/b/Res_en_US.properties", relative
        // to the working directory (a class path folder, so ResourceBundle finds it).
        // The variant is appended only when a country is present.
        resFileName = ResBundleName.replace('.','/');
        resFileName = resFileName + '_' + loc.getLanguage();
        if(!loc.getCountry().equals("")) {
            resFileName = resFileName + '_' + loc.getCountry();
            if(!loc.getVariant().equals(""))
                resFileName = resFileName + '_' + loc.getVariant();
        }
        resFileName = resFileName + ".properties";

        System.out.println(resFileName);

        String key;
        String val;
        // ResourceBundle.getKeys also returns keys inherited from parent bundles, so fallback
        // texts are loaded too and later written into the locale file.
        Enumeration enumk = resBundle.getKeys();
        while(enumk.hasMoreElements()){
            key = (String)enumk.nextElement();
            val = resBundle.getString(key);
            if(!key.equals("")) resArray.addElement(new JLabelPair(key, val)); //skips empty keys
        }
    }

    /**
     * The enumeration walks the live resArray, so it reflects later changes such as
     * replaceResources.
     */
    public Enumeration elements() {
        return resArray.elements();
    }

    //===========================================================
    //WriteStringResources
    public void writeResources() {
        try {
            // The modal dialog blocks the write until the user closes it.
            JOptionPane.showMessageDialog(null, "Resources will be written to file " + resFileName, "StringResource.writeResources", JOptionPane.INFORMATION_MESSAGE);

            File properties = new File(resFileName);
            // getParentFile is null for a bare file name, in which case no folders need to be
            // created.
            if(properties.getParentFile() != null) properties.getParentFile().mkdirs();
            // createNewFile returns false when the file already exists; the isFile check that
            // follows accepts either outcome and stops only when no regular file is there.
            properties.createNewFile();
            if(!properties.isFile()) {
                System.out.println("Creating " + resFileName + " failed");
                return;
            }

            // Passing false truncates any existing file rather than appending to it.
            BufferedWriter out = new BufferedWriter(new FileWriter(properties.getPath(), false));
            out.write('#'+(Calendar.getInstance().getTime().toString())+'\n');
            Enumeration en = resArray.elements();
            while(en.hasMoreElements()) {

                JLabelPair pair = (JLabelPair)en.nextElement();
                // Untranslated rows are left out, so the bundle falls back to its parent text.
                if(pair.getVal() == null) continue;
                char[] vChars = pair.getVal().toCharArray();
                out.write(pair.getKey() + "=");
                
                for(int i = 0; i < vChars.length; i++) {
                    int ucValue = vChars[i];
                    // non-ASCII characters are written as \\uXXXX escapes
                    if(ucValue >= 127) {
                        String tmp = Integer.toHexString(ucValue);
                        for( ; tmp.length() < 4; tmp = "0"+tmp) {}
                        out.write("\\u" + tmp );
                    }
                    else if(ucValue == '\\')
                        out.write("\\\\");
                    else if(ucValue == '\n')
                        out.write("\\n");
                    else if(ucValue == '\r')
                        out.write("\\r");
                    else
                        out.write(ucValue);
                }
                out.write("\n");
            }
            out.close();
            // Clears the bundle cache so the next getBundle call rereads the rewritten file
            // instead of a cached copy.
            ResourceBundle.clearCache();
        }
        catch (IOException e) {
            System.out.println("Error writing the file " + e);
        }
    }

    //===========================================================
    //WriteStringResources
    public void writeMultiResources() {
        try {
            //=============================
            JLabelPair p;
            String key;
            String propname;
            // files maps each output file name to its pairs, while fileList keeps the file names
            // in first-seen order for the dialog text.
            Hashtable<String, Vector> files = new Hashtable<String, Vector>();
            Vector resArr;
            Vector fileList = new Vector();
            String f = ""; //file list
            
            for(int i = 0; i < resArray.size(); i++) {
                p = (JLabelPair)resArray.get(i);
                key = p.getKey();
                propname = key.substring(0,key.indexOf("__"));
                //locale
                propname = propname.replace('.','/');
                propname = propname + '_' + loc.getLanguage();
                if(!loc.getCountry().equals("")) {
                    propname = propname + '_' + loc.getCountry();
                    if(!loc.getVariant().equals(""))
                       propname = propname + '_' + loc.getVariant();
                }
                propname = propname + ".properties";
                //locale end
                System.out.println(propname);
                // The stored pair is copied with the prefix removed, so resArray keeps its
                // prefixes for a later call.
                p = new JLabelPair(key.substring(key.indexOf("__")+2), p.getVal());
                resArr = files.get(propname);
                if(resArr == null) {
                    resArr = new Vector();
                    fileList.add(propname);
                }
                resArr.add(p);
                files.put(propname, resArr);
                
            }//for
            
            for(int i = 0; i < fileList.size(); i++)
                f = f + fileList.get(i) +",\n";
            // Strips the trailing ",\n". With no resources, f is empty and substring(0,-2) throws.
            f = f.substring(0,f.length()-2);

            JOptionPane.showMessageDialog(null, "Resources will be written to file/s:\n" + f, "StringResource.writeResources", JOptionPane.INFORMATION_MESSAGE);
            
            File properties;
            BufferedWriter out;
            // Hashtable keys come back in no defined order, so files are not written in fileList
            // order.
            Enumeration enumfk = files.keys();
            while(enumfk.hasMoreElements()) {
               propname = (String)enumfk.nextElement();
               // This local resArray shadows the field, so each pass writes only the pairs that
               // belong to one file.
               Vector resArray = files.get(propname);
               properties = new File(propname);
               if(properties.getParentFile() != null) properties.getParentFile().mkdirs();
               properties.createNewFile();
               if(!properties.isFile()) {
                      System.out.println("Creating " + propname + " failed");
                      // A file that cannot be created is skipped, and the remaining files are
                      // still written.
                      continue;
               }
               out = new BufferedWriter(new FileWriter(properties.getPath(), false));
               System.out.println(properties.getAbsolutePath());

               out.write('#'+(Calendar.getInstance().getTime().toString())+'\n');
               Enumeration en = resArray.elements();
                while(en.hasMoreElements()) {
                    JLabelPair pair = (JLabelPair)en.nextElement();
                    if(pair.getVal() == null) continue;
                    char[] vChars = pair.getVal().toCharArray();
                    out.write(pair.getKey() + "=");

                    // Unlike writeResources, only characters of 127 and above are escaped here;
                    // backslashes and line breaks are written as they are.
                    for(int i = 0; i < vChars.length; i++) {
                        int ucValue = vChars[i];
                        if(ucValue >= 127) {
                            String tmp = Integer.toHexString(ucValue);
                            for( ; tmp.length() < 4; tmp = "0"+tmp) {}
                            out.write("\\u" + tmp );
                        }
                        else
                            out.write(ucValue);
                    }
                    out.write("\n");
                }
                out.close();
            }//while()
        }
        catch (IOException e) {
            System.out.println("Error writing the file " + e);
        }
    }
    //===========================================================
    //WriteStringResources
    protected byte[] getFileConts() {
        String fileContents = "";
        fileContents = fileContents + '#'+(Calendar.getInstance().getTime().toString())+'\n';
        String val;
        byte[] fileBytes = null;
        String pair;
        Enumeration en = resArray.elements();
        while(en.hasMoreElements()) {
            JLabelPair jl = (JLabelPair)en.nextElement();
            val = jl.getText();
            int len = val.length();
            int pos = 0;
            // escape spaces with a backslash
            while(pos < len) { 
               // Inserting the backslash moves the space one place right, and the extra pos++
               // steps over it so it is not escaped twice. For "a b", pos 1 becomes "a\ b", and
               // pos moves on to 3 with len 4.
               if(val.charAt(pos) == ' ') {
                   val = val.substring(0,pos) + '\\' + val.substring(pos);
                   pos++;
                   len = val.length();
               }
               pos++;
            }
            pair = jl.getKey() + '='+ val + '\n';
            fileContents = fileContents + pair;
        }
        fileContents = fileContents + '=';
        // getBytes uses the platform default charset, so non-ASCII text is encoded differently on
        // different systems.
        fileBytes = fileContents.getBytes();
        return fileBytes;
    }

    //===========================================================
    //Replaces the resources with a Vector of JLabelPairs
    public void replaceResources(Vector resNew) {
        resArray.clear();
        Enumeration enumk = resNew.elements();
        while(enumk.hasMoreElements())
          resArray.addElement(enumk.nextElement());            
    }
}

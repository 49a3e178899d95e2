package net.pridavo.utility.translate.convert;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts a name by suffix only; the directory argument is ignored, and a null extension accepts
 * every entry.
 */
class FileListFilter  implements  FilenameFilter

    {
	private String langExtension;

	/**
		@param langExtension = extension for language/country we are searching for
	*/
   public FileListFilter(String langExtension)
        {
			this.langExtension = langExtension;
        }

    /**
	@param dir = working directory
	@param filename = properties file name we are searching for
	*/
    public boolean accept(File dir, String filename)
        {
            boolean fileOK = true;

            if (langExtension != null)
			{	// look for a specific language extension
                // Case-sensitive match, so "_fr_FR.properties" will not select
                // "X_fr_fr.properties".
                fileOK &= filename.endsWith(langExtension);
            }

            return fileOK;
        }

    }

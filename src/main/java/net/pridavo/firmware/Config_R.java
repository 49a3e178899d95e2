/*
 * Looks up per-file firmware settings in a comma-separated table whose first column is a file
 * name, followed by reader type, zero-downtime flag, page size, flash end, version pointer and any
 * number of memory addresses. The constructor loads the whole table once into readerMapping; each
 * getter then scans those lines for the row naming the kept file, ignoring case, and reads one
 * column. getFileReader turns the type column into a ReadFile built around this object.
 */
package net.pridavo.firmware;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

//Passed in is a reader file
public class Config_R
{
	/**
	 * The table path is built from the working directory with backslashes turned into forward
	 * slashes, so it depends on where the program is started.
	 */
	private static final File csvFile = new File(System.getProperty("user.dir").replace('\\','/') + "/net/pridavo/firmware/FW_R.CSV");
	private String[] readerMapping;
	/**
	 * Static, unlike the other column indexes, because the static getAllFilesThatExist needs it.
	 */
	private static final int FILES_NAME_COL 					= 0;
	private final int FILES_TYPE_COL 						= 1;
	private final int FILES_ZERO_DOWNTIME_UPGRADE			= 2;
	private final int FILES_TYPE_PAGE_SIZE 					= 3;
	private final int FILES_FLASH_END 						= 4;
	private final int FILES_VERSION_POINTER 				= 5;
	private final int FILES_ADDRESS_START 					= 6;

	public static final String READER_HEX 				= "HEX";
	public static String READER_S28					= "S28";
	public static String READER_S19					= "S19";
	public static String READER_PROX 					= "PROX";
	public static String READER_BINARY					= "BINARY";

  	private File keyFile;

/**
 * Returns all firmware files that exist in the firmware folder.
 */
public static File[] getAllFilesThatExist() throws Exception
{
	// Files are looked for under a firmware folder of the working directory, not the folder that
	// holds the table.
	final String baseDir = System.getProperty("user.dir").replace('\\','/') + "/firmware/";
	String[] temp = fileToArray(csvFile);
	Vector<File> files = new Vector<File>();

	for (int i = 0; i < temp.length; i++)
	{
		try
		{
			String name = temp[i].split(",")[FILES_NAME_COL];

			File f = new File(baseDir+name);
			// Rows naming absent files are left out, so the result can be shorter than the table
			// or empty.
			if (f.exists())
			{
				files.add(f);
			}	
		}catch (Exception err)
		{
			//not a reader assume
			System.out.println(".");
		}
	}

	File[] result = new File[files.size()];
	files.toArray(result);

	return result;
}

  public Config_R(File file) throws FileNotFoundException, IOException, Exception
  {
  	  readerMapping = fileToArray(csvFile);
  	  keyFile = file;
  }

  public File getFile()
  {
  	  return keyFile;
  }

  private String getFilesCSVValue(int column)
  {
		String fileName = keyFile.getName();

		// Returns the requested column of the first row whose name matches; a matching row too
		// short for that column throws, is caught below, and the scan moves on to later rows.
		// Gives null when no row serves.
		for (int i = 0; i < readerMapping.length; i++)
		{
			try
			{
					//first column holds the file name
					String[] line = readerMapping[i].split(",");

					String name = line[0];

					if (name.compareToIgnoreCase(fileName) != 0)
					{
						continue;
					}
					return line[column];

			}catch (NumberFormatException nfe)
			{
				//no error
			}catch (StringIndexOutOfBoundsException sioobe)
			{
				//no error
			}catch (ArrayIndexOutOfBoundsException aioobe)
			{
				//no error
			}
		}
		System.err.println("Did not find info for : " + fileName + " in FW_R.csv");
		return null;
	  }

/**
 * Return the list of memory areas for the firmware reader
 */
public HexString[] getMemoryRange() throws Exception
{
	for (int i = 0; i < readerMapping.length; i++)
	{
		try
		{
			String[] line = readerMapping[i].split(",");

			String name = line[0];

			if (name.compareToIgnoreCase(keyFile.getName()) == 0)
			{
				//skip FILES_ADDRESS_START (6 columns) and the rest are memory areas that this reader uses
				HexString[] addresses = new HexString[line.length - FILES_ADDRESS_START];
				// For example a row A.HEX,HEX,1,128,FFFF,0100,0000,8000 has 8 fields, so the array
				// holds 2 addresses, taken from fields 6 and 7.
				for (int j = FILES_ADDRESS_START; j < line.length; j++)
				{
					addresses[j - FILES_ADDRESS_START] = new HexString(line[j]);
				}
				return addresses;
			}
		}catch (NumberFormatException nfe)
		{
			//no error
		}catch (StringIndexOutOfBoundsException sioobe)
		{
			//no error
		}catch (ArrayIndexOutOfBoundsException aioobe)
		{
			//no error
		}
	}
// Null when no row names this file; exceptions of types other than the three caught ones reach the
// caller.
return null;
}

public String getFileType()
{
	return getFilesCSVValue(FILES_TYPE_COL);
}

public boolean isZeroDowntimeUpgrade()
{
	try
	{
		// A missing column gives null, which parseInt rejects, so that case and any non-numeric
		// text end in the catch as false; only values above zero give true.
		int zeroDownTimeUpgrade = Integer.parseInt(getFilesCSVValue(FILES_ZERO_DOWNTIME_UPGRADE));
		if (zeroDownTimeUpgrade > 0)
		{
			return true;
		}

		return false;

	}catch (Exception err)
	{
		err.printStackTrace();
		return false;
	}
}

public int getPageSize()
{
	String size = getFilesCSVValue(FILES_TYPE_PAGE_SIZE);
	// A missing or blank column means a page size of 0; non-numeric text makes parseInt throw
	// NumberFormatException to the caller.
	if ((size == null) || (size.length() == 0))
	{
		return 0;
	}else
	{
		return Integer.parseInt(size);
	}
}

public HexString getFlashEnd() throws InvalidHexStringException
{
	return new HexString(getFilesCSVValue(FILES_FLASH_END));
}

public HexString getVersionPointer() throws InvalidHexStringException
{
	String pointer = getFilesCSVValue(FILES_VERSION_POINTER);
	// A missing or blank version pointer gives null rather than a HexString, so callers must check
	// for it.
	if ((pointer == null) || (pointer.length() == 0))
	{
		return null;
	}else
	{
		return new HexString(pointer);
	}
}

/**
 * Return a file reader for the reader file.
 */
public ReadFile getFileReader() throws Exception
{
	String type = getFileType();
	if (type == null)
	{
		// This check keeps compareTo below from failing when the file has no row or its row lacks
		// a type column.
		throw new IllegalArgumentException("Unknown reader : " + type);
	}

	// Types are compared exactly and case-sensitively, unlike the file-name match, so a row's type
	// must be spelled as these constants.
	if (type.compareTo(READER_HEX) == 0)
	{
  		return new ReadFileHex(this);

	}else if (type.compareTo(READER_S19) == 0)
	{
		return new ReadFileS19(this);

	}else if (type.compareTo(READER_S28) == 0)
	{
		return new ReadFileS28(this);

	}else if (type.compareTo(READER_PROX) == 0)
	{
		return new ReadFileProx(this);

	}else if (type.compareTo(READER_BINARY) == 0)
	{
		return new ReadFileBinary(this);

	}else
	{
		throw new IllegalArgumentException("Unknown reader : " + type);
	}
}

  private static String[] fileToArray(File file) throws FileNotFoundException, IOException, Exception
  {
    FileInputStream fis = null;
    InputStreamReader in = null;
    BufferedReader br = null;
    Vector<String> temp = new Vector<String>();
    String[] res;
    boolean EOF = false;
    String s = "";

      fis = new FileInputStream(file);
            in = new InputStreamReader(fis);
            br = new BufferedReader(in);

            while (EOF == false){
              try{
                s = br.readLine();
                if (s == null){
                  EOF = true;
                }else{
                  temp.add(s.trim());
                }
              }catch (EOFException eof){
                EOF = true;
              }
            }
            br.close();
                in.close();
                fis.close();

        res = new String[temp.size()];
        temp.toArray(res);
        return res;
  }
}

package net.pridavo.firmware;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Configures writer depending on which file is selected
 */
public class Config_W
{
	//lines of the csv file
	private String[]				writerMapping;

	//File containing which firmware to use and respective writer
	private static final File		csvFile	= new File(System.getProperty("user.dir").replace('\\', '/') + "/net/pridavo/firmware/FW_W.CSV");
	//location of firmware files
	private String					baseDir	= System.getProperty("user.dir").replace('\\', '/') + "/firmware/";

	/**
	 * Writer names as they appear before the "+" in the writer columns; getWriter compares them
	 * case-sensitively, so the CSV text must match exactly.
	 */
	public static final String		WRITER_STANDARD				= "STANDARD";
	public static final String		WRITER_REMOTE_WRAP_EW		= "REMOTE_WRAP_EW";
	public static final String		WRITER_REMOTE_WRAP_EWW		= "REMOTE_WRAP_EWW";
	public static final String		WRITER_REMOTE_DIRECT		= "REMOTE_DIRECT";
	public static final String		WRITER_PROXPAL				= "PROXPAL";
	public static final String		WRITER_BINARY				= "BINARY";

	/**
	 * CSV column for product ID
	 */
	private static final int		FW_PRODUCT_ID_COL			= 0;
	
	/**
	 * CSV column for product sub ID
	 */
	private final int				FW_PRODUCT_SUB_ID			= 1;
	
	//Name of firmware selected
	private final int				FW_NAME_COL					= 2;
	
	//Path of file to use
	private final int				FW_FILE_TERMINAL_COL		= 3;
	//Column containing path and filename of remote firmware to use
	private final int				FW_FILE_REMOTE_COL			= 4;
	
	//Column containing type of writer to use
	private final int				FW_WRITER_TERMINAL_COL		= 5;
	/**
	 * Writer column used when the remote option is selected; the remote choice outranks the base
	 * choice in both getDefaultFile and getWriter.
	 */
	private final int				FW_WRITER_REMOTE_COL		= 6;
	
	/**
	 * CSV column for remote
	 */
	private static final int		FW_IS_REMOTE_COL			= 7;
	
	/**
	 * CSV column for base file name
	 */
	private static final int		FW_FILE_BASE_COL			= 8;
	
	/**
	 * CSV column for base writer
	 */
	private static final int		FW_WRITER_BASE_COL			= 9;
	
	/**
	 * CSV column for re-set sleep interval
	 */
	private static final int		FW_RESET_SLEEP_INTERVAL		= 10;

	//initial values being searched for
	private int						productID;
	private int						productSubID;
	
	/**
	 * Interval to wait for pressing reset button (seconds)
	 */
	private int 					resetSleepIntervalSecs;

	//Selected options and file to be used
	private boolean					isRemoteSelected;
	private boolean					isBaseSelected;
	private File					file;

	//product IDs marked as remotes in the csv file
	private static int[]			remotes;

	/**
	 * Constructor based on product and the selected options
	 * @param productID
	 * @param productSubID
	 * @param isRemoteSelected
	 * @param isBaseSelected
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws Exception
	 */
	public Config_W(int productID, int productSubID, boolean isRemoteSelected, boolean isBaseSelected) throws FileNotFoundException,
					IOException, Exception
	{
		// Product and sub ID must be set before getDefaultFile, since getFW_CSV_Value matches rows
		// on them.
		this.productID = productID;
		this.productSubID = productSubID;
		this.isRemoteSelected = isRemoteSelected;
		this.isBaseSelected = isBaseSelected;

		// The CSV is read fresh for each instance; a missing file throws here and no configuration
		// is built.
		writerMapping = fileToArray(csvFile);
		// Throws IllegalArgumentException when no row matches or the chosen file column is
		// missing.
		getDefaultFile();
		
		//once default file is gotten, get the sleep interval
		resetSleepIntervalSecs = Integer.parseInt(getFW_CSV_Value(FW_RESET_SLEEP_INTERVAL));
	}
	
	/**
	 * Determines if the specified product ID is actually a remote device
	 * @param productID
	 * @return
	 */
	public static boolean isRemote(int productID)
	{
		//ensure that remotes are available
		getAllRemotes();
		
		// Linear scan; the list holds only product IDs, so any sub ID of a listed product counts
		// as a remote.
		for (int i = 0; i < remotes.length; i++)
		{
			if (productID == remotes[i])
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets interval to wait for pressing reset button (seconds)
	 * @return
	 */
	public int getResetSleepInterval()
	{
		return resetSleepIntervalSecs;
	}
	
	/**
	 * Loads all remote product IDs from the csv file
	 */
	private static void getAllRemotes()
	{
		// The list is loaded once and cached statically; an empty result is not cached, so the CSV
		// is read again on each call until a remote is found.
		if((remotes != null) && (remotes.length > 0))
		{
			return;
		}
		
		try
		{
			String[] temp = fileToArray(csvFile);

			//Gets valid remotes via vector due to unknown number 
			Vector<Integer> vecRemotes = new Vector<Integer>();

			// Rows that are short or have a non-numeric product ID are skipped silently, so header
			// lines do no harm.
			for (int i = 0; i < temp.length; i++)
			{
				//invalid row from csv file
				try
				{
					// Column 7 must read TRUE, case ignored; any other value means not a remote.
					String name = temp[i].split(",")[FW_IS_REMOTE_COL].trim();
					//Is it a remote
					if (name.compareToIgnoreCase("TRUE") == 0)
					{
						// The product ID is trimmed before parsing, as in the other lookups.
						int product = Integer.parseInt(temp[i].split(",")[FW_PRODUCT_ID_COL].trim());
						vecRemotes.add(new Integer(product));
					}
				}
				catch (Exception e)
				{
				}
			}

			// Copies the collected IDs into a plain array for the lookups in isRemote.
			remotes = new int[vecRemotes.size()];
			for (int i = 0; i < remotes.length; i++)
			{
				remotes[i] = vecRemotes.get(i).intValue();
			}
		}
		catch (Exception err)
		{
			// On a read failure remotes is left empty, so isRemote reports no remote and the CSV
			// is read again on the next call.
			remotes = new int[0];
			err.printStackTrace();
		}
	}

	/**
	 * Constructor used to force a given firmware file, this ignores the default file
	 * @param productID
	 * @param productSubID
	 * @param fileNameForce
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws Exception
	 */
	public Config_W(int productID, int productSubID, String fileNameForce) throws FileNotFoundException, IOException,
					Exception
	{
		// Only these three file names may be forced, case ignored; any other name is rejected
		// before any state is set.
		if (fileNameForce.compareToIgnoreCase("ixp200.hex") != 0
				&& fileNameForce.compareToIgnoreCase("IXP121.s28") != 0
				&& fileNameForce.compareToIgnoreCase("terminal-mft.s28") != 0)
		{
			throw new IllegalArgumentException("File cannot be forced " + fileNameForce);
		}

		// The forced file is used as given, and the CSV is not consulted for it; the sleep
		// interval is left at 0 and the base option at false.
		file = new File(baseDir + fileNameForce);

		this.productID = productID;
		this.productSubID = productSubID;

		isRemoteSelected = false;

		//	create instance of csv file
		File f = new File(System.getProperty("user.dir").replace('\\', '/') + "/net/pridavo/firmware/FW_W.CSV");
		// The CSV is still loaded because getWriter reads the writer column from the row matching
		// the product.
		writerMapping = fileToArray(f);
	}

	public File getFile()
	{
		return file;
	}

	/**
	 * Defaults based on options selected
	 */
	private void getDefaultFile()
	{
		//	Get file to be used
		String fileName = null;
		
		// Remote wins over base when both are selected; otherwise the terminal file is used.
		if(isRemoteSelected)
		{
			fileName = getFW_CSV_Value(FW_FILE_REMOTE_COL);
		}
		else if(isBaseSelected)
		{
			fileName = getFW_CSV_Value(FW_FILE_BASE_COL);
		}
		else
		{
			fileName = getFW_CSV_Value(FW_FILE_TERMINAL_COL);
		}

		//	Check file specified
		if (fileName == null)
		{
			throw new IllegalArgumentException("File not specified");
		}

		// Only the name is joined to the firmware directory; whether the file exists is not
		// checked here.
		this.file = new File(baseDir + fileName);
		
	}

	/**
	 * Gets value in column colNumber of the csv row matching the product ID and sub ID
	 * 
	 * @param colNumber
	 */
	public String getFW_CSV_Value(int colNumber)
	{
		// The first row that matches the product and sub ID wins; later duplicate rows are never
		// read.
		for (int i = 0; i < writerMapping.length; i++)
		{
			try
			{
				//Array to store split data
				String[] line = writerMapping[i].split(",");

				//If product ID and sub ID as read in from the csv file match
				//then return the column corresponding to the specified colNumber
				if ((Integer.parseInt(line[FW_PRODUCT_ID_COL].trim()) == productID)
						&& (Integer.parseInt(line[FW_PRODUCT_SUB_ID].trim()) == productSubID))
				{
					// A matching row too short for colNumber throws here and is skipped, so the
					// search carries on to later rows or returns null.
					return line[colNumber].trim();
				}
			}
			catch (NumberFormatException e)
			{
			} //incorrect number within cell e.g. empty column
			catch (StringIndexOutOfBoundsException e)
			{
			} //undetermined error
			catch (ArrayIndexOutOfBoundsException e)
			{
			} //row was not parsed correctly
		}
		// Null means no usable matching row; callers turn this into their own errors.
		return null;
	}

	/**
	 * Gets writer to use
	 * @return
	 * @throws UnsupportedOperationException
	 * @throws Exception
	 */
	public FirmwareUpgrade getWriter() throws UnsupportedOperationException, Exception
	{
		//Get writer to be used

		String writerType = null;
		
		// The column choice must match getDefaultFile, so that the writer suits the file chosen
		// there.
		if(isRemoteSelected)
		{
			writerType = getFW_CSV_Value(FW_WRITER_REMOTE_COL);
		}
		else if(isBaseSelected)
		{
			writerType = getFW_CSV_Value(FW_WRITER_BASE_COL);
		}
		else
		{
			writerType = getFW_CSV_Value(FW_WRITER_TERMINAL_COL);
		}

		if (writerType == null)
		{
			throw new UnsupportedOperationException("No writer defined");
		}
		
		//writerType has E0 param
		if(!writerType.contains("+"))
		{
			// The value must look like NAME+PARAM, for example "STANDARD+XYZ" gives writer
			// STANDARD with parameter XYZ.
			throw new UnsupportedOperationException("Writer type does not specify E0 param " + writerType);
		}
		
		//writer contains +, +CODE has been added to specify E0 param to try
		//split name
		String[] split = writerType.split("\\+");
		// Any text after a second "+" is dropped; "NAME+" with nothing after it throws
		// ArrayIndexOutOfBoundsException at split[1].
		writerType = split[0];
		
		//E0 param
		String e0Param = split[1];
		
		// --- Set up appropriate writer ---
		if (writerType.compareTo(WRITER_PROXPAL) == 0)
		{
			// Each writer gets a fresh Config_R on the chosen file, the E0 parameter and the reset
			// wait in seconds.
			return new DoProx(new Config_R(getFile()), e0Param, resetSleepIntervalSecs);
		}
		else if (writerType.compareTo(WRITER_REMOTE_DIRECT) == 0)
		{
			return new DoRemoteDirect(new Config_R(getFile()), e0Param, resetSleepIntervalSecs);
		}
		else if (writerType.compareTo(WRITER_REMOTE_WRAP_EW) == 0)
		{
			return new DoRemoteWrap_EW(new Config_R(getFile()), e0Param, resetSleepIntervalSecs);
		}
		else if (writerType.compareTo(WRITER_REMOTE_WRAP_EWW) == 0)
		{
			return new DoRemoteWrap_EWW(new Config_R(getFile()), e0Param, resetSleepIntervalSecs);
		}
		else if (writerType.compareTo(WRITER_STANDARD) == 0)
		{
			return new DoStandard(new Config_R(getFile()), e0Param, resetSleepIntervalSecs);
		}
		else if (writerType.compareTo(WRITER_BINARY) == 0)
		{
			return new DoBinary(new Config_R(getFile()), e0Param, resetSleepIntervalSecs);
		}
		else
		{
			// Reached for writer names that are not among the six constants.
			throw new UnsupportedOperationException("No writer defined");
		}
	}

	/**
	 * Turns a file into an array of strings, line breaks distinguish element spacing within the array
	 * 
	 * @param file
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws Exception
	 */
	private static String[] fileToArray(File file) throws FileNotFoundException, IOException, Exception
	{
		//setup file
		FileInputStream fis = new FileInputStream(file);
		InputStreamReader in = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(in);
		//vector to store lines
		Vector<String> temp = new Vector<String>(100);

		//create array of strings, and store each line as a string in the array until end of file is reached
		String s = "";
		// readLine returns null at end of stream, so the EOFException catch is only a second way
		// out of the loop.
		boolean EOF = false;
		while (!EOF)
		{
			try
			{
				s = br.readLine();
				if (s == null)
				{
					EOF = true;
				}
				else
				{
					// Lines are trimmed, so spaces at the ends never reach the column parsing;
					// blank lines are kept as empty rows.
					temp.add(s.trim());
				}
			}
			catch (EOFException eof)
			{
				EOF = true;
			}
		}
		// The streams are closed only on the normal path; an IOException from readLine leaves them
		// open.
		br.close();
		in.close();
		fis.close();

		//create array to return and return 
		String[] res = new String[temp.size()];
		temp.toArray(res);
		return res;
	}
}

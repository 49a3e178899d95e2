/*
 * Reads a text file line by line into a String array, trimming each line; blank lines stay as
 * empty strings and the file's order is kept.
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

/**
 * Reads configuration files.
 */
public class ConfigReader
{
	//Reads a text file into an array of trimmed lines
	private String[] fileToArray(File file) throws FileNotFoundException, IOException, Exception
	{
	    FileInputStream fis = null;
	    InputStreamReader in = null;
	    BufferedReader br = null;
	    Vector temp = new Vector(100);
	    String[] res;
	    boolean EOF = false;
	    String s = "";

    	fis = new FileInputStream(file);
        in = new InputStreamReader(fis);
        br = new BufferedReader(in);

        // Loops until readLine returns null at end of stream; an EOFException also ends the loop
        // instead of failing the read.
        while (EOF == false)
        {
        	try
        	{
                s = br.readLine();
                if (s == null)
                {
                    EOF = true;
                }else
                {
                    temp.add(s.trim());
                }
            }catch (EOFException eof)
            {
                EOF = true;
            }
        }
        br.close();
		in.close();
		fis.close();

		// Sizing the array to the Vector's count lets toArray fill it in place rather than
		// allocate a new one.
		res = new String[temp.size()];
		temp.toArray(res);
		return res;
	}

}

package net.pridavo.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * LaunchBatch handles launching a .bat file and collects the output of the
 * launched process.
 */

public class LaunchBatch {
    /**
     * Both gobbler threads of a run append to this one buffer, so stdout and stderr lines arrive
     * interleaved, each ended with "\r\n". It is only emptied by getOutputAndClear or when it
     * passes MAX_BUFFER.
     */
    private StringBuffer outputBuffer = new StringBuffer();
    /**
     * A character count, not bytes; see the check in StreamGobbler.run.
     */
    private final int MAX_BUFFER = 32000;
    private int exitVal = 0;
    private Process process = null;

    /**
     * Run a windows command other than launching a .bat or .exe file.
     */
    public boolean runBatchCommand(String command) {
        // Reset so getLastExitVal does not report the previous run if this one fails before
        // waitFor.
        exitVal = 0;
        
        try {
            Runtime runtime = Runtime.getRuntime();
            // Throws UnsupportedOperationException for an os.name not listed in getPrefix, after
            // printing a message; the first catch below handles it.
            String prefix = getPrefix();
            // Runtime.exec(String) splits on whitespace, so the extra spaces from an empty prefix
            // or code, e.g. "  dir" on Linux, produce no empty arguments.
            String commandLine = prefix + " " + command;
            
            process = runtime.exec(commandLine);
            
            // Need to capture output streams to avoid waitFor() hanging.
            StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "ERROR");
            StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), "OUTPUT");

            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            
            exitVal = process.waitFor();
            errorGobbler.join();
            outputGobbler.join();

            // True means the process ran to its end, not that it succeeded; the exit code is in
            // getLastExitVal.
            return true;
        } 
        catch (UnsupportedOperationException uoe) {
            //already wrote the message
            return false;
        } 
        catch (IOException ioe) {
            ioe.printStackTrace();
        } 
        catch (InterruptedException ie) {
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Runs on every path, including after a normal exit.
                process.destroy();
            }
        }
        
        return false;
    }

    /**
     * Reads one stream line by line until end of stream, so the child does not block on a full
     * pipe while waitFor is pending.
     */
    class StreamGobbler extends Thread {
        InputStream is;
        int lineNumber = 0;
        String type;

        StreamGobbler(InputStream is, String type) {
            this.is = is;
            this.type = type;
        }

        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;

                while ((line = br.readLine()) != null) {
                    // Once the text passes 32000 characters the whole buffer is dropped before the
                    // next line is added, so only output after the last reset is kept.
                    synchronized (LaunchBatch.this) {
                        if (outputBuffer.length() > MAX_BUFFER) {
                            outputBuffer = new StringBuffer();
                        }

                        outputBuffer.append(line + "\r\n");
                    }
                }
            } 
            catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Returns the stdout and stderr text collected since the last call or reset, then starts a new
     * buffer.
     */
    public String getOutputAndClear() {
        synchronized (this) {
            String result = outputBuffer.toString();

            outputBuffer = new StringBuffer();

            return result;
        }
    }

    public int getLastExitVal() {
        return exitVal;
    }

    public static void main(String[] args) {
        LaunchBatch bat = new LaunchBatch();
        // The path is relative to the working directory.
        System.out.println(bat.runBat(new File("./temp.bat"), ""));
    }

    /**
     * @param file is the bat file to run.
     * @param parameters are the command line parameters to the bat file.
     * @param prefixCommand is the qualifier for launching a dos/win command.
     * @return true if the bat file was run sucessfully, otherwise false.
     * @see StreamGobbler
     */
    public boolean runBat(File file, String parameters, String prefixCommand) {
        exitVal = 0;
        
        String fileName = "";
        
        try {
            // Canonical path so the exists check and the command line use one absolute name. If
            // this fails, the message shows an empty name, as fileName is still "".
            fileName = file.getCanonicalPath();
        } 
        catch (IOException ioe) {
            System.err.println(new Date() + Thread.currentThread().getName() + " Could not locate " + fileName + "\n" + ioe);

            return false;
        }

        String os = System.getProperty("os.name");

        if (os.equalsIgnoreCase("Linux")) {
            // remove any .exe
            int index = fileName.indexOf(".exe");

            if (index != -1) {
                fileName = fileName.substring(0, index);
                file = new File(fileName);
            }
        }

        // Checked after the Linux rename, so on Linux the file without ".exe" must exist.
        if (!file.exists()) {
            System.err.println(new Date() + Thread.currentThread().getName() + " Could not locate " + fileName);

            return false;
        }

        //now run it
        try {
            String quotedFileName = '\"' + fileName + '\"';  // Need a quotation for safety due to spaces in the full canonical name.

            // Runtime.exec does not strip quote characters when splitting, so on Linux they would
            // become part of the program path.
            if (os.equalsIgnoreCase("Linux")) {
                quotedFileName = fileName;
            }

            String commandLine = prefixCommand + " " + quotedFileName + " " + parameters;

            System.out.println(commandLine);

            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(commandLine);
            // Need to capture output streams to avoid waitFor() hanging.
            StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "ERROR");
            StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), "OUTPUT");

            // kick them off
            errorGobbler.start();
            outputGobbler.start();

            // The exit code is stored but not checked; runBat returns true for any exit code.
            exitVal = process.waitFor();
            System.out.println("ExitValue: " + exitVal);
            // Wait for the gobblers to read to end of stream, so the output is complete before
            // destroy() and before any getOutputAndClear call.
            errorGobbler.join();
            outputGobbler.join();
        } 
        catch (IOException ioe) {
            ioe.printStackTrace();

            return false;
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();

            return false;
        } 
        catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            // kill the process
            if (process != null) {
                process.destroy();
            }
        }
        
        return true;
    }

    /**
     * Builds the interpreter part of the command from os.name, compared whole and ignoring case:
     * "cmd.exe /C" on the NT family and any other name starting with "Windows", " start" on
     * Windows 98/ME, and a single space on Linux. Any other name throws
     * UnsupportedOperationException.
     */
    private String getPrefix() {
        String prefixCommand = "";
        String os = System.getProperty("os.name");
        String code = "";

        if (os.equalsIgnoreCase("WINDOWS 98") ||
                os.equalsIgnoreCase("WINDOWS ME")) {
            prefixCommand = "";
            code = "start";
        } 
        else if (os.equalsIgnoreCase("WINDOWS NT") ||
                     os.equalsIgnoreCase("WINDOWS 2000") ||
                     os.equalsIgnoreCase("WINDOWS XP") ||
                     os.equalsIgnoreCase("WINDOWS 2003") ||
                     os.equalsIgnoreCase("WINDOWS VISTA") ||
                     os.equalsIgnoreCase("WINDOWS 7") ||
                     os.regionMatches(true, 0, "WINDOWS", 0, 7)) {
            prefixCommand = "cmd.exe";
            code = "/C";
        } 
        else if (os.equalsIgnoreCase("Linux")) {
            prefixCommand = "";
            code = "";
        } 
        else {
            System.out.println("Failed to launch file for " + os);

            throw new UnsupportedOperationException("Operating system not supported : " + os);
        }
        
        String commandLine = prefixCommand + " " + code;

        return commandLine;
    }
    
    /**
     * @param file is the bat file to run.
     * @param parameters are the command line parameters to the bat file.
     * @return true if the bat file was run sucessfully, otherwise false.
     * @see StreamGobbler
     */
    public boolean runBat(File file, String parameters) {
        try {
            String prefix = getPrefix();

            return runBat(file, parameters, prefix);
        } 
        catch (UnsupportedOperationException uoe) {
            // getPrefix has already printed the unsupported os.name.
            return false;
        }
    }
}

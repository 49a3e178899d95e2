/*
 * Runs a file through a Windows command interpreter and waits for it to finish. runExe first
 * checks that the file exists and picks an interpreter prefix from os.name. It then joins that
 * prefix, the path and the parameters into one command string and runs it. It reads standard
 * output to its end before waiting for the exit code. The pieces of the command are kept in
 * instance fields, so each call overwrites those of the previous one.
 */
package net.pridavo.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Unlike LaunchBatch, there is no Linux branch, so runExe returns false on Linux.
 */
public class LaunchExe {
    
    /**
     * commandInterpreter, code and commandLine are reassigned by every runExe call and only
     * describe the most recent launch.
     */
    private String file, code, commandInterpreter, commandLine;
    private Process process;

    public static void main(String[] args) {
        LaunchExe launcher = new LaunchExe();
        System.out.println(launcher.runExe(new File("./temp.bat"), ""));
    }

    public boolean runExe(File file, String parameters) {
        String fileName = file.getAbsolutePath();
        if (!file.exists()) {
            System.err.println("Could not locate " + fileName);
            return false;
        }

        String os = System.getProperty("os.name");
        System.getProperty("os.version");

        // Windows 98/ME goes through start, while NT-family names, and any other name beginning
        // with "Windows" in any case, go through cmd.exe /C.
        if (os.equalsIgnoreCase("WINDOWS 98") ||
                os.equalsIgnoreCase("WINDOWS ME")) {
            // Doubles every backslash: the regex matches one backslash and the replacement writes
            // two, so C:\tools\a.exe becomes C:\\tools\\a.exe.
            fileName = fileName.replaceAll("\\\\", "\\\\\\\\");

            commandInterpreter = "";
           code = "start ";
        } else if (os.equalsIgnoreCase("WINDOWS NT") ||
                os.equalsIgnoreCase("WINDOWS 2000") ||
                os.equalsIgnoreCase("WINDOWS XP") ||
                os.equalsIgnoreCase("WINDOWS VISTA") ||
                os.equalsIgnoreCase("WINDOWS 7") ||
                os.regionMatches(true, 0, "WINDOWS", 0, 7)) {
            //*     /C execute command then terminate e.g. cmd.exe /C <file>
            commandInterpreter = "cmd.exe ";
            code = "/C ";
        } else {
            System.out.println("Failed to launch file for " + os);

            return false;
        }

        String[] commandParts = new String[4];

        commandParts[0] = commandInterpreter;
            commandParts[1] = code;
            commandParts[2] = fileName;
            commandParts[3] = " " + parameters;
            // For Windows XP, C:\tools\a.exe and parameters -v, this gives "cmd.exe /C
            // C:\tools\a.exe -v", and empty parameters still leave a trailing space.
            commandLine = commandParts[0] + commandParts[1] + commandParts[2] + commandParts[3];

            try {
                Runtime runtime = Runtime.getRuntime();

                System.out.println("Attempting to start batch process");
                process = runtime.exec(commandLine);

                InputStream stderr = process.getErrorStream();
                InputStreamReader isr = new InputStreamReader(stderr);
                BufferedReader br = new BufferedReader(isr);

                br.close();

                // Output lines are read and thrown away until end of stream, which only comes once
                // the process closes its output.
                InputStream stdin = process.getInputStream();
                InputStreamReader isr1 = new InputStreamReader(stdin);
                BufferedReader br1 = new BufferedReader(isr1);
                String line1 = null;

                // drain the process output
                while ((line1 = br1.readLine()) != null) {
                }

                br1.close();

                int exitVal = process.waitFor();
                System.err.println("Process complete  - Exit Code is: " + exitVal);
             } catch (IOException ioe) {
                ioe.printStackTrace();

                return false;
            } catch (InterruptedException ie) {
                ie.printStackTrace();

                return false;
            } catch (Exception e) {
                e.printStackTrace();

                return false;
            } finally {
                // kill the process
                if (process != null) {
                    process.destroy();
                }
            }

        // Reached whatever the exit code was; only a missing file, an unsupported OS or an
        // exception returns false.
        return true;
    }
}

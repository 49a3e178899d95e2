/*
 * Writes pending access transactions to a fixed-width text file and marks them processed. export
 * runs the pending-transaction query from the shared EngineDM and turns each row into a record
 * with exportRow, which takes the terminal number and direction from the terminal map shared with
 * FrameTAExport and the employee number from EngineDM. Good records are appended to DAKINTAI.TXT
 * and flagged in the database, while rejected rows stay unprocessed. Per-terminal counts, reset by
 * initCounters at the start of each run, feed the summary from printLog. Result dialogs appear
 * unless TAexport.autorun is set.
 */
package net.pridavo.utility.ta_export;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class FileExport {
    static ResourceBundle res = ResourceBundle.getBundle(
            "net.pridavo.utility.ta_export.TAexportRes");
    public static final short TA_DIRECTION_IN = 1;
    public static final short TA_DIRECTION_OUT = 2;
    /**
     * Written in the process's working directory; each run appends to the file rather than
     * replacing it.
     */
    public static final String filename = "DAKINTAI.TXT";
    /**
     * Static, so it holds the file opened by the most recent run of any instance.
     */
    public static File taFile = null;
    private String company = "AMANO";

    /**
     * The shared data module from EngineDM.getDataModule.
     */
    EngineDM dmEngine;

    /**
     * Writer for the current run; opened by initExportFile and closed by closeFiles.
     */
    PrintWriter pw;

    FileWriter fw;
    FrameTAExport frame;
    /**
     * The same map object as FrameTAExport.mapTerminals, keyed by terminal SLA. Each value is a
     * comma-separated string: first the export terminal number, then the direction code, as parsed
     * in exportRow.
     */
    HashMap map = FrameTAExport.mapTerminals;
    /**
     * Records exported per terminal SLA in the current run; initCounters sets every key of map to
     * zero.
     */
    Hashtable counter = new Hashtable(10);

    /**
     * Used from the frame, which becomes the parent window of the result dialogs.
     */
    public FileExport(FrameTAExport fr) {
        frame = fr;
        dmEngine = EngineDM.getDataModule();
    }

    /**
     * frame stays null, so dialogs open without a parent window.
     */
    public FileExport() {
        dmEngine = EngineDM.getDataModule();
    }

    /**
     * Opens the file in append mode if it exists, so repeated exports add lines at the end.
     */
    private void initExportFile() throws IOException {
        taFile = new File("./" + filename);

        // test if we are appending to an existing file or
        // need to create a new one
        if (taFile.exists()) {
            fw = new FileWriter(taFile, true);
        } else {
            fw = new FileWriter(taFile);
        }

        // Buffered; export flushes it through checkError after each line.
        pw = new PrintWriter(new BufferedWriter(fw));
    }

    /**
     * Returns the current date built as the digits YYMMDD.
     */
    public String getCurrentDateTime() {
        int curDate = 0;

        Calendar cal = Calendar.getInstance();
        // Two-digit year times 10000, plus month times 100, plus day: year part 24, month 3, day 5
        // give 240305.
        curDate = (cal.get(Calendar.YEAR) %
                100) * 10000 +
                (cal.get(Calendar.MONTH) + 1) * 100 +
                cal.get(Calendar.DAY_OF_MONTH);

        // Convert to a string with leading zeros
        String tmp = String.valueOf(curDate);
        if (tmp.length() < 6) {
            tmp = "0" + tmp;
        }
        return tmp;
    }

    /**
     * Does nothing if no file was opened; close errors are logged, not thrown.
     */
    public void closeFiles() {
        try {
            if (pw != null) {
                pw.flush();
                pw.close();
                fw.close();
            }
        } catch (IOException ioe) {
            System.err.println(new Date().toString() +
                    " " + "Error" +
                    ": " + ioe.getMessage());
        }
    }

    /**
     * Gives every terminal in map a count of zero, so export can read counter.get(termsla) for any
     * terminal that exportRow accepts; counts left from a previous run are overwritten.
     */
    private void initCounters() {
        Object key = null;

        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry mapEntry = (Map.Entry) it.next();
            key = mapEntry.getKey();
            counter.put((String) key, new Integer(0));
        }
    }

    /**
     * Returns the number of records written. Row errors are counted and logged, not thrown. An
     * IOException stops the loop and is reported, but the counts and summary still follow.
     */
    public int export() {
        QueryDataSet qds = dmEngine.getQdsTsack();
        int numTsacks = 0;
        int numExported = 0;
        int numErrors = 0;

        try {
            initExportFile();
            String termsla, szRow;
            initCounters();
            // Re-runs the query so that each export sees the transactions that are unprocessed at
            // that moment.
            qds.executeQuery();

            if (!qds.isEmpty()) {
                // Goes to the last row before reading the row count, then back to the first row
                // for the loop.
                qds.last();
                numTsacks = qds.getRowCount();
                qds.first();

                // A do-while suits here because the result is known to be non-empty; next()
                // returns false after the last row.
                do {
                    // Copies the current row's values so that exportRow and setProcessed work from
                    // one snapshot.
                    DataRow dr = new DataRow(qds);
                    qds.getDataRow(dr);
                    termsla = dr.getString("TR_TERMSLA");
                    szRow = null;
                    szRow = exportRow(dr);

                    if (szRow != null) {
                        pw.println(szRow);
                        if (pw.checkError()) {
                            throw new IOException("Write to " + filename + " failed");
                        }

                        System.out.println(dr.getInt("TR_SQ") + " " +
                                           dr.getInt("TR_DATE") + " " +
                                           dr.getInt("TR_TIME") + "  " +
                                           dr.getInt("TR_MSTSQ"));

                        numExported++;

                        // Record the number exported for this terminal
                        int icount = ( (Integer) counter.get(termsla)).intValue();
                        counter.put(termsla, new Integer(++icount));

                         // mark transaction as processed
                        try {
                            // Only exported rows are marked. Rejected rows stay at TR_PROCESSED=0,
                            // so the next run's query selects them again.
                            dmEngine.setProcessed(dr, 1);
                        } catch (SQLException se) {
                            System.err.println("Transaction update failed" +
                                    dr.getInt("TR_SQ"));
                        }

                    } else {
                        // Invalid record - log it and leave it unprocessed
                        numErrors++;
                        System.err.println(new Date().toString() +
                                " Invalid record: " +
                                dr.getInt("TR_SQ") + "," +
                                dr.getInt("TR_DATE") + "," +
                                dr.getInt("TR_TIME") + "," +
                                dr.getString("TR_TERMSLA") + "," +
                                dr.getInt("TR_MSTSQ") +
                                ", Dir=" + dr.getShort("TR_DIRECTION") +
                                ", Reason=" + dr.getInt("TR_REASONCODE"));
                    }
                } while (qds.next());
            }

            qds.close();
            // Totals and the per-terminal log are reached only when the run
            // completes without an IOException.
            System.out.println("Number_transactions exported " + numExported);
            System.err.println(new Date().toString() + " " +
                               numExported +
                               " transactions exported");
            printLog();
            closeFiles();
        } catch (IOException ioe) {
            System.err.println(new Date() + " Export failed " + ioe);
            if (!TAexport.autorun) // show dialog unless running automatically
            {
                JOptionPane.showMessageDialog(
                        frame,
                        res.getString("Export_failed") + "\n" +
                        ioe,
                        res.getString("TAexport_ERROR"),
                        JOptionPane.ERROR_MESSAGE);
            }
        } finally {
            closeFiles();
        }

        // Reached after success or failure; the counts cover only the rows handled before any
        // IOException.
        System.out.println("Number_of_errors " + numErrors);
        System.out.println("Number_of_records " + (numExported + numErrors));
        if (numErrors > 0) {
            System.err.println(new Date().toString() + " " + numErrors +
                               " transactions not exported");
        }

        if (!TAexport.autorun) // show dialog unless running automatically
        {
            String tmp = "";
            // The summary dialog gets a second line only when some rows were rejected.
            if (numErrors > 0) {
                tmp = "\n" + numErrors + " " + res.getString("Tsacks_not_exported");
            }
            JOptionPane.showMessageDialog(
                    frame,
                    numExported + " " + res.getString("Tsacks_exported") + tmp,
                    res.getString("Export_T_A"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return numExported;
    }

    /**
     * Prints one line per terminal that exported at least one record. Each line holds the 14-digit
     * YYYYMMDDhhmmss timestamp, the terminal number from the map value and the count; for example,
     * terminal 12 with three records ends in ", 12,3".
     */
    private void printLog() {
        Calendar cal = Calendar.getInstance();
        String termsla;
        Integer count;
        StringBuffer buf = new StringBuffer(12);
        buf.append(cal.get(Calendar.YEAR));
        buf.append(formatInt(cal.get(Calendar.MONTH) + 1, 2));
        buf.append(formatInt(cal.get(Calendar.DAY_OF_MONTH), 2));

        buf.append(formatInt(cal.get(Calendar.HOUR_OF_DAY), 2));
        buf.append(formatInt(cal.get(Calendar.MINUTE), 2));
        buf.append(formatInt(cal.get(Calendar.SECOND), 2));

        String[] result;
        // Enumerates every key, including those with a count of zero; those are skipped below.
        for (Enumeration e = counter.keys(); e.hasMoreElements(); ) {
            termsla = (String) e.nextElement();
            count = (Integer) counter.get(termsla);
            result = ( (String) map.get(termsla)).split(",");
            if (count.intValue() > 0) {
                System.err.println(buf.toString() + ", " + result[0] + "," + count);
            }
        }
    }

    /**
     * Adds at most one leading zero: value 7 with length 2 gives "07", and 12 gives "12". It is
     * called only for two-digit date and time fields.
     */
    private String formatInt(int value, int length) {
        String output = Integer.toString(value);
        int base = 10;

        // The loop runs length-1 times, comparing value against 10, then 100, and so on.
        length--;
        for (int i = 0; i < length; i++) {
            if (value < base) {
                output = "0" + output;
                break;
            }
            base *= 10;
        }
        return output;
    }

    /**
     * Left-pads with zeros to exactly len characters, so 930 with len 4 gives "0930". It returns
     * null when the number's text is already longer than len, as 12345 with len 4 is.
     */
    private String fixedFormat(int iData, int len) {
        int iFill = len - String.valueOf(iData).length();

        if (iFill < 0) {
            return null;
        }

        StringBuffer buf = new StringBuffer(len);

        if (iFill > 0) {
            while (iFill-- > 0) {
                buf.append("0");
            }
        }
        buf.append(String.valueOf(iData));
        return buf.toString();
    }

    /**
     * Builds one record from these parts in order: "31", the TR_DATE digits, HHMM, "00", a
     * two-digit direction or reason code, the ten-digit employee number, "00" and the two-digit
     * terminal number. It logs and returns null when the time, terminal or employee number cannot
     * be found or formatted, and export then leaves the row unprocessed.
     */
    private String exportRow(DataRow dr) {
        int iEmpcode = 0, iterm = 0, idirn = 0;
        StringBuffer data = new StringBuffer(32);
        String tmp, tparm, szEmpcode = null;

        try {

            data.append("31"); // trans_division

            // trans_date: YYMMDD
            tmp = String.valueOf(dr.getInt("TR_DATE"));
            // Appended as the plain decimal digits of TR_DATE, without padding.
            data.append(tmp);

            // trans_time: HHMM
            int tym = dr.getInt("TR_TIME") / 100;
            tmp = fixedFormat(tym, 4);
            if (tmp != null) {
                data.append(tmp);
            } else {
                System.err.println(new Date().toString() + "Invalid_time");
                return null;
            }

            data.append("00"); // trans_port

            String termsla = dr.getString("TR_TERMSLA");
            tparm = (String) map.get(termsla);
            if (tparm != null) {
                // The first field is the terminal number and the second the direction; a
                // non-numeric field rejects the row.
                String[] parm = tparm.split(",");
                iterm = 0;
                idirn = 0;
                try {
                    iterm = Integer.parseInt(parm[0]);
                    idirn = Integer.parseInt(parm[1]);
                } catch (NumberFormatException nfe) {
                    System.err.println(new Date() + " No valid terminal number for " + termsla);
                    return null;
                }
            } else {
                System.err.println(new Date() + " No valid terminal number for " + termsla);
                return null;
            }

            int reason = dr.getInt("TR_REASONCODE"); // 2 byte Shift code
            // Use the reason code unless the terminal defines a direction
            if (idirn == 0) {

                // Reason codes below 10 get a leading zero, so 3 is written as "03".
                if (reason < 10) {
                    data.append("0" + Integer.toString(reason));
                } else {
                    data.append(Integer.toString(reason));
                }
            } else {

                // A terminal direction such as 1 is written as "01".
                data.append("0");
                data.append(Integer.toString(idirn));
            }

            int mstsq = dr.getInt("TR_MSTSQ");
            try {
                szEmpcode = dmEngine.getMasterEmpCode(mstsq);
                iEmpcode = 0;
                if (szEmpcode != null) {
                    // A non-numeric employee number throws NumberFormatException, which the outer
                    // catch logs along with the value.
                    iEmpcode = Integer.parseInt(szEmpcode);
                } else { // corresponding MST_SQ not found
                    System.err.println(new Date() +
                                       " Employee Number not found for MST_SQ=" +
                                       mstsq);
                    return null;
                }
                // A non-negative int has at most ten digits, so this pads it: 4711 becomes
                // "0000004711".
                tmp = fixedFormat(iEmpcode, 10);
            } catch (SQLException sqe) {
                System.err.println(new Date() +
                        " Failed to retrieve Employee Number for MST_SQ=" +
                        mstsq + " " + sqe);
                return null;
            }
            data.append(tmp);

            data.append("00");

            // terminal number
            tmp = fixedFormat(iterm, 2);
            if (tmp == null) {
                System.err.println(new Date() + " No valid terminal number for " + termsla);
                return null;
            }
            data.append(tmp);

        } catch (NumberFormatException nfe) {
            System.err.println(new Date().toString() +
                               " MST_SQ " + dr.getInt("TR_MSTSQ") +
                               " has invalid Employee No " + szEmpcode);
            return null;
        }

        return data.toString();
    }

}

/*
 * Runs a live fast-poll display of terminal states for one logical address in the ping console,
 * refreshing until FrmMain.processIsStopped becomes true. The constructor does all the work and
 * blocks the calling thread for the whole session. Each pass asks Comms for per-terminal timeouts
 * and for two flag arrays, offline and online. It then rebuilds the console as rows of RowItem
 * cells: a legend, then blocks of sixteen terminals, each with a header row of addresses, a status
 * row and a timeout row. The loop ends only when the stop flag is seen or an exception leaves the
 * try block.
 */
package net.pridavo.firmware;

import java.util.ResourceBundle;
import java.util.Vector;

import net.pridavo.firmware.console.RowItem;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class CommsFastPollTest {

    /**
     * The logicalAddress is passed unchanged to every Comms query. Nothing is returned to the
     * caller, and failures are reported only through the console text or a printed stack trace.
     */
    public CommsFastPollTest(SuperLogicalAddress logicalAddress) {
        // A single cell list is reused for every row: cells are appended, the row is handed to
        // addRow, and the list is cleared so the next row starts empty.
        Vector<RowItem> vRowItem = new Vector<RowItem>();
        FrmMain.interfacePing.getConsoleOutput().clear();
        // Cell width for each terminal column; row-label cells use 150 and legend cells 100.
        int width = 30;
        int timeout[] = null;
        boolean online[] = null;
        boolean offline[] = null;
        try {
          // A first timeout query is made with a last argument of 0 before the loop, and its
          // result is replaced by the query at the top of every pass, which passes 1 instead. A
          // CommsException here skips the loop entirely and goes to the handler below.
          timeout= Comms.getComms().getFastPollTimeouts(1000, 1, logicalAddress, 0);

          // The stop flag is read once per pass, so a stop request takes effect only after the
          // current pass, including its two-second sleep, finishes.
          while (!FrmMain.processIsStopped) {
            // Clearing at the top of each pass makes the console show only the latest poll instead
            // of appending to the previous one.
            FrmMain.interfacePing.getConsoleOutput().clear();
            timeout= Comms.getComms().getFastPollTimeouts(1000, 1, logicalAddress, 1);
            // Both flag arrays are fetched fresh each pass. They must hold at least 64 entries (16
            // on IXP20); otherwise indexing throws and the generic handler below ends the display.
            offline = Comms.getComms().getTerminals(1000, 1, logicalAddress, false);
            online = Comms.getComms().getTerminals(1000, 1, logicalAddress, true);
            // The two legend rows pair each status symbol with its localized meaning, using the
            // same symbols the status rows use below.
            vRowItem.add(new RowItem("## -> " + res.getString("online")
                                     , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
              FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
            vRowItem.clear();

            vRowItem.add(new RowItem("-- -> " + res.getString("offline")
                                     , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
              FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
            vRowItem.clear();


            vRowItem.add(new RowItem(res.getString("LogicalAddress")
                                     , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
           // Header cells show i + 1, so array index 0 is labelled as terminal 1 and index 15 as
           // terminal 16. Only this first block uses toFormattedHexString(2); later blocks use
           // plain toString().
           for (int i = 0; i < 16; i++) {
            String lAddress = new HexString(i + 1).toFormattedHexString(2).toString();
              vRowItem.add(new RowItem(lAddress, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }
            FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
            vRowItem.clear();

           vRowItem.add(new RowItem(res.getString("status")
                                     , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
           for(int i=0; i<16; i++)
           {
             // Offline is tested first, so a terminal flagged both offline and online shows as
             // "--". One flagged neither falls through to ". " with its own style.
             if(offline[i])
             { 
               vRowItem.add(new RowItem("--", "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
             }
              else if(online[i]){
                    vRowItem.add(new RowItem("##", "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
                }
              else{
                  vRowItem.add(new RowItem(". ", "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
              }

            }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();


          // Timeouts are printed as raw integers with String.valueOf, one per terminal column, in
          // the same order as the header row.
          vRowItem.add(new RowItem(res.getString("timeout"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for (int i = 0; i < 16; i++) {
                vRowItem.add(new RowItem(String.valueOf(timeout[i]), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          // The blank line separates this sixteen-terminal block from the next.
          FrmMain.interfacePing.getConsoleOutput().addNewLine();
          //on IXP20 only the first 16 addresses are shown, then poll again
          if(FrmMain.isIXP20())
          {
            try
            {
              // The pause sets the refresh rate; an interrupt is swallowed and the loop simply
              // continues with the next poll.
              Thread.sleep(2000);
            }
            catch(Exception e)
            {
            }
                  // Skipping the rest of the body means the IXP20 path never reads indexes 16 to
                  // 63.
                  continue;
          }
          // The second block covers indexes 16 to 31, labelled 17 to 32. Each following block
          // repeats the same header, status and timeout pattern for the next sixteen indexes.
          vRowItem.add(new RowItem(res.getString("LogicalAddress"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for (int i = 16; i < 32; i++)
          {
            String lAddress = new HexString(i + 1).toString();
            vRowItem.add(new RowItem(String.valueOf(lAddress), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          vRowItem.add(new RowItem(res.getString("status"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=16; i<32; i++)
          {
            if(offline[i])
            {
              vRowItem.add(new RowItem("--", "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
            else if (online[i]) {
                  vRowItem.add(new RowItem("##", "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
            else {
                  vRowItem.add(new RowItem(". ", "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          vRowItem.add(new RowItem(res.getString("timeout")
            , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for (int i = 16; i < 32; i++)
          {
            vRowItem.add(new RowItem(String.valueOf(timeout[i])
              , "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          FrmMain.interfacePing.getConsoleOutput().addNewLine();
          
          // The third block covers indexes 32 to 47, labelled 33 to 48.
          vRowItem.add(new RowItem(res.getString("LogicalAddress")
                                   , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=32; i<48; i++)
          {
            String lAddress= new HexString(i+1).toString();
            vRowItem.add(new RowItem(String.valueOf(lAddress)
                                     , "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }

          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          vRowItem.add(new RowItem(res.getString("status")
                                   , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=32; i<48; i++)
          {
            if(offline[i])
            {
              vRowItem.add(new RowItem("--"
                , "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
              else if(online[i]){
                  vRowItem.add(new RowItem("##"
                    , "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
              }
              else{
                  vRowItem.add(new RowItem(". "
                    , "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          vRowItem.add(new RowItem(res.getString("timeout")
            , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=32; i<48; i++)
          {
            vRowItem.add(new RowItem(String.valueOf(timeout[i])
              , "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          FrmMain.interfacePing.getConsoleOutput().addNewLine();
          
          // The fourth and last block covers indexes 48 to 63, labelled 49 to 64.
          vRowItem.add(new RowItem(res.getString("LogicalAddress")
                                   , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=48; i<64; i++)
          {
            String lAddress = new HexString(i + 1).toString();
            vRowItem.add(new RowItem(String.valueOf(lAddress)
                                     , "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }

          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          vRowItem.add(new RowItem(res.getString("status")
                                   , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=48; i<64; i++)
          {
            if(offline[i])
            {
              vRowItem.add(new RowItem("--"
                , "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
              else if(online[i]){
                  vRowItem.add(new RowItem("##"
                    , "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
              }
              else{
                  vRowItem.add(new RowItem(". "
                    , "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", width));
            }
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
          vRowItem.add(new RowItem(res.getString("timeout")
            , "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 150));
          for(int i=48; i<64; i++)
          {
            vRowItem.add(new RowItem(String.valueOf(timeout[i])
              , "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", width));
          }
          FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
          vRowItem.clear();
              try
              {
                // Same two-second pause as the IXP20 path, so both layouts refresh at the same
                // rate; an interrupt is ignored.
                Thread.sleep(2000);
              }
              catch(Exception e)
              {
              }
          }
        }
        catch(CommsException ce)
        {
          // This handler sits outside the while loop, so either code ends the display for good and
          // replaces the whole console with one localized message.
          if (ce.getExceptionType() == CommsException.UNKNOWN_COMMAND) {
            FrmMain.interfacePing.getConsoleOutput().setText(res.getString("not_suppoerted"));
          }
          // The two checks are independent ifs; a type other than these two leaves the console as
          // it was.
          if (ce.getExceptionType() == CommsException.NO_RESPONSE) {
            FrmMain.interfacePing.getConsoleOutput().setText(res.getString("No Response"));
          }
        }

      catch(Exception err)
      {
        // Any other failure, such as a short flag array or a missing resource key, ends the loop
        // and only prints a stack trace. The console keeps whatever rows were last drawn.
        err.printStackTrace();
      }
    }
    /**
     * Loaded once when the class is initialised; if the bundle cannot be found, class
     * initialisation fails before any constructor runs.
     */
    static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");

}

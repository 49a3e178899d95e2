/*
 * Writes the firmware to a remote boot loader row by row, then resets the unit and checks that its
 * application answers. Each row with data gets its own set-address, erase and program messages
 * through DoRemoteWrap's helpers and shared row field. Rows without data are skipped but still
 * counted on the progress bar. The inAppMode flag set here later decides whether resetUnit sends
 * its final message.
 */
package net.pridavo.firmware;

import java.util.Vector;

import net.pridavo.firmware.console.RowItem;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class DoRemoteWrap_EW extends DoRemoteWrap
{
    public DoRemoteWrap_EW(Config_R cfg, String e0Param, int resetIntervalSecs) throws Exception
    {
        super();
        readFile = cfg.getFileReader();
        this.cfg = cfg;
        this.e0Param = e0Param;
        this.resetIntervalSecs = resetIntervalSecs;
    }

    private ReadFile readFile;

    public ReadFile getReadFile()
    {
        return readFile;
    }

    @Override
    public boolean writeData(SuperLogicalAddress SLA)
    {
        Vector<RowItem> vRowItem = new Vector<>();
        try
        {
            // writeNextRow reads this field, so it must start at the first row.
            row = 0;
            byte[] result = null;

            FrmMain.interfaceUpgrade.getProgressBar().setMaximum(getReadFile().getRowCount());
            FrmMain.interfaceUpgrade.getProgressBar().setValue(0);

            while (row < getReadFile().getRowCount())
            {
                // Called once per row, before any message for that row.
                checkZeroDowntimeUpgradeSleep();
                if (hasData(getReadFile().getRow(row)))
                {
                    // A failed address set is retried once; a second failure returns false.
                    if (!setAddress(SLA, getReadFile().getAddress(row)))
                    {
                        //retry once for loss of address
                        if (!setAddress(SLA, getReadFile().getAddress(row)))
                        {
                            System.out.println("Failed to set address");
                            return false;
                        } else
                        {
                            System.err.println("ERROR SETTING ADDRESS " + getReadFile().getAddress(row));
                            System.err.println("RETRY OK");
                        }
                    }
                    if (!erasePage(SLA))
                    {
                        System.out.println("Failed to erase page");
                        return false;
                    }
                    if (writeNextRow(SLA) == 0)
                    {
                        System.out.println("Failed to write data");
                        return false;
                    }
                }
                row++;
                FrmMain.interfaceUpgrade.getProgressBar().setValue(FrmMain.interfaceUpgrade.getProgressBar().getValue() + 1);
            }

            // After the last row, the console shows the resetting row, the boot loader is told to
            // reset, and after 500 ms the unit is polled.
            vRowItem.add(new RowItem(res.getString("resetting"),
                    "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
            FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
            vRowItem.clear();

            //send the reset command
            Comms.getComms().sendPTRemoteMessage(0, SLA, BOOT_RESET, null, "F00");
            Thread.currentThread().sleep(500);

            //check if reset was OK?
            int numberOfTries = 0;

            // Makes up to 10 tries. A non-empty version reply sets inAppMode, a
            // StringIndexOutOfBoundsException counts as a failed try, and any other exception
            // stops polling. Never reaching application mode still returns true; resetUnit reports
            // that failure later.
            while (!inAppMode && numberOfTries != 10)
            {
                try
                {
                    result = Comms.getComms().sendPTRemoteMessage(2000, 2, 3, SLA, APP_GET_VERSION, null, "F00");

                    if (result.length > 0)
                    {
                        inAppMode = true;
                        break;
                    } else
                    {
                        numberOfTries++;
                        Thread.currentThread().sleep(100);
                    }
                } catch (StringIndexOutOfBoundsException oob)
                {
                    System.out.println("No response");
                    numberOfTries++;
                } catch (Exception err)
                {
                    err.printStackTrace();
                    break;
                }
            }
        } catch (Exception err)
        {
            err.printStackTrace();
            return false;
        }

        FrmMain.interfaceUpgrade.getProgressBar().setValue(getReadFile().getRowCount());
        return true;
    }
}

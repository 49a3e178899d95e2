/*
 * Writes the firmware to a remote boot loader, two rows per erased page, up to the flash end from
 * the config. It then writes the area at FFDC separately and resets the unit. It uses
 * DoRemoteWrap's setAddress, erasePage and writeNextRow, with the shared row field choosing which
 * file row is sent. After the reset it polls for the application and sends the final message
 * itself only when the application answers; otherwise writeData returns false.
 */
package net.pridavo.firmware;

import java.util.Vector;

import net.pridavo.firmware.console.RowItem;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class DoRemoteWrap_EWW extends DoRemoteWrap
{
    private ReadFile readFile;

    public DoRemoteWrap_EWW(Config_R cfg, String e0Param, int resetIntervalSecs) throws Exception
    {
        super();
        readFile = cfg.getFileReader();
        this.e0Param = e0Param;
        this.cfg = cfg;
        this.resetIntervalSecs = resetIntervalSecs;
    }


    @Override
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
            // writeNextRow reads this field, so it starts at the first row.
            row = 0;
            byte[] result = null;

            FrmMain.interfaceUpgrade.getProgressBar().setMaximum(getReadFile().getRowCount());
            FrmMain.interfaceUpgrade.getProgressBar().setValue(0);

            // Stops at the first row whose address is at or past the flash end; no later row is
            // written by this loop.
            while (row < getReadFile().getRowCount() && getReadFile().getAddress(row).toDecimalInt() < cfg.getFlashEnd().toDecimalInt())
            {
                checkZeroDowntimeUpgradeSleep();
                // Each pass sets the address and erases once, then writes rows row and row+1. Rows
                // are not checked with hasData here, though writeNextRow still skips rows without
                // data.
                if (!setAddress(SLA, getReadFile().getAddress(row)))
                {
                    System.out.println("Failed to set address");
                    return false;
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
                row++;
                FrmMain.interfaceUpgrade.getProgressBar().setValue(FrmMain.interfaceUpgrade.getProgressBar().getValue() + 1);
                if (writeNextRow(SLA) == 0)
                {
                    System.out.println("Failed to write data");
                    return false;
                }
                row++;
                FrmMain.interfaceUpgrade.getProgressBar().setValue(FrmMain.interfaceUpgrade.getProgressBar().getValue() + 1);
            }

            //if get here, then the vector table is what is needed.
            System.out.println("Writing flash vectors...");
            HexString startFlashVectors = new HexString("FFDC");

            // Finds the file row holding FFDC, taking rows as pageSize bytes laid end to end from
            // the first address. E.g. a first address of C000 with 32-byte rows gives (FFDC -
            // C000) / 32 = 510, a row starting at FFC0.
            row = (startFlashVectors.toDecimalInt() - getReadFile().getAddress(0).toDecimalInt()) / getReadFile().getPageSize();

            if (!setAddress(SLA, startFlashVectors))
            {
                System.out.println("Failed to set address");
                return false;
            }
            if (!erasePage(SLA))
            {
                System.out.println("Failed to erase page");
                return false;
            }

            // Programs only 4 bytes: a length byte of 4, then row bytes 28 to 31, which with
            // 32-byte rows lie at FFDC to FFDF.
            byte[] msg = new byte[5];

            msg[0] = (byte) 0x04;

            byte[] data = getReadFile().getRow(row);

            for (int i = 0; i < 4; i++)
            {
                msg[i + 1] = data[28 + i];
            }

            try
            {
                result = Comms.getComms().sendPTRemoteMessage(2000, 2, 5, SLA, BOOT_PROGRAM_ROW, msg, "F00");

                if (result.length != 1 || result[0] != BOOT_SUCCESS)
                {
                    System.out.println("Failed to write flash vectors");
                    return false;
                }
            } catch (Exception err)
            {
                err.printStackTrace();
                System.out.println("Failed to write flash vectors");
                return false;
            }

            // The following row is then sent in full, without a new address or erase.
            row++;

            if (writeNextRow(SLA) == 0)
            {
                System.out.println("Failed to write flash vectors");
                return false;
            }


            vRowItem.add(new RowItem(res.getString("resetting"),
                    "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
            FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);

            vRowItem.clear();

            //send the reset command
            Comms.getComms().sendPTRemoteMessage(0, SLA, BOOT_RESET, null, "F00");
            // After 500 ms the unit is polled up to 10 times. A non-empty version reply sets
            // inAppMode, a StringIndexOutOfBoundsException counts as a failed try, and any other
            // exception stops polling.
            Thread.sleep(500);

            //check if reset was OK?
            int numberOfTries = 0;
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
                        Thread.sleep(100);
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

            if (!inAppMode)
            {
                FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("upgrade_failed"));
                return false;
            }

            // Sends the same final message that resetUnit sends when inAppMode is set.
            Comms.getComms().sendPTRemoteMessage(0, SLA, null, null, "000");

        } catch (Exception err)
        {
            err.printStackTrace();
            return false;
        }

        FrmMain.interfaceUpgrade.getProgressBar().setValue(getReadFile().getRowCount());
        return true;
    }
}

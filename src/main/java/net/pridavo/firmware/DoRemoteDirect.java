/*
 * Reuses DoStandard's upgrade, changing only where the file reader comes from and skipping the
 * upgrade-mode request when the unit already reports being in upgrade mode.
 */
package net.pridavo.firmware;

public class DoRemoteDirect extends DoStandard {

    private ReadFile readFile;

    public DoRemoteDirect (Config_R cfg, String e0Param, int resetIntervalSecs) throws Exception {
        super(cfg, e0Param, resetIntervalSecs);
        readFile = cfg.getFileReader();
        this.resetIntervalSecs = resetIntervalSecs;
    }

    @Override
    public ReadFile getReadFile () {
        return readFile;
    }

    @Override
    public void setUpgradeMode(FirmwareVersion unit) throws Exception
    {
        if (! unit.isInUpgradeMode())
            Comms.getComms().setUpgradeMode(1000, 10, e0Param, unit.getSLA());
    }
}

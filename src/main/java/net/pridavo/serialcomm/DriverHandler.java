package net.pridavo.serialcomm;

import java.io.ByteArrayInputStream;

public interface DriverHandler {
	public static final int P_NOT_OPENED = 0;
	public static final int P_CLOSED = 1;
	public static final int P_TRYING_TO_REOPEN = 2;
	public static final int P_OPEN = 3;
    /**
        * Collect data from a serial port until a full message has been received. 
        */ 
	public void readInput(ByteArrayInputStream bain);
	public int getPortStatus();
}

/*
 * Loads one shared serial port by starting MAXCTA threads that each send 100 CRC-framed commands
 * through the same SerialCommImprox and print each reply. main opens the port under the name
 * SerialCommTest, each instance looks it up by that name, and main checks the running flags every
 * 100 ms until all have finished before closing the port.
 */
package net.pridavo.serialcomm;

import java.io.IOException;

public class SerialCommTest 
	implements Runnable
{

	static final int MAXCTA = 10;

	Thread readThread;
	String command;
	int mid;
	String dest;
	SerialCommImprox scomm;
	volatile boolean running;
	int threadNum;

	public static void main(String[] args)
	{
		SerialCommTest[] cta = new SerialCommTest[MAXCTA];
		SerialCommImprox sc = new SerialCommImprox();

		sc.openPort("SerialCommTest", "COM1", 38400);

		int j;
		for (j=0; j<MAXCTA; j++)
			cta[j] = new SerialCommTest(j);

		try {
			while (true) {
				Thread.currentThread().sleep(100);
				boolean allFinished = true;
				for (j=0; j<MAXCTA; j++) {
					if (cta[j].running) {
						allFinished = false;
						break;
					}
				}
				if (allFinished)
					break;
			}
		}
		catch(InterruptedException e) {
			;
		}

		sc.close();

		try {
			System.in.read();
		}
		catch (IOException e) {
		}
	}

	public SerialCommTest(int tn)
	{
		threadNum = tn;

		// Even-numbered threads address 010100 and odd ones 010200.
		if (threadNum%2 == 0)
			dest = "010100";
		else
			dest = "010200";

		mid = 0;

		scomm = (SerialCommImprox)SerialComm.getPortByAppName("SerialCommTest");

		readThread = new Thread(this);
		readThread.start();

		running = true;
	}

	public void run()
	{
		for (int j=0; j<100; j++) {

			try {
				Thread.currentThread().sleep(1);

				command = "@0100" + dest + getMessageID() + "9814";
				System.out.println(threadNum + "> " + command + " > " + scomm.sendMessage(scomm.addCRC(command)));
			}
			catch (Exception e) {
				System.out.println(threadNum + "> " + command + " failed: " + e);
			}
		}
		System.out.println("\nFinished " + threadNum);
		running = false;
	}

	public String getMessageID()
	{
		// Each instance keeps its own counter, which wraps at 16 bits and skips zero, then pads to
		// four upper-case hex digits: 9 becomes 10, giving 000A, and 65535 wraps to 0 and becomes
		// 0001.
		mid = (++mid) & 0x0000ffff;

		if (mid == 0)
			mid++;

		String ss = Integer.toHexString(mid).toUpperCase();

		while (ss.length() < 4)
			ss = "0" + ss;

		return ss;
	}
}

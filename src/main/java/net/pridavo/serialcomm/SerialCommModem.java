/*
 * Drives an AT-command modem over the serial link inherited from SerialCommImprox. It records
 * whether the line is in command (offline) or data (online) mode in the static ONLINE_MODE flag,
 * which every instance and the listener thread share. Offline commands go through
 * sendOfflineMessage and online ones through sendOnlineMessage or sendMessageImprox, and each
 * refuses to run in the wrong mode. checkResult inspects every command reply and may switch the
 * mode or throw. initialiseModem brings the modem to an offline state with tone dial and
 * auto-answer off, and a daemon AutoAnswer thread polls for incoming connections while auto-answer
 * is on.
 */
package net.pridavo.serialcomm;

import net.pridavo.exception.ModemException;

public class SerialCommModem 
	extends SerialCommImprox 
{

	public SerialCommModem() {
		super();
		viaModem = true;
	}

	public SerialCommModem(String driverClassName) {
		super(driverClassName);
		viaModem = true;
	}

	private void startAutoAnswer() throws ModemException {
		// Stopping the current listener first means a restart replaces it rather than adding a
		// second thread; the daemon flag keeps the thread from holding the JVM open.
		stopAutoAnswer();
		autoAnswer = new AutoAnswer();
		autoAnswer.setDaemon(true);
		autoAnswer.start();
	}

	private void stopAutoAnswer() {
		if (autoAnswer != null) {
			// This only sets the thread's volatile flag, so the thread ends after its current
			// poll, not at once.
			autoAnswer.stopListening();
			autoAnswer = null;
		}
	}

	public String sendMessageImprox(String message) throws ModemException {
		return sendMessageImprox(message, this.getReadTimeout());
	}

	public synchronized String sendMessageImprox(String message, int timeout) throws ModemException {

		// Data can be sent only while a connection is up, otherwise code 5 is thrown; replies in
		// data mode are cut at a carriage return.
		if (ONLINE_MODE) {
			setTerminatorString("\r");
			String result = super.sendMessageImprox(message, timeout);
			// A NO CARRIER reply means the connection dropped, so the mode is reset, pending input
			// is flushed and the listener is restarted if auto-answer is on, all before code 6
			// reaches the caller.
			if (result.indexOf("NO CARRIER") >= 0) {
				ONLINE_MODE = false;
				this.flush();
				if (autoAnswerMode) {
					startAutoAnswer();
				}
				throw new ModemException(this.getClass().getName(), 6);
			}
			return result;
		} else {
			throw new ModemException(this.getClass().getName(),
				5
			);
		}
	}

	public void initialiseModem() throws ModemException {
		String cmd;

		// ONLINE_MODE must be false here so the ping, which goes through sendOfflineMessage, is
		// allowed; an OK reply means the modem is already taking commands.
		if (pingOffline()) {
			System.out.println("Ping returned successful, modem in Offline mode");
			ONLINE_MODE = false;
			setDefaults();
		} else {
			// No OK to a bare AT is taken as a live data connection, so the flag is set to let
			// setCommandMode send the escape through sendOnlineMessage.
			ONLINE_MODE = true;
			try {
				cmd = setCommandMode();
			} catch (ModemException me) {
				// an error reply to the escape means the modem is offline
				ONLINE_MODE = false;
				throw me;
			}
			System.out.println("setCommandMode " + cmd);
			// setCommandMode has already cleared ONLINE_MODE on OK, which is what lets the hang-up
			// below pass the offline check.
			if (cmd.indexOf("OK") >= 0) {
				// modem is in online mode - hang up
				System.out.println("Modem is online...");
				System.out.println("Attempting to hang up...");
				sendOfflineMessage(MESSAGE_PREFIX + HOOK_ON + MESSAGE_SUFFIX, 2000);
				System.out.println("Hang up ok, modem set to offline mode");
				ONLINE_MODE = false;
				setDefaults();
			} else {
				// modem gave no usable response
				ONLINE_MODE = false;
				throw new ModemException(this.getClass().getName(),
					1
				);
			}
		}
	}

	private synchronized String sendOfflineMessage(String message, int timeout) throws ModemException {

		// Command replies end in a newline; one string is read and discarded before sending, so
		// text already waiting on the port is not taken as this command's reply.
		if (!ONLINE_MODE) {
			setTerminatorString("\n");
			String result;
			System.out.println("Sent '" + message + "'");
			result = readString(10);
			sendMessage(message, timeout);
			result = readString();
			System.out.println("returned \t" + result);
			// checkResult may throw on a failure reply or set ONLINE_MODE on CONNECT, so a
			// successful dial leaves the modem online.
			checkResult(result);
			return result;
		} else {
			throw new ModemException(this.getClass().getName(),
				0
			);
		}
	}

	private synchronized String sendOnlineMessage(String message, int timeout) throws ModemException {

		String result;

		// Used only for the +++ escape, which is sent without the AT prefix and carriage return.
		if (ONLINE_MODE) {
			setTerminatorString("\r");
			sendMessage(message, timeout);
			result = readString();
			System.out.println("result \t" + result);
			checkResult(result);
			return result;
		} else {
			throw new ModemException(this.getClass().getName(),
				5
			);
		}

	}

	public String dial(int number) throws ModemException {
		String command = new String();
		phoneNumber = String.valueOf(number);
		return dial(phoneNumber);
	}

	public String dial(String number) throws ModemException {

		// The number is sent unchanged after ATD, so any dial modifiers must already be part of
		// it.
		phoneNumber = number;
		return sendOfflineMessage(
			MESSAGE_PREFIX + "D" + number +  MESSAGE_SUFFIX,
			60000
		);  // one minute for a dial
	}

	public void autoAnswerOn() throws ModemException {

		sendOfflineMessage(
			MESSAGE_PREFIX + AUTO_ANSWER_ON + MESSAGE_SUFFIX,
			2000
		); // two seconds to switch on
		// The mode and the listener change only after the modem accepts S0=1; if that command
		// throws, neither is touched.
		autoAnswerMode = true;
		startAutoAnswer();
	}

	public void autoAnswerOff() throws ModemException {

		sendOfflineMessage(
			MESSAGE_PREFIX + AUTO_ANSWER_OFF + MESSAGE_SUFFIX,
			2000
		); // two seconds to switch off
		autoAnswerMode = false;
		stopAutoAnswer();
	}

	public String hangUp() throws ModemException {

		String result;

		// Needs a live connection, otherwise code 5. If the escape gets no OK, ONLINE_MODE stays
		// true and the ATH0 below fails the offline check with code 0.
		if (ONLINE_MODE) {
			setCommandMode();
			result = sendOfflineMessage(
				MESSAGE_PREFIX + HOOK_ON + MESSAGE_SUFFIX,
				2000
			); // two seconds to hang up
			if (autoAnswerMode) {
				startAutoAnswer();
			}
			return result;
		} else {
			throw new ModemException(this.getClass().getName(),
				5
			);
		}
	}

	private boolean pingOffline() throws ModemException {

		// A bare AT with a carriage return, which the modem answers with OK in command mode.
		String pingCommand = 
			MESSAGE_PREFIX + MESSAGE_SUFFIX;

		String result = sendOfflineMessage(
			pingCommand,
			2000
		); // two seconds to ping

		if (result.indexOf("OK") >= 0) {
			return true;
		} else {
			return false;
		}

	}


	public void setDefaults() throws ModemException
	{
		// Tone dial is set first, then auto-answer off, which also stops any listener thread.
		setToneDial();
		autoAnswerOff();
	}

	private void setToneDial() throws ModemException
	{
		sendOfflineMessage(
			MESSAGE_PREFIX + TONE_DIAL + MESSAGE_SUFFIX,
			2000
		); // default dial
	}

	private String setCommandMode() throws ModemException {

		String result = "";
		try {
			// The escape sequence needs quiet time on the line before and after it, hence the
			// one-second sleeps around it.
			Thread.currentThread().sleep(1000);
			flush();
			result = sendOnlineMessage(COMMAND_MODE_ON, 5000);
			flush();
			// Keeps characters 1 and 2, so a four-character reply of CR, O, K, CR becomes OK; a
			// reply shorter than three characters throws, is caught, and the full reply is
			// returned instead.
			result = result.substring(1,3);
			if (result.indexOf("OK") >= 0) {
				System.out.println("setCommandMode returned OK, setting online mode -> false");
				ONLINE_MODE = false;
			}
			System.out.println("setCommand result " + result + " length = " + result.length());
			Thread.currentThread().sleep(1000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} catch  (StringIndexOutOfBoundsException err) {
			err.printStackTrace();
		}
		return result;
	}

	private String unsetCommandMode() throws ModemException {

		String onCommand = 
			MESSAGE_PREFIX + COMMAND_MODE_OFF + MESSAGE_SUFFIX;

		// ATO0 returns the modem to the data connection; a CONNECT reply sets ONLINE_MODE through
		// checkResult.
		String result = sendOfflineMessage(
			onCommand,
			4000
		); // four seconds for connect

		return result;
	}

	/**
	  * checkResult identifies results sent by the modem in offline mode.
	  *
	  */
	private void checkResult(String result)
		throws ModemException
	{
		// Tests run in order and the first substring match wins, so a reply holding OK anywhere
		// returns before any error text is checked; RING and unrecognised replies return silently.
		if (result.indexOf("OK") >= 0) {
			// offline sequence ok
			return;

		} else if (result.indexOf("CONNECT") >= 0) {
			// carrier detected
			ONLINE_MODE = true;
			System.out.println("Modem connected - Online mode set");

		} else if (result.indexOf("RING") >= 0) {
			// busy ringing for connection

		} else if (result.indexOf("NO CARRIER") >= 0) {
			// carrier not detected
			throw new ModemException(this.getClass().getName(),
				6
			);

		} else if (result.indexOf("ERROR") >= 0) {
			 // invalid command in command mode
			 throw new ModemException(this.getClass().getName(),
				 7
			);

		} else if (result.indexOf("NO DIAL TONE") >= 0) {
			// NO LINE CONNECTED
			throw new ModemException(this.getClass().getName(),
				3
			);

		} else if (result.indexOf("BUSY") >= 0) {
			// NUMBER BUSY
			throw new ModemException(this.getClass().getName(),
				0
			);

		} else if (result.indexOf("NO ANSWER") >= 0) {
			// NO ANSWER
			throw new ModemException(this.getClass().getName(),
				4
			);
		}
	}

	/**
	 * Polls the port for an incoming CONNECT while auto-answer is on; only startAutoAnswer creates
	 * and starts it.
	 */
	public class AutoAnswer extends Thread {

		private AutoAnswer() throws ModemException { }

		private void startListening()
		{
			stop = false;
		}

		private void stopListening()
		{
			stop = true;
		}

		public void run() {

			while(!stop) {
				try {
					Thread.currentThread().sleep(pollInterval);
					System.out.print(".");
					String result;
					// The terminator and the read are one step, so a reply to the main thread's
					// command is neither read here nor cut at this thread's terminator.
					synchronized (SerialCommModem.this) {
						setTerminatorString("\n");
						result = readString(10);
					}
					// Trims the trailing CR LF so the logged and forwarded text holds only the
					// modem's words.
					if (result.endsWith("\r\n")) {
						result = result.substring(0, result.length() - 2);
					}
					System.out.println("Received " + result);
					// A connection ends the loop: the manager is notified, then the shared flag
					// lets sendMessageImprox send data.
					if (result.indexOf("CONNECT") >= 0) {
						ModemManager.getModemManager().modemCallNotification(result);
						SerialCommModem.ONLINE_MODE = true;
						stop = true;
					}
				} catch (InterruptedException ie) {
					// Exceptions are printed and polling goes on, so a failed read does not end
					// the listener.
					ie.printStackTrace();
				} catch (Exception err) {					
					err.printStackTrace();
				}
			}
		}
		private int pollInterval = 2000;     // msecs
		private volatile boolean stop = false;

	}

	/**
	 * Static, so one listener and one auto-answer setting are shared by all instances;
	 * autoAnswerMode decides whether the listener is restarted after a call ends.
	 */
	private static AutoAnswer autoAnswer = null;
	private static boolean autoAnswerMode = false;

	private String phoneNumber;

	private String dialProperty = "P";

	private int MAX_MESSAGE_LENGTH = 40;

	private static String MESSAGE_PREFIX = "AT";
	private static String MESSAGE_SUFFIX = "\r";

	// allowed AT commands
	private static final String COMMAND_MODE_ON = "+++";
	private static final String COMMAND_MODE_OFF = "O0";
	private static final String DISPLAY_COMMAND_LIST = "$";
	private static final String MANUAL_ANSWER = "A";
	private static final String REPEAT_LAST_COMMAND = "A/";
	private static final String ANSWER_SEQUENCE_ITU_T = "BO";
	private static final String ANSWER_SEQUENCE_US = "B1";
	private static final String ECHO_KEYBOARD_OFF = "E0";
	private static final String ECHO_KEYBOARD_ON = "E1";
	private static final String LOCAL_ECHO_ON = "F0";
	private static final String LOCAL_ECHO_OFF = "F1";
	private static final String HOOK_ON = "H0";
	private static final String HOOK_OFF = "H1";
	private static final String RETURN_ONLINE = "O0";
	private static final String RETURN_ONLINE_AND_REMAIN = "O01";

	// Dial
	private static final String PULSE_DIAL = "P";
	private static final String TONE_DIAL = "T";
	private static final String AUTO_ANSWER_OFF = "S0=0";
	private static final String AUTO_ANSWER_ON = "S0=1";

	// Information
	private static final String INFO_3_DIGIT_PRODUCT_CODE = "I0";
	private static final String INFO_ROM_CHECKSUM = "I1";
	private static final String INFO_RAM_CHECKSUM = "I2";
	private static final String INFO_MODEM_SETTINGS = "I4";
	private static final String INFO_NVRAM_SETTINGS = "I5";
	private static final String INFO_LINK_DIAGNOSTICS = "I6";
	private static final String INFO_PRODUCT_CONFIG = "I7";


	// Dial number properties
	private static final String DIAL_PULSE = "P";
	private static final String DIAL_TONE  = "T";
	private static final String DIAL_TWO_SECOND_PAUSE = ",";
	private static final String DIAL_RETURBN_TO_COMMAND_MODE = ";";
	private static final String DIAL_LETTERS = "\"";
	private static final String DIAL_FLASH_SWITCH_HOOK = "!";
	private static final String DIAL_WAIT_FOR_SECOND_DIAL_TONE = "W";
	private static final String DIAL_WAIT_FOR_QUIET_ANSWER = "@";
	private static final String DIAL_REVERSE_FREQUENCIES = "R";


 	/**
 	 * Starts false, which initialiseModem relies on to send its first ping through
 	 * sendOfflineMessage.
 	 */
 	private static boolean ONLINE_MODE;    // default

}

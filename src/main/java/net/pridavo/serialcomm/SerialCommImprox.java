package net.pridavo.serialcomm;

import net.pridavo.exception.ModemException;

/**
 * SerialCommImprox is a class built on the SerialComm layer with enhancements for reliability and
 * efficiency.
 * This class uses a Cyclic Redundency Check for corruption detection and will 
 * retransmit messages if required.
 */
public class SerialCommImprox extends SerialComm {
    static final int NO_ERR = 0;
    static final int PARSE_ERR = 1;
    static final int MESSAGE_ID_ERR = 2;
    static final int DUPLICATE_FIRST_MESSAGE_ERR = 3;
    static final int MESSAGE_ID_S = 11;
    static final int MESSAGE_ID_E = 15;
    static final int STATUS_S = 15;
    static final int STATUS_E = 17;

    class IntegerObject {
        int value = 0;
    }

    private int maxRetries = 3;
    private IntegerObject messageID;
    protected boolean viaModem = false;

    public SerialCommImprox() {
        super();
        this.messageID = new IntegerObject();
    }

    public SerialCommImprox(String name) {
        super(name);
        this.messageID = new IntegerObject();
    }

    /**
     * get the number of times to retransmit the message if no response is received from the slave
     *
     * @return The value of maxRetries
     */
    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Set the number of times to retransmit the message if no response is received from the slave
     *
     * @param maxRetries The value to assign maxRetries.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * get the message ID that was last used by the Pridavo library
     *
     * @return The value of the last message ID
     */
    public int getMessageID() {
        synchronized (messageID) {
            return messageID.value;
        }
    }

    /**
     * Set the current message ID; the next message will use the value following it
     *
     * @param newMessageID The value to assign to the current message ID.
     */
    public void setMessageID(int newMessageID) {
        synchronized (messageID) {
            messageID.value = newMessageID;
        }
    }

    /**
     * increment the message ID used by the Pridavo library and return it
     *
     * @return The sequential 16 bit value (as a hex string) to be used as the ID
     */
    public String getIncrementedMessageID() {
        String ss;

        synchronized (messageID) {
            messageID.value = (messageID.value + 1) & 0xffff;
            if (messageID.value == 0)
                messageID.value++;
            ss = Integer.toHexString(messageID.value).toUpperCase();
        }

        while (ss.length() < 4)
            ss = "0" + ss;

        return ss;
    }

    /**
     * Add the message ID to the outgoing message
     *
     * @param message.  The message that will be sent
     * @return the message with the message ID added to it
     */
    public String addMessageID(String message) {
        return message.substring(0, MESSAGE_ID_S) + getIncrementedMessageID() + message.substring(MESSAGE_ID_E);
    }

    private boolean checkNoCarrier(String line) {
        if (line.indexOf("NO CARRIER") >= 0)
            return true;

        return false;
    }

    /**
     * Send a message to the slave and try to receive a reply.  If no reply is received then continually
     * retransmit the message for maxRetries or until a valid reply is obtained
     *
     * @param input.  The message that will be sent
     * @param readTimeOut.  The read timeout for each attempt
     * @return the reply from the slave
     */
    public String sendMessageImprox(String input, int readTimeOut) throws ModemException {
        this.lock();

        try {
            int rcount = 0;
            String message = addMessageID(input);
            message = addCRC(message);

            while (rcount++ < maxRetries) {
                if (viaModem && rcount > 2 && !getAutoFlushOnSend())
                    flush();

                if (!viaModem && rcount > 1 && !getAutoFlushOnSend())
                    flush();

                String reply;
                IntegerObject result;
                reply = sendMessage(message, readTimeOut);

                if (reply == null)
                    continue;

                if (viaModem) {
                    if (reply.compareTo("\r") == 0) {
                        continue;
                    }

                    if (checkNoCarrier(reply))
                        return "NO CARRIER";

                    if (reply.startsWith("+++")) {
                        rcount--;
                        continue;
                    }
                }

                reply = findStart(reply);

                if (reply.length() < 1)
                    continue;

                if (!isOkCRC(reply))
                    continue;

                result = new IntegerObject();
                reply = processMessage(result, message, reply, rcount);

                switch (result.value) {
                    case DUPLICATE_FIRST_MESSAGE_ERR:
                        rcount = 0;
                        message = addMessageID(input);
                        message = addCRC(message);

                        break;

                    case PARSE_ERR:
                    case MESSAGE_ID_ERR:
                        break;

                    case NO_ERR:
                    default:
                        return reply;
                }
            }
        } finally {
            this.release();
        }

        return "";
    }

    /**
     * Send a message to the slave and try to receive a reply.  If no reply is received then continually
     * retransmit the message for maxRetries or until a valid reply is obtained
     *
     * @param input.  The message that will be sent
     * @return the reply from the slave
     */
    public String sendMessageImprox(String input) throws ModemException {
        return sendMessageImprox(input, this.getReadTimeout());
    }

    /**
     * add the message ID, CRC and carriage return to the outgoing message and send it
     *
     * @param input.  The message that will be sent
     */
    public void sendString(String input) {
        this.lock();

        String message = addMessageID(input);
        message = addCRC(message);
        super.writeString(message);

        this.release();
    }

    // strip everything before the '%' start marker
    private String findStart(String input) {
        String message = input;
        int k = message.indexOf('%');

        if (k < 0)
            return "";

        if (k == 0)
            return message;

        return message.substring(k);
    }

    /**
     * Compare the message with the reply for corruption.  Also check the status byte to see
     * if we are seeing the result of a duplicate message sent by the slave.
     *
     * @param result. Receives the error code of the check
     * @param sentMessage. The message that was sent to the slave that is also used to validate reply
     * @param reply.  The reply from the slave
     * @param retryCount.  The current retry count
     * @return the reply, with the duplicate flag cleared from the status if it was set
     */
    protected String processMessage(IntegerObject result, String sentMessage, String reply, int retryCount) {
        result.value = NO_ERR;

        try {
            String s1;
            String s2;
            int msid;
            int rsid;
            s1 = sentMessage.substring(MESSAGE_ID_S, MESSAGE_ID_E);
            s2 = reply.substring(MESSAGE_ID_S, MESSAGE_ID_E);
            msid = Integer.parseInt(s1, 16);
            rsid = Integer.parseInt(s2, 16);

            if (msid != rsid) {
                result.value = MESSAGE_ID_ERR;
                Thread.sleep(1000);
                this.flush();

                return reply;
            } else {
                String status_s = reply.substring(STATUS_S, STATUS_E);
                int status = Integer.parseInt(status_s, 16);

                if ((status & 0x10) > 0) {
                    status &= ~(0x10);
                    status_s = Integer.toHexString(status).toUpperCase();

                    while (status_s.length() < 2)
                        status_s = "0" + status_s;

                    reply = reply.substring(0, STATUS_S) + status_s + reply.substring(STATUS_E);

                    if (retryCount < 2)
                        result.value = DUPLICATE_FIRST_MESSAGE_ERR;

                    return reply;
                }
            }
        } catch (Exception e) {
            result.value = PARSE_ERR;

            return reply;
        }

        return reply;
    }


    /**
     * read a string from the port with CRC validation.
     *
     * @param timeout overrides the port's inherited default timeout
     * @return the CRC validated string
     */
    public String readStringImprox(int timeout) {
        String reply = readString(timeout);

        if (reply == null)
            return "";

        reply = findStart(reply);

        if (reply.length() < 1)
            return "";

        if (!isOkCRC(reply))
            return "";

        return reply;
    }

    /**
     * read a string from the port with CRC validation, using the port's default timeout.
     *
     * @return the CRC validated string
     */
    public String readStringImprox() {
        return readStringImprox(this.getReadTimeout());
    }

    /**
     * compute the CRC.
     *
     * @param String of message to have the CRC checked
     * @return the CRC.
     */
    public int computeCRC(String data) {
        // CRC-16 with generator 0x8005 and a zero initial value
        int CRCDIV = 0x8005;

        int accum = 0;
        int dataStore;

        byte[] dataBytes = data.getBytes();
        final int dataLength = dataBytes.length;

        for (int currByte = 0; currByte < dataLength; currByte++) {
            dataStore = dataBytes[currByte] << 8;

            for (int currBit = 0; currBit < 8; currBit++) {
                if (((dataStore ^ accum) & 0x8000) > 0)
                    accum = (accum << 1) ^ CRCDIV;
                else
                    accum <<= 1;

                dataStore <<= 1;
            }
        }

        return accum = accum & 0xffff;
    }

    /**
     * get the CRC.
     *
     * @param String of message for the CRC to be calculated
     * @return the CRC
     */
     public String getCRC(String data) {
        int CRCInt = computeCRC(data);
        String CRCString = Integer.toString(CRCInt, 16);

        while (CRCString.length() < 4)
            CRCString = "0" + CRCString;

        CRCString = CRCString.toUpperCase();

        return CRCString;
    }

    /**
     * add the CRC and the Carriage return
     *
     * @param String of message to have the CRC added
     * @return the message with the CRC and Carriage return added
     */
    public String addCRC(String message) {
        return message + getCRC(message) + "\r";
    }

    /**
     * Check the CRC and the message is valid based on the CRC calculation
     *
     * @param String of message to have the CRC checked
     * @return true if the CRC is valid
     */
    public boolean isOkCRC(String message) {
        if (message == null)
            return false;

        if (message.length() < 21)
            return false;

        if (message.charAt(0) == 0)
            return false;

        if (message.endsWith("\r"))
            message = message.substring(0, message.length() - 1);

        int len = message.length();

        String mcrc = message.substring(len - 4).toUpperCase();

        if (mcrc.equals(getCRC(message.substring(0, len - 4))))
            return true;

        return false;
    }
}

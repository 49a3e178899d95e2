/*
 * Holds one queued frame with its message ID, expiry time, kind and retry count, and spaces out
 * resends with a growing delay. setRetries stores the count and works out when the transaction may
 * next be sent. isReady compares the clock to that time, so a new transaction is ready at once.
 */
package net.pridavo.serialcomm.queue;

public class Transaction {
    private String frame;
    private int messageID;
    private int expiryTime;
    private boolean isImprox;
    private int retries;

    /**
     * Epoch milliseconds; the constructor sets it to now whatever retries value it is given.
     */
    private long nextTimeAvailable;

    private final int RETRY_DELAY_1 = 1000 * 10; //	1st retry is after 10s
    private final int RETRY_DELAY_2 = 1000 * 60; //	2nd retry is after 1m
    private final int RETRY_DELAY_3 = 1000 * 60 * 2; //	3rd retry is after 2m
    private final int RETRY_DELAY_4 = 1000 * 60 * 3; //	4th retry is after 3m
    private final int RETRY_DELAY_5 = 1000 * 60 * 5; //	5th retry is after 5m
    private final int RETRY_DELAY_MAX = 1000 * 60 * 10; //	6th and subsequent retries are after 10m intervals

    protected final static int SENDER_NONE = 0;
    protected final static int SENDER_BSHO = 1;

    /**
     * Only the exact, case-sensitive string "bsho" gives SENDER_BSHO; null or any other value
     * leaves SENDER_NONE.
     */
    private int subType = 0;

    protected Transaction(int messageID, String frame, int expiryTime, boolean isImprox, int retries, String senderSubType){
        this.messageID	= messageID;
        this.frame		= frame;
        this.expiryTime	= expiryTime;
        this.isImprox	= isImprox;
        this.retries	= retries;
        this.nextTimeAvailable = System.currentTimeMillis();
        if(senderSubType != null){
            if(senderSubType.equals("bsho")){
                this.subType = SENDER_BSHO;
            }
        }
    }

    public int getSenderSubType(){
        return this.subType;
    }

    public int getExpiryTime(){
        return this.expiryTime;
    }

    public int getMessageID(){
        return this.messageID;
    }

    public String getFrame(){
        return this.frame;
    }

    public boolean isImproxMessage(){
        return this.isImprox;
    }

    public int getRetries(){
        return this.retries;
    }

    /**
     * The delay counts from the call, not from the last send: setRetries(3) at time T makes it
     * ready at T+120000 ms, and setRetries(7) at T+600000 ms. Negative counts also fall to the
     * default 10-minute delay.
     */
    public void setRetries(int attempts){
        this.retries = attempts;
        switch (attempts){
            case 0:
                this.nextTimeAvailable = System.currentTimeMillis();
                break;
            case 1:
                this.nextTimeAvailable = System.currentTimeMillis() + this.RETRY_DELAY_1;
                break;
            case 2:
                this.nextTimeAvailable = System.currentTimeMillis() + this.RETRY_DELAY_2;
                break;
            case 3:
                this.nextTimeAvailable = System.currentTimeMillis() + this.RETRY_DELAY_3;
                break;
            case 4:
                this.nextTimeAvailable = System.currentTimeMillis() + this.RETRY_DELAY_4;
                break;
            case 5:
                this.nextTimeAvailable = System.currentTimeMillis() + this.RETRY_DELAY_5;
                break;
            default:
                this.nextTimeAvailable = System.currentTimeMillis() + this.RETRY_DELAY_MAX;
                break;
        }
    }

    /**
     * Uses >=, so it is ready exactly at the deadline.
     */
    public boolean isReady(){
        if(System.currentTimeMillis() >= this.nextTimeAvailable){
            return true;
        }
        return false;
    }
}

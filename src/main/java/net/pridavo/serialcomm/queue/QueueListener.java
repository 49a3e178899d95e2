/*
 * Callback that receives a message ID together with its reply text.
 */
package net.pridavo.serialcomm.queue;

public interface QueueListener {
	public void processReply(int messageID, String reply);
	
}

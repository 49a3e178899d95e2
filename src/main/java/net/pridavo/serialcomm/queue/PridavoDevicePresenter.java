package net.pridavo.serialcomm.queue;

import net.pridavo.exception.ModemException;
import net.pridavo.serialcomm.SerialComm;

public class PridavoDevicePresenter extends DevicePresenter implements PridavoDeviceInterface.PridavoDevicePresenterInterface {
	private PridavoDeviceInterface view = null;	
	
	/**
	 * Upper bound on one writeQueue pass; a single blocking send can still run past it, since time
	 * is only checked between transactions.
	 */
	private long maxMillisPerSession = 1000;
	
	public PridavoDevicePresenter(PridavoDeviceInterface view, String siteSLA, Integer commsID, String sender, String deviceID){
		super(view, siteSLA, commsID, sender, deviceID);
		this.view  = view;
	}
	
	/**
	 * Processes the queued transactions on an open port for at most maxMillisPerSession.
	 * Stops at the first transaction that is not ready, that gets no reply, or after a BSho transaction.
	 * @param serialComm
	 * @param deleteProcessedMessages
	 * @param routeToHost
	 * @param endSession
	 */
	public void writeQueue(SerialComm serialComm, boolean deleteProcessedMessages, String routeToHost, boolean endSession) {
		/**
		 * Ends the session without processing anything.
		 */
		if(endSession == true)
			return;
		
		try{
			/**
			 * Only processes a port which is in the open state.
			 */
			if(!view.isPortOpen(serialComm))
				return;
		
			this.checkQueue(serialComm);
						
			/**
			 * Get end time for session.  Take maximum time per session and add
			 * to current time.
			 */
			long endTime = System.currentTimeMillis() + maxMillisPerSession;
			
			
			/**
			 * Process the queue.
			 */
			while (!this.q.isEmpty() && System.currentTimeMillis() < endTime) {
				// Always works on the head; later entries wait until it is removed, keeping order.
				transac = this.q.get(0);
				
				if (transac.isReady() || flagResetRetries) {    //just transmits the first item.
					// The override lets exactly one transaction bypass isReady, then is cleared.
					flagResetRetries = false;
					// Expiry is compared in seconds, so currentTimeMillis is divided by 1000;
					// expired messages are deleted unsent.
					if ((System.currentTimeMillis() / 1000) > (transac.getExpiryTime())) {
						view.deleteMessage(this.commsID, transac.getMessageID());
						this.q.remove(0);
						continue;
					}
					
					String result = "";
					
					if (transac.isImproxMessage()) {
						if (transac.getSenderSubType() == 1) {
							/**
							 * if it's the special case command to send a BSho command to a modem, we do so.   
							 */
							result = view.sendMessageBSho(serialComm, transac.getFrame());
						}
						else {
							/**
							 * if it's a normal Improx frame, we send a regular Improx message.
							 */
							result = view.sendMessageImprox(serialComm, transac.getFrame());
						}
					} 
					else {
						/**
						 * If it's a non-Improx command, we send a generic send message.
						 */ 
						result = view.sendMessage(serialComm, transac.getFrame());
					}

					if (result.length() > 0) {
						/**
						 * if there was a useful response, we post the message back to the DB  
						 */
						if (deleteProcessedMessages) {
							view.deleteMessage(this.commsID, transac.getMessageID());
						} 
						else {
							view.postResult(transac.getMessageID(), result);
						}
						// Removed only after the database update succeeds; if that throws, the
						// transaction stays at the head for the next session.
						this.q.remove(0);
						
						/**
						 * BSho commands are never chained. 
						 */
						if (transac.getSenderSubType() == 1) {
							// After a BSho transfer the session ends so nothing else follows it in
							// the same pass.
							break;
						}
					} else {
						/**
						 * if there's no reply, we increment the retry count of the transaction
						 * and end the session.
						 */
						 
						transac.setRetries(transac.getRetries() + 1);
						// The retry count is persisted so it survives a queue reload from the
						// database.
						view.setRetries(commsID, transac);
						break; 
					}
				}
				else{
					/**
					 * the first transaction is not ready yet, so the rest of the queue waits as well.
			         **/
						break;
				}
			}
		}
		catch(ModemException me) {
			me.printStackTrace();
		}
		catch(Exception err) {
			// Other failures are logged and end the session; the queue remains as it was at the failure
			// point.
			err.printStackTrace();
			return;
		}
	}

	@Override
	public void stopThreads() {
	}
}

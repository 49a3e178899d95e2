/*
 * Reads one tag through a reader at a given address and signals the outcome on that reader's LED
 * and buzzer. readTag sends the read command, then takes the first hex digit of the reply data as
 * the tag type. Type 0 triggers a rejection signal and returns null. Otherwise it builds a Tag,
 * sends an acceptance signal when that Tag's own type is nonzero, and returns the Tag either way.
 * A failed status, a missing reply or any exception yields null.
 */
package net.pridavo.ixp20.util;

import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Tag;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class TagReader {
	
	private final String CMD_READ_TAG = "1E";			//Read tag
	private final String CMD_BUZZ_LED = "3A";			//LED/Buzzer

	private final int TIMEOUT_READ_TAG = 3000;			//3sec
	private final int TIMEOUT_BUZZ_LED = 1000;			//1sec
	
	public Tag readTag(SuperLogicalAddress destination) {
		try {
			IPRXProtocolFrame reply = BaseMessage.sendMessage(CMD_READ_TAG, "2", destination, TIMEOUT_READ_TAG);
			if(reply != null && reply.getStatus().getStatus().toDecimalInt() == 0) {
				//Check tag type
				String data = reply.getData().toString();
				int type = Integer.parseInt(data.substring(0, 1), 16);
				if(type == 0) {
					//Tag type 0: signal rejection on the reader
					BaseMessage.sendMessage(CMD_BUZZ_LED, "3000500080110", destination, TIMEOUT_BUZZ_LED);			
				} else {
					Tag tag = new Tag(data);
					if(tag.getTagType() != 0) {
						//Tag recognised (type): signal acceptance on the reader
						BaseMessage.sendMessage(CMD_BUZZ_LED, "2000500020110", destination, TIMEOUT_BUZZ_LED);
					}
					return tag;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

package net.pridavo.protocol.IPRXProtocolFrame;

import java.util.Date;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.InvalidMessageIDException;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/*****************************************************************************
*
* 	Basic frame for IPRX messages.
*
* 	Incoming frames start with '%' and hold the destination address (HHCC),
* 	the source address (HHCCTT), a 4 character message ID, a 2 character
* 	status, the data and a 4 character trailer, optionally ending in '\r'.
*
* 	Outgoing frames start with '@' and hold the source address (HHCC),
* 	the destination address (HHCCTT), a 4 character message ID, a 2
* 	character command and the data.
*
*****************************************************************************/

public class IPRXProtocolFrame
{
	/**
	 * All offsets below are character positions in the text frame; the header is the single '@' or
	 * '%' character at position 0.
	 */
	public static final int        HEADER_LENGTH                //  1
		= 1;
	public static final int        BASE                         //  0
		= 0;
	public static final int        HEADER_OFFSET                //  0
		= BASE;
	public static final int        O_SRC_ADDR_LENGTH            //  4	outgoing
		= 4;
	public static final int        I_SRC_ADDR_LENGTH            //  6	incoming
		= 6;
	public static final int        O_DEST_ADDR_LENGTH           //  6
		= 6;
	public static final int        I_DEST_ADDR_LENGTH           //  4
		= 4;
	public static final int        O_MSG_ID_LENGTH              //  4
		= 4;
	public static final int        I_MSG_ID_LENGTH              //  4
		= 4;
	public static final int        I_STATUS_LENGTH              //  2
		= 2;
	public static final int        O_CMD_ID_LENGTH              //  2
		= 2;
	public static final int        MAX_DATA_FIELD_LENGTH        // 8096
		= 8096;
	public static final int        CRC_LENGTH                   //  4
		= 4;
	public static final int        FOOTER_LENGTH                //  1
		= 1;
	public static final int        O_MAX_PACKET_LENGTH          // 8113
		= 8113;
	public static final int        I_MAX_PACKET_LENGTH          // 8113
		= 8113;
	/**
	 * Outgoing layout: source HHCC at 1-4, destination HHCCTT at 5-10, message ID at 11-14,
	 * command at 15-16, data from 17.
	 */
	public static final int        O_SRC_ADDR_OFFSET
		= HEADER_OFFSET + HEADER_LENGTH;
	public static final int        O_DEST_ADDR_OFFSET
		= O_SRC_ADDR_OFFSET + O_SRC_ADDR_LENGTH;
	/**
	 * Incoming layout: destination HHCC at 1-4, source HHCCTT at 5-10, message ID at 11-14, status
	 * at 15-16, data from 17.
	 */
	public static final int        I_DEST_ADDR_OFFSET
		= HEADER_OFFSET + HEADER_LENGTH;
	public static final int        I_SRC_ADDR_OFFSET
		= I_DEST_ADDR_OFFSET + I_DEST_ADDR_LENGTH;
	public static final int        O_MSG_ID_OFFSET
		= O_DEST_ADDR_OFFSET + O_DEST_ADDR_LENGTH;
	public static final int        I_MSG_ID_OFFSET
		= I_SRC_ADDR_OFFSET + I_SRC_ADDR_LENGTH;
	public static final int        I_STATUS_OFFSET
		= I_MSG_ID_OFFSET + I_MSG_ID_LENGTH;
	public static final int        O_CMD_ID_OFFSET
		= O_MSG_ID_OFFSET + O_MSG_ID_LENGTH;
	public static final int        O_DATA_FIELD_OFFSET
		= O_CMD_ID_OFFSET + O_CMD_ID_LENGTH;
	/**
	 * Shortest outgoing frame with no data: 1 + 4 + 6 + 4 + 2 = 17 characters.
	 */
	public static final int        O_MIN_DATA_SIZE
		= O_DATA_FIELD_OFFSET;
	/**
	 * Shortest incoming frame up to the status field: 1 + 4 + 6 + 4 + 2 = 17 characters.
	 */
	public static final int        I_MIN_DATA_SIZE
		= I_STATUS_OFFSET + I_STATUS_LENGTH;
	public static final int        I_DATA_OFFSET                //
		= I_MIN_DATA_SIZE;
	/**
	 * Outgoing data also starts at 17, so parseData can use this offset for both directions.
	 */
	public static final int        O_DATA_OFFSET
		= I_DATA_OFFSET;
	private static final char SEND_HEADER_CHAR             // 0x40
		= '@';
	private static final char RECV_HEADER_CHAR             // 0x25
		= '%';
	private static final char NULL_CHAR                    // \0
		= '\0';
	/**
	 * Set once a received message has been parsed successfully.
	 */
	private boolean frameOK = false;
	/**
	 * True for frames received from a unit ('%'), false for outgoing
	 * frames ('@').
	 */
	private boolean incoming = false;


	/**
	 * Destination address of the IPRX protocol frame.
	 * Methods setDestinationAddress and getDestinationAddress are
	 * provided to set and retrieve the destination address value.
	 */
	private SuperLogicalAddress destinationAddress = null;
	/**
	 * Source address of the IPRX protocol frame.
	 * Methods setSourceAddress and getSourceAddress are provided to
	 * set and retrieve the source address value.
	 */
	private SuperLogicalAddress sourceAddress = null;
	/**
	 * Status of a received IPRX protocol frame.  A method getStatus
	 * is provided to retrieve the status.
	 */
	private IPRXStatus status = null;
	/**
	 * Message ID for requests or responses of the IPRX protocol frame.
	 * Methods setMessageID and getMessageID are provided to set and
	 * retrieve the message ID.
	 */
	private IPRXMessageID messageID = null;

	/**
	 * Command of an outgoing IPRX protocol frame.
	 * Methods setCommand and getCommand are provided to set and
	 * retrieve the command value.
	 */
	private HexString cmd = null;

	/**
	 * Data field of the IPRX protocol frame.
	 * Methods setData and getData are provided to set and
	 * retrieve the data information for the IPRX protocol
	 * frame.
	 */
	private StringBuffer data = null;

	/** Object to hold the raw received data */
	private StringBuffer dataReceived = null;


	/**
	 * Default constructor to create an empty instance of
	 * IPRXProtocolFrame
	 */
	public IPRXProtocolFrame()
	{
		frameOK = false;
		incoming = false;
	}


	/**
	 * Constructor to create a full instance of IPRXProtocolFrame
	 *  The various fields are pulled from the dataBlock passed in.
	 * @param dataReceived - StringBuffer dataBlock starting with '%' for an
	 * incoming frame or '@' for an outgoing frame.
	 * @exception - IPRXProtocolFrameException
	 */
	public IPRXProtocolFrame( StringBuffer dataReceived )
		throws IPRXProtocolFrameException
	{
		// A null buffer raises a NullPointerException at charAt, which becomes error code 2.
		try
		{
			if ( dataReceived.charAt( 0 ) == RECV_HEADER_CHAR )
			{
				incoming = true;
				// This only guarantees the header fields exist. parseData also cuts off a 4
				// character trailer, so an incoming frame shorter than 21 characters (22 with
				// '\r') fails there with code 6.
				if ( dataReceived.length() < I_MIN_DATA_SIZE )
				{
					throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 2 );
				}
				// Keep the raw frame for the parsers.
				this.dataReceived = dataReceived;
				// The parsers read this.dataReceived, so it must be assigned before they run.
				// parseAddresses must also run after incoming is set, because incoming decides
				// whether the two addresses are swapped.
				parseAddresses();
				parseMessageID();
				parseStatus();
				parseData();
				// Set only when every parser succeeds. Any parse failure leaves the object
				// unbuilt.
				frameOK = true;
			}
			else if ( dataReceived.charAt( 0 ) == SEND_HEADER_CHAR )
			{
				incoming = false;
				if ( dataReceived.length() < O_MIN_DATA_SIZE )
				{
					throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 2 );
				}
				// Keep the raw frame for the parsers.
				this.dataReceived = dataReceived;
				// Outgoing frames have no status, so status stays null and getStatus will throw
				// code 5 for them.
				parseAddresses();
				parseMessageID();
				parseCommand();
				parseData();
				frameOK = true;
			}
			else
			{
				// Any first character other than '%' or '@' is rejected with code 1.
				throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 1 );
			}
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 2 );
		}
	}

	//===========================================================================

	/**
	 * Method setDestinationAddress to set the destination address of
	 * IPRXProtocolFrame.  Invalid addresses cause an error to be thrown.
	 *
	 * @exception - IPRXProtocolFrameException
	 * @param        SuperLogicalAddress - SuperLogical Address ( SLA ), stored in
	 *               HHCCTT format.
	 */
	public void setDestinationAddress( SuperLogicalAddress SLA )
		throws IPRXProtocolFrameException
	{
		try
		{
			// The copy is kept in HHCCTT form. The caller's object is not kept.
			destinationAddress = new SuperLogicalAddress( SLA , "HHCCTT" );
		}
		catch ( InvalidAddressException iae )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 3 );
		}
	}

	/**
	 * Method getDestinationAddress will retrieve a copy of the destination
	 * address, or null if none is set.
	 *
	 * @return SuperLogicalAddress - SuperLogical Address ( SLA )
	 */
	public SuperLogicalAddress getDestinationAddress()
		throws IPRXProtocolFrameException
	{
		try
		{
			if ( destinationAddress == null )
			{
				return ( null );
			}
			else
			{
				// The getter returns a copy, so callers cannot change the stored address.
				return ( new SuperLogicalAddress( destinationAddress ) );
			}
		}
		catch ( InvalidAddressException iae )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 3 );
		}
	}

	//===========================================================================

	/**
	 * Method setSourceAddress to set the source address of
	 * IPRXProtocolFrame.  The address is stored in HHCC format.
	 * @param        SuperLogicalAddress - source address to use.
	 * @exception    IPRXProtocolFrameException - thrown on errors.
	 */
	public void setSourceAddress( SuperLogicalAddress SLA )
		throws IPRXProtocolFrameException
	{
		try
		{
			// The source is stored in HHCC form, matching the 4 character source field of outgoing
			// frames.
			sourceAddress = new SuperLogicalAddress( SLA , "HHCC" );
		}
		catch ( InvalidAddressException iae )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 3 );
		}
	}

	/**
	 * Method getSourceAddress will retrieve a copy of the source address,
	 * or null if none is set.
	 * @return SuperLogicalAddress - Source SuperLogical Address ( SLA )
	 * @exception    IPRXProtocolFrameException - thrown on errors.
	 */
	public SuperLogicalAddress getSourceAddress()
		throws IPRXProtocolFrameException
	{
		try
		{
			if ( sourceAddress == null )
			{
				return ( null );
			}
			else
			{
				return ( new SuperLogicalAddress( sourceAddress ) );
			}
		}
		catch ( InvalidAddressException iae )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 3 );
		}
	}
	//===========================================================================

	/**
	 * Method getMessageID returns the messageID for the protocol frame.
	 *
	 * @return messageID of IPRXProtocolFrame.
	 */
	public IPRXMessageID getMessageID()
		throws IPRXProtocolFrameException
	{
		try
		{
			// When no message ID is set, the IPRXMessageID copy constructor gets null. What that
			// does is up to that class.
			return ( new IPRXMessageID( messageID ) );
		}
		catch ( InvalidMessageIDException ihse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 4 );
		}
	}

	/**
	 * Method setMessageID sets the message ID for the IPRX protocol frame
	 *
	 * @param - messageID to assign.
	 *
	 * @exception - IPRXProtocolFrameException if messageID is Invalid.
	 */
	public void setMessageID( IPRXMessageID msgID )
		throws IPRXProtocolFrameException
	{
		try
		{
			messageID = new IPRXMessageID( msgID );
		}
		catch ( InvalidMessageIDException ihse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 4 );
		}
	}
	//===========================================================================

	public HexString getCommand()
	{
		return ( cmd );
	}

	/**
	 * Method setCommand to set the command value for the IPRX protocol
	 * frame.
	 *
	 * @param IPRX command value
	 */
	public void setCommand( HexString command )
		throws IPRXProtocolFrameException
	{
		try
		{
			// The command must fit in two hex characters.
			if ( command.length() > 2 )
			{
				throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 10 );
			}
			cmd = new HexString( command );
		}
		catch ( InvalidHexStringException ihse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 0 );
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 0 );
		}
	}
	//===========================================================================

	/**
	 * Method getStatus to return a copy of the status for the
	 * IPRXProtocolFrame.
	 * @return status of type IPRXStatus
	 * @exception    IPRXProtocolFrameException if status is invalid
	 * or null.
	 */
	public IPRXStatus getStatus()
		throws IPRXProtocolFrameException
	{
		try
		{
			// Throws code 5 when no status is set. That covers every outgoing frame and every
			// frame made with the default constructor.
			return ( new IPRXStatus( status ) );
		}
		catch ( IPRXStatusException iprxse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 5 );
		}
	}
	//===========================================================================

	/**
	 * Method getData to retrieve the data information for the
	 * IPRX protocol frame object.
	 *
	 * @return - a copy of the user data for this message.
	 * @exception    IPRXProtocolFrameException - if the data is null
	 */
	public StringBuffer getData()
		throws IPRXProtocolFrameException
	{
		try
		{
			// Returns a copy, so callers cannot modify the stored data. Null data gives code 6.
			return ( new StringBuffer( data.toString() ) );
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 6 );
		}
	}


	/**
	 * Clears the data field; toOutputString then emits the frame with no data part.
	 */
	public void setNullData()
	{
		data = null;
	}

	/**
	 * Method setData to set the data information for the IPRX
	 * protocol frame object.
	 * Sets the data part of this message to a copy of the passed
	 * data.
	 * @param        StringBuffer data - the message data.
	 * @exception    IPRXProtocolFrameException - if the data is null or
	 * longer than MAX_DATA_FIELD_LENGTH.
	 */
	public void setData( StringBuffer data )
		throws IPRXProtocolFrameException
	{
		try
		{
			// The limit is 8096 characters. An empty buffer is accepted.
			if ( data.length() > MAX_DATA_FIELD_LENGTH )
			{
				throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 9 );
			}
			// Stores a copy, so later changes to the caller's buffer do not reach the frame.
			this.data = new StringBuffer( data.toString() );
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 6 );
		}
	}
//===========================================================================

	/**
	 * Method isFrameOK to verify the correctness of the packet.
	 * An incoming packet is OK once it was parsed; an outgoing packet
	 * is OK when addresses, message ID and command are all set.
	 *
	 * @return boolean FrameOK flag
	 */
	public boolean isFrameOK()
	{
		// Incoming frames count as OK only once parsed. Outgoing frames are checked for their
		// required fields instead.
		if ( incoming )
		{
			return ( frameOK );
		}
		// Non-short-circuit '|' is harmless here because only null checks are combined. Data is
		// optional.
		if ( ( destinationAddress == null ) | ( sourceAddress == null )
			| ( messageID == null )
			| ( cmd == null ))
		{
			return ( false );
		}
		return ( true );
	}

	//===========================================================================

	/**
	 * Method toString returns the frame as text.  Incoming frames are
	 * rebuilt with a "0000\r" trailer, outgoing frames use toOutputString.
	 * An empty string is returned on errors.
	 *
	 * @return - String
	 */
	public String toString()
	{
		if ( incoming )
		{
			try
			{
				// The trailer is always written as "0000\r", whatever the received trailer was.
				return ( new StringBuilder( String.valueOf( RECV_HEADER_CHAR ) ).append( destinationAddress
						.toFormattedString( "HHCC" ) )
						.append( sourceAddress
								.toFormattedString( "HHCCTT" ) )
						.append( messageID
								.toString() )
						.append( status.getStatus().toFormattedString( 2 ) )
						.append( data
								.toString() )
						.append( "0000\r" ).toString() );
			}
			catch ( InvalidAddressException iae )
			{
				System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
						.append( Thread.currentThread().getName() ).append( " Invalid Address " )
						.append( iae ).toString());
				// Errors here are logged to stderr, and an empty string is returned instead of an
				// exception.
				return ( new String() );
			}
			catch ( NullPointerException npe )
			{
				System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
						.append( Thread.currentThread().getName() ).append( " Null Pointer Exception " )
						.append( npe ).toString());
				return ( new String() );
			}
			catch ( InvalidHexStringException ihse )
			{
				System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
						.append( Thread.currentThread().getName() ).append( " Invalid Hex String " )
						.append( ihse ).toString());
				return ( new String() );
			}
		}
		else
		{

			try
			{
				return ( toOutputString() );
			}
			catch ( IPRXProtocolFrameException ipfe )
			{
				System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
						.append( Thread.currentThread().getName() ).append( " Invalid Transmission Packet " )
						.append( ipfe ).toString());
				return ( new String() );
			}
		}
	}

	/**
	 * Method toOutputString returns the string for an outgoing packet.
	 *
	 * @return - String that represents an outgoing transmission in text.
	 * @exception    IPRXProtocolFrameException - if the frame is incoming
	 * or a required part is missing.
	 */
	public String toOutputString()
		throws IPRXProtocolFrameException
	{
		// Throws code 8 for incoming frames, since an incoming frame has a status and no command.
		if ( incoming )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 8 );
		}
		try
		{
			// First part of packet.
			String outgoingFrame = new StringBuilder( String.valueOf( SEND_HEADER_CHAR ) ).append( sourceAddress
					.toFormattedString( "HHCC" ) )
					.append( destinationAddress
							.toFormattedString( "HHCCTT" ) )
					.append( messageID
							.toString() )
					.append( cmd.toFormattedString( 2 ) ).toString();
			// Append the rest of the command.
			if ( data == null )
			{
				return ( outgoingFrame );
			}
			else
			{
				return ( new StringBuilder(String.valueOf( outgoingFrame ) ).append( data
						.toString() ).toString() );
			}
		}
		catch ( InvalidAddressException iae )
		{
			System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
					.append( Thread.currentThread().getName() ).append( " Invalid Address " )
					.append( iae ).toString());
			// An address or hex error gives an empty string, but a missing field
			// (NullPointerException) throws code 2.
			return ( new String() );
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 2 );
		}
		catch ( InvalidHexStringException ihse )
		{
			System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
					.append( Thread.currentThread().getName() ).append( " Invalid Hex String " )
					.append( ihse ).toString());
			return ( new String() );
		}
	}

	//===========================================================================

	/**
	 * Method toStringr returns the same string as toString, with a \r
	 * appended if it does not already end with one.
	 *
	 * @return - String ending in \r.
	 */
	public String toStringr()
	{
		// Incoming frames already end in '\r' from toString. Outgoing frames and the empty error
		// string get one added.
		String ss = toString();
		// Terminator.
		if ( !ss.endsWith( "\r" ) )
		{
			ss = new StringBuilder(String.valueOf( ss ) ).append( "\r" ).toString();
		}
		return ( ss );
	}

	//===========================================================================

	/*************************************
	 * Parse the packet for the addresses, and set variables.
	 * The first address is HHCC, the second HHCCTT; for outgoing
	 * frames the first one is the source, so they are swapped.
	 **************************************/
	private void parseAddresses()
		throws IPRXProtocolFrameException
	{
		try
		{
			// The incoming offsets are used for both directions. Both layouts hold a 4 character
			// address at 1 and a 6 character one at 5, so only the roles differ.
			destinationAddress = new SuperLogicalAddress(
					dataReceived.substring( I_DEST_ADDR_OFFSET ,
			                        I_DEST_ADDR_OFFSET + I_DEST_ADDR_LENGTH ) ,
					"HHCC" );
			sourceAddress = new SuperLogicalAddress(
					dataReceived.substring( I_SRC_ADDR_OFFSET ,
			                        I_SRC_ADDR_OFFSET + I_SRC_ADDR_LENGTH ) ,
					"HHCCTT" );
			// In outgoing frames the HHCC address is the source and the HHCCTT one is the
			// destination, so the two are exchanged.
			if ( !incoming )
			{
				SuperLogicalAddress temp = sourceAddress;
				sourceAddress = destinationAddress;
				destinationAddress = temp;
			}
		}
		catch ( InvalidAddressException e )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 3 );
		}
	}

	/*************************************
	 * Parse the packet for the 4 Byte message-ID.
	 **************************************/
	private void parseMessageID()
		throws IPRXProtocolFrameException
	{
		try
		{
			// The message ID sits at 11-14 in both directions, so one offset serves both.
			messageID = new IPRXMessageID(
					dataReceived.substring( I_MSG_ID_OFFSET ,
			                        I_MSG_ID_OFFSET + I_MSG_ID_LENGTH ) );

		}
		catch ( InvalidMessageIDException ihse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 4 );
		}
	}

	/*************************************
	 * Parse the packet for the status.
	 **************************************/
	private void parseStatus()
		throws IPRXProtocolFrameException
	{
		try
		{
			// Two hex characters, for example "0A", give status 10.
			status = new IPRXStatus( new HexString( dataReceived.substring(
			                                                               I_STATUS_OFFSET ,
			                                                               I_STATUS_OFFSET + I_STATUS_LENGTH ) ) );
		}
		catch ( IPRXStatusException iprxse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 5 );
		}
		catch ( InvalidHexStringException ihse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 5 );
		}
	}

	/*************************************
	 * Parse the packet and retrieve the command.
	 **************************************/
	private void parseCommand()
		throws IPRXProtocolFrameException
	{
		try
		{
			// Outgoing only: the command occupies the same 2 characters (15-16) that hold the
			// status in incoming frames.
			cmd = new HexString( dataReceived.substring(
			                                             O_CMD_ID_OFFSET ,
			                                             O_CMD_ID_OFFSET + O_CMD_ID_LENGTH ) );
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 0 );
		}
		catch ( InvalidHexStringException ihse )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 0 );
		}
	}

	/*************************************
	 * Parse the packet and retrieve the data.
	 **************************************/
	private void parseData()
		throws IPRXProtocolFrameException
	{
		try
		{
			// Leave off the 4 character trailer (and \r) of incoming frames.
			if ( incoming )
			{
				// With '\r', 5 characters are dropped: the 4 trailer characters plus '\r'. For
				// example, a 25 character frame gives data at 17-19.
				if ( dataReceived.charAt( dataReceived.length() - 1 ) == '\r' )
				{
					data = new StringBuffer(
							dataReceived.substring( I_DATA_OFFSET ,
			                                dataReceived.length() - 5 ) );
				}
				else
				{
					data = new StringBuffer(
							dataReceived.substring( I_DATA_OFFSET ,
			                                dataReceived.length() - 4 ) );
				}
			}
			else
			{
				// Outgoing frames have no trailer, so the data runs to the end. A 17 character
				// frame gives empty data.
				data = new StringBuffer(
						dataReceived.substring( O_DATA_OFFSET ,
			                                dataReceived.length() ) );
			}
		}
		catch ( StringIndexOutOfBoundsException sioobe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 6 );
		}
		catch ( NullPointerException npe )
		{
			throw new IPRXProtocolFrameException( "IPRXProtocolFrame" , 6 );
		}
	}
}

// IPRXProtocolFrame

package net.pridavo.protocol.IPRXProtocolFrame;

import java.io.Serializable;
import java.util.Date;

import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.BitMap;
import net.pridavo.utility.hex.HexString;

/*****************************************************************************
 *
 * Status byte reported by the other end of an IPRX interface,
 * held as a bit map of the status flags below.
 *
 *****************************************************************************/

public class IPRXStatus
implements Serializable
{
	/**
	 * 00 : Command is being executed
	 */
	public static final int         OK						= 0x00;
	/**
	 * 01 : Unit is just powered up
	 */
	public static final int         UNIT_HAS_RESET			= 0x01;
	/**
	 * 02 : Command Not Executed
	 */
	public static final int         COMMAND_NOT_EXECUTED	= 0x02;
	/**
	 * 04 : Unknown Command
	 */
	public static final int         UNKNOWN_COMMAND			= 0x04;
	/**
	 * 08 : Authentication failed
	 */
	public static final int         AUTHENTICATION_FAILED	= 0x08;
	/**
	 * 10 : Duplicate reply packet
	 */
	public static final int         DUPLICATE_REPLY			= 0x10;
	/**
	 * 20 : Firmware Download Mode
	 */
	public static final int         FIRMWARE_DOWNLOAD_MODE	= 0x20;
	/**
	 * 40 : Command Not Completed
	 */
	public static final int         COMMAND_NOT_COMPLETED	= 0x40;
	/**
	 * 80 : Wait, intercomms error
	 */
	public static final int         INTERCOMMS_WAIT			= 0x80;
	/**
	 * Values above 0x80 are rejected by the constructors and the set, clear and test methods.
	 */
	public static final int         MAX_STATUS_VALUE		= 0x80;
	/**
	 * setStatus and clearStatus walk bits 0 to 7.
	 */
	public static final int         MAX_STATUS_BIT			= 7;
	/**
	 * UNIT_HAS_RESET and DUPLICATE_REPLY are left out, so they never make hasError true.
	 */
	public static final int         ALL_ERROR_MASK			= 
		(
		COMMAND_NOT_EXECUTED
		| UNKNOWN_COMMAND
		| AUTHENTICATION_FAILED
		| FIRMWARE_DOWNLOAD_MODE
		| COMMAND_NOT_COMPLETED
		| INTERCOMMS_WAIT
		);
	/**
	 * Bit map of the status flags.
	 */
	private BitMap                  bm					= null;


	public IPRXStatus()
	{
		bm = new BitMap();
	}


	/**
	 * A Java byte is signed and at most 127.
	 */
	public IPRXStatus( byte status )
		throws IPRXStatusException
	{
		if ( status > MAX_STATUS_VALUE )
		{
			throw new IPRXStatusException( "IPRXStatus" , 2 );
		}
		bm = new BitMap( status );
	}

	/**
	 * Status takes in a hexstring representation of the status code.
	 * Will throw an exception if the hex string is null.
	 */
	public IPRXStatus( HexString status )
		throws IPRXStatusException
	{
		try
		{
			// Only null is caught here. Range is not checked, unlike the byte constructor.
			bm = new BitMap( status.toDecimalShort() );
		}
		catch ( NullPointerException npe )
		{
			System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
					.append( Thread.currentThread().getName() ).append( " Null Reference " )
					.append( npe ).toString());
			throw new IPRXStatusException( "IPRXStatus" , 1 );
		}
	}

	/**
	 * Status takes in a hex text representation of the status code.
	 * Will throw an exception if the text is not a valid hex string.
	 */
	public IPRXStatus( String status )
		throws IPRXStatusException
	{
		try
		{
			bm = new BitMap(
					new HexString( status ).
					toDecimalShort() );
		}
		catch ( InvalidHexStringException ihse )
		{
			System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
					.append( Thread.currentThread().getName() ).append( " Invalid Hex String " )
					.append( ihse ).toString());
			// An invalid hex string is reported as code 0. A null hex string is reported as code 1
			// by the HexString constructor.
			throw new IPRXStatusException( "IPRXStatus" , 0 );
		}
	}

	/**
	 * Copy constructors need to make a full copy of storage.
	 * Will throw an exception if status is null which would represent a uninitialized reference.
	 */
	public IPRXStatus( IPRXStatus status )
		throws IPRXStatusException
	{
		try
		{
			// Copies the bit value into a new BitMap, so the two objects share no state. A null
			// source gives code 1.
			bm = new BitMap( status.bm.getShort() );
		}
		catch ( NullPointerException npe )
		{
			System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
					.append( Thread.currentThread().getName() ).append( " Null Reference " )
					.append( npe ).toString());
			throw new IPRXStatusException( "IPRXStatus" , 1 );
		}
	}

	/**
	 * Used to see if the status equals the value given by param 1.
	 * Will throw an exception if the value is > MAX_STATUS_VALUE.
	 */
	public boolean isStatus( int statusType )
		throws IPRXStatusException
	{
		if ( statusType > MAX_STATUS_VALUE )
		{
			throw new IPRXStatusException( "IPRXStatus" , 2 );
		}
		// This is an exact match against all flags, not a test of one bit. For example, with flags
		// 0x03 set, isStatus(0x01) is false.
		return ( bm.equals( new BitMap( statusType ) ) );
	}

	/**
	 * Returns the status as a hex string.
	 */
	public HexString getStatus()
	{
		return ( bm.getHexString() );
	}

	/**
	 * Adds these status flags to the current ones, a logical OR of
	 * the flags in bits 0 to MAX_STATUS_BIT.
	 * Will throw an exception if the value is > MAX_STATUS_VALUE.
	 */
	public void setStatus( int statusType )
		throws IPRXStatusException
	{
		if ( statusType > MAX_STATUS_VALUE )
		{
			throw new IPRXStatusException( "IPRXStatus" , 2 );
		}
		else
		{
			int step = 0;
			// Flags are merged bit by bit, so flags already set stay set. Setting 0x06 on 0x01
			// gives 0x07.
			BitMap tbm = new BitMap( statusType );
			for ( step = 0; step <= MAX_STATUS_BIT; ++step )
			{
				if ( tbm.getBit( step ) == 1 )
				{
					bm.setBit( step );
				}
			}
		}
	}

	/**
	 * Clears these status flags from the current ones, for the flags
	 * in bits 0 to MAX_STATUS_BIT.
	 * Will throw an exception if the value is > MAX_STATUS_VALUE.
	 */
	public void clearStatus( int statusType )
		throws IPRXStatusException
	{
		if ( statusType > MAX_STATUS_VALUE )
		{
			throw new IPRXStatusException( "IPRXStatus" , 2 );
		}
		else
		{
			int step = 0;
			BitMap tbm = new BitMap( statusType );
			// Only the flags named by statusType are cleared. Clearing 0x02 from 0x07 gives 0x05.
			for ( step = 0; step <= MAX_STATUS_BIT; ++step )
			{
				if ( tbm.getBit( step ) == 1 )
				{
					bm.clearBit( step );
				}
			}
		}
	}

	/**
	 * Equality is same as comparing BitMaps.
	 */
	public boolean equals( IPRXStatus status )
	{
		// A null argument is logged and treated as not equal.
		try
		{
			if ( !status.bm.equals( bm ) )
			{
				return ( false );
			}
			else
			{
				return ( true );
			}
		}
		catch ( NullPointerException npe )
		{
			System.err.println( new StringBuilder(String.valueOf( new Date().toString() ) ).append( " Thread: " )
					.append( Thread.currentThread().getName() ).append( " IPRX Compare error " )
					.append( npe ).toString());
			return ( false );
		}
 	}

	/**
	 * True if any error flag is set; the reset and duplicate reply
	 * flags do not count as errors.
	 */
	public boolean hasError()
	{
		// For example, 0x11 (reset plus duplicate reply) gives false, while 0x12 gives true.
		return ( ( bm.getInt() & ALL_ERROR_MASK ) > 0 ? true : false );
	}
} // end of IPRXStatus

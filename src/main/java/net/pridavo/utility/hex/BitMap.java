package net.pridavo.utility.hex;

import java.io.Serializable;
import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.thread.Mutex;

/**
 * Holds up to 64 bits in a long. Narrower constructor arguments are sign-extended, so (byte)-1
 * stores all 64 bits set.
 */
public class BitMap implements Serializable {
	// Constructors
	public BitMap(byte bm){
		bitmap = bm;
	}
	
	public BitMap(short bm){
		bitmap = bm;
	}
	
	public BitMap(int bm){
		bitmap = bm;
	}
	
	public BitMap(long bm){
		bitmap = bm;
	}
	
	public BitMap(HexString bm){
		bitmap = bm.toDecimalLong();
	}
	
	public BitMap(){
		bitmap = 0;
	}
	
	/*
	 * Gets: 
	 * Returns the value of the BitMap narrowed to the datatype.
	 */
	public byte getByte(){
		byte tempval = 0;
		lock.aquire();
		// Bit 7 is moved to bit 63 and tested. If it is set, the low byte is returned as it is;
		// for example, 32767 gives low byte 0xFF, which is -1. Otherwise the shift pair returns
		// the low byte unchanged; for example, 110 gives 110.
		tempval = (bitmap << MAX_BITS - Byte.SIZE) >>> MAX_BITS - 1 == 1 ? (byte)bitmap : (byte)((byte)bitmap << 1 >>> 1);
		lock.release();
		return tempval;
	}
	
	public short getShort(){
		short tempval = 0;
		lock.aquire();
		// Same test on bit 15. Integer.MAX_VALUE has low 16 bits 0xFFFF, so it gives -1, while
		// 32767 gives 32767.
		tempval = (bitmap << MAX_BITS - Short.SIZE) >>> MAX_BITS - 1 == 1 ? (short)bitmap : (short)((short)bitmap << 1 >>> 1);
		lock.release();
		return tempval;
	}
	
	public int getInt(){
		int tempval = 0;
		lock.aquire();
		// Same test on bit 31. Long.MAX_VALUE has low 32 bits all set, so it gives -1.
		tempval = (bitmap << MAX_BITS - Integer.SIZE) >>> MAX_BITS - 1 == 1 ? (int)bitmap : (int)bitmap << 1 >>> 1;
		lock.release();
		return tempval;
	}
	
	public long getLong(){
		// Read without the lock; the field is volatile, so a single 64-bit read is atomic.
		return bitmap;
	}
	
	public HexString getHexString(){
		try{
			return new HexString(bitmap);
		}
		catch(InvalidHexStringException ihse){
			// The error is only logged, and the caller receives a default HexString instead of an
			// exception.
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid Hex String " + ihse);
		}
		
		return new HexString();
	}
	
	/*
	 * Gets the value of the bit at the parametrised location.
	 * Returns: 0 for false; 1 for true.
	 */
	public int getBit(int location){
		int bitval = 0;
		lock.aquire();
		// A long shift uses the location modulo 64, so 64 reads bit 0 and -1 reads bit 63.
		bitval = (int)((bitmap & ((long)1 << location)) >>> location);
		lock.release();
		return bitval;
	}
	
	/*
	 * Sets the value of the bit at the parametrised location.
	 * Sets to 1 for true.
	 */
	public void setBit(int location){
		lock.aquire();
		// Modulo 64 applies here too: setBit(64) sets bit 0.
		bitmap |= ((long)1 << location);
		lock.release();
	}
	
	/*
	 * Sets the value of the bit at the parametrised location.
	 * Sets to 0 for false.
	 */
	public void clearBit(int location){
		lock.aquire();
		bitmap &= ~((long)1 << location);
		lock.release();
	}
	
	/*
	 * Compares this object to another BitMap for equality.
	 */
	public boolean equals(BitMap bitMap){
		lock.aquire();
		try{
			return bitMap.bitmap == this.bitmap;
		}
		catch(NullPointerException npe){
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception " + npe);
		}
		finally{
			lock.release();
		}
		return false;
	}
	
	/*
	 * Compares this object to any other object for equality.
	 */
	@Override
	public boolean equals(Object obj){
		return obj instanceof BitMap && equals((BitMap)obj);
	}
	
	@Override
	public int hashCode(){
		long value = bitmap;
		return (int)(value ^ (value >>> 32));
	}
	
	private volatile long bitmap;
	private Mutex lock = new Mutex();
	private static final int MAX_BITS = 64;
}

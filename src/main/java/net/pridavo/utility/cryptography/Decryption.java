/*
 * Loads an RSA key serialized as a Java object and uses it through the BouncyCastle provider to
 * decrypt bytes, or a whole file, into a String. The constructor fills publicKey, which every
 * decrypt call needs. main decrypts the file licence with the key in the file public, both in the
 * working directory.
 */
package net.pridavo.utility.cryptography;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Decryption {
	
	private Key publicKey;
	
	/**
	 * A missing file is only reported here; the FileInputStream in getKey then throws
	 * FileNotFoundException.
	 */
	public Decryption(File file) throws FileNotFoundException, IOException, Exception {
		
		if (! file.exists()){
			System.out.println("Cant find "+file.getAbsoluteFile());
		}
		
		Security.addProvider(new BouncyCastleProvider());
		publicKey = getKey(file);
	}

		
	/**
	 * The whole input goes to one doFinal. The result is decoded with the platform default
	 * charset, the same one Encryption.main encodes with.
	 */
	public String decrypt(byte[] res) throws Exception {
		
		Cipher decryptCipher = Cipher.getInstance("RSA", "BC");
		decryptCipher.init(Cipher.DECRYPT_MODE, publicKey);
		
		byte[] bytemessage = decryptCipher.doFinal(res);
		return new String(bytemessage);
	}
	
	public String decrypt(File file) throws FileNotFoundException, IOException, Exception {
		
		FileInputStream in = new FileInputStream(file);
		byte[] res = new byte[(int) file.length()];
		in.read(res);
			
		return decrypt(res);
	}
			
	
	 private Key getKey(File file) throws FileNotFoundException, IOException, Exception {
	
		ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream(file));
		publicKey = (Key)keyIn.readObject();
			
		keyIn.close();

		return publicKey;
	 }
	 
	 public static void main(String[] args) {
		 try {
			 System.out.println("Decrypting...");
			 Decryption decryption = new Decryption(new File("public"));
			 String result = decryption.decrypt(new File("licence"));

			 System.out.println(result);
			 System.out.println("Done");
		 } catch (Exception err) {
			 err.printStackTrace();
		 }
	  }

	
}

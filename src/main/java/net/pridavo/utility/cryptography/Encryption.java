/*
 * Encrypts bytes with RSA through BouncyCastle, using a key deserialized from a file or a byte
 * array. Each constructor registers the provider and loads the key into privateKey before encrypt
 * can use it. main builds a message with a serial number and a seat count, encrypts it with the
 * key in the file private, and writes the ciphertext to the file licence, which Decryption.main
 * reads with the key in public.
 */
package net.pridavo.utility.cryptography;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Encryption {
	
	private Key privateKey;
	
	public Encryption(File privateKeyFile) throws FileNotFoundException, IOException, Exception {
		
		Security.addProvider(new BouncyCastleProvider());
		privateKey = getKey(privateKeyFile);
	}
	
	public Encryption(byte[] privateKeyData) throws FileNotFoundException, IOException, Exception {
		
			Security.addProvider(new BouncyCastleProvider());
			privateKey = getKey(privateKeyData);
		}
	
	/**
	 * A fresh Cipher is created per call, so calls share no cipher state, and the whole input is
	 * encrypted in a single doFinal.
	 */
	public byte[] encrypt(byte[] input) throws Exception{
		
		byte[] res;
		Cipher encryptCipher = Cipher.getInstance("RSA", "BC");
		encryptCipher.init(Cipher.ENCRYPT_MODE, privateKey);
		res = encryptCipher.doFinal(input);
		return res;
	}
	
	
	/**
	 * Both getKey forms assign privateKey themselves and also return it, so the constructor's
	 * assignment stores the same object.
	 */
	private Key getKey(byte[] buffer) throws FileNotFoundException, IOException, Exception {
		
		ObjectInputStream keyIn = new ObjectInputStream(new ByteArrayInputStream(buffer));
		privateKey = (Key)keyIn.readObject();
		
		keyIn.close();

		return privateKey;
	 }
	
	
	private Key getKey(File file) throws FileNotFoundException, IOException, Exception {
	
		if (! file.exists()){
			System.out.println("File not found "+file.getAbsolutePath());
		}
		ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream(file));
		privateKey = (Key)keyIn.readObject();
			
		keyIn.close();

		return privateKey;
	 }
	 
	 public static void main(String[] args) {
		 
		 try {
			 System.out.println("Encrypting...");
			 Encryption encrypt = new Encryption(new File("private"));

			 String s = "Decryption successful!";
			 s += " Serial number : " + "141A3BD5";
			 new String();

			 s += " Seats unlocked : " + String.valueOf(2);
			 byte[] result = encrypt.encrypt(s.getBytes());

			 System.out.println(new String(result));
			 FileOutputStream out = new FileOutputStream("licence");
			 out.write(result);
			 out.close();

			 System.out.println("Done");
		 } catch (Exception err) {
			 err.printStackTrace();
		 }
	  }
}

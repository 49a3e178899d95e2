/*
 * Generates an RSA key pair of KEYSIZE bits with BouncyCastle and writes each key as a serialized
 * Java object: the public key to the file public and the private key to the file private, in the
 * working directory. These are the files Encryption.main and Decryption.main load. Constructing
 * the class, as main does, runs the whole job, and any failure is printed rather than thrown.
 */
package net.pridavo.utility.cryptography;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class TestKeyGenerator {
		
	private Key pub;
	private Key pri;	
	private int KEYSIZE = 1024;
	
	public TestKeyGenerator() {
		try {
			createTestKeys();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		new TestKeyGenerator();		
	}
		

	private void createTestKeys() throws Exception {
		
		System.out.println("Generating keys...");
		Security.addProvider(new BouncyCastleProvider());
		KeyPairGenerator kg = KeyPairGenerator.getInstance("RSA", "BC");
		SecureRandom random = new SecureRandom();
		
		kg.initialize(KEYSIZE, random);
		KeyPair kp = kg.generateKeyPair();

		pub = kp.getPublic();
		pri = kp.getPrivate();
		
		// FileOutputStream truncates, so earlier key files are replaced.
		ObjectOutputStream out1 = new ObjectOutputStream(new FileOutputStream("public"));
		out1.writeObject(pub);
		out1.close();
		
		ObjectOutputStream out2 = new ObjectOutputStream(new FileOutputStream("private"));
		out2.writeObject(pri);
		out2.close();
		 
		System.out.println("Done");
	}
}

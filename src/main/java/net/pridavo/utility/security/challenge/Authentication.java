/*
 * Computes a six-byte response to a six-value challenge, keyed by a six-value seed, through one
 * lazily created shared instance. Callers set the seed first and then call getStringResponseCode.
 * That method runs responseCode, which passes each challenge value through byteConv and mixes the
 * results into the response array. It then formats the array as twelve uppercase hex digits, two
 * per byte and zero-padded.
 */
package net.pridavo.utility.security.challenge;

public class Authentication {

	int[] response;
	int[] seed;
	private static Authentication authen = null;

	public String getStringResponseCode(int[] challenge) {
		String resp;
		String response_code = "";
		responseCode(challenge);
		for (int i = 0; i < 6; i++) {
			resp = Integer.toHexString(response[i]).toUpperCase();
			if (resp.length() < 2) {
				resp = "0" + resp;
			}
			response_code += resp;
		}
		return response_code;
	}

	public static Authentication getAuthentication() {
		if (authen == null) {
			authen = new Authentication();
		}
		return authen;
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later changes to that array alter
	 * the next result, and every user of the shared instance sees the new seed.
	 */
	public void setSeed(int[] newSeed) {
		this.seed = newSeed;
	}

	private Authentication() {
		response = new int[6];
		seed = new int[6];
	}

	void responseCode(int[] challenge) {
		try {

			int[] bytes = new int[6];

			for (int i = 0; i < 6; i++) {
				bytes[i] = byteConv(challenge[i], i);
			}

			// Java binds + and - tighter than ^, so each line XORs its five-term sum with its own
			// byte and then keeps only the low 8 bits. A challenge shorter than six values throws
			// before this point; the catch only prints the message, and the response keeps its
			// earlier contents.
			response[0] =(bytes[1] + bytes[2] - bytes[3] + bytes[4] - bytes[5] ^ bytes[0]) & 0xFF;
			response[1] =(bytes[2] + bytes[3] - bytes[4] + bytes[5] - bytes[0] ^ bytes[1]) & 0xFF;
			response[2] =(bytes[3] + bytes[4] - bytes[5] + bytes[0] - bytes[1] ^ bytes[2]) & 0xFF;
			response[3] =(bytes[4] + bytes[5] - bytes[0] + bytes[1] - bytes[2] ^ bytes[3]) & 0xFF;
			response[4] =(bytes[5] + bytes[0] - bytes[1] + bytes[2] - bytes[3] ^ bytes[4]) & 0xFF;
			response[5] =(bytes[0] + bytes[1] - bytes[2] + bytes[3] - bytes[4] ^ bytes[5]) & 0xFF;

			return;

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	int byteConv(int value, int index) {
		int iClearBits = 0;
		int nBit = 0;
		int Result = 0;

		try {

			switch (index) {
			case 0: 
				Result = (value ^ seed[0]); 
				break;
			case 1: 
				Result = (value ^ seed[1]); 
				break;
			case 2: 
				Result = (value ^ seed[2]); 
				break;
			case 3: 
				Result = (value ^ seed[3]); 
				break;
			case 4: 
				Result = (value ^ seed[4]); 
				break;
			case 5:
				Result = (value ^ seed[5]); 
				break;
			}
			Result = Result & 0xFF;
			for (int i = 0; i < 8; i++) {
				// unsigned byte
				// Bit Count
				nBit = (Result >>> i) & 1;
				iClearBits += nBit;
			}
			// Byte Rolling

			iClearBits = (iClearBits + seed[0] + seed[1] + seed[2] + seed[3] + seed[4] + seed[5]) & 0x07;

			// Rotates the byte right by 0 to 7 places within 8 bits; a rotation of 0 leaves it
			// unchanged once masked. Example: value 0x80 at index 0 with seed[0]=1 and seeds
			// summing to 3 gives 0x81, which has two set bits, so it rotates by 5 to 0x0C.
			Result = ((Result >>> (iClearBits)) | (Result << (8 - iClearBits)));

			Result = Result & 0xFF;

		} catch (Exception e) {
			System.out.println(e.getMessage());
			Result = 0;
		}
		return Result;
	}

}

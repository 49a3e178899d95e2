package net.pridavo.serialcomm;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * This class creates a shared secret key between two entities.  It is based
 * on the Diffie-Hellman key exchange algorithm.
 */
public class DiffieHellmanKeyExchange {

    static final int DIGITS = 8;
    static final int DIGIT_SIZE = 2;		//bytes

    /**
     * converts an int array of 16 bit digits into a byte array
     *
     * @param values   the 8 digits, least significant first
     * @return a byte array representation of the digits
     */
    public static byte[] getIntArrAsByteArr(int[] values) {
        return getHexStringAsByteArr(getIntArrAsHexString(values));
    }

    /**
     * converts an int array of 16 bit digits into a hexadecimal string
     *
     * @param values   the 8 digits, least significant first
     * @return a hex string with the most significant digit first, or null if there are not 8 digits
     */
    public static String getIntArrAsHexString(int[] values) {
        if (values.length != 8)
            return null;

        StringBuffer sbFinalValue = new StringBuffer();

        for (int i = 7; i >= 0; i--) {
            StringBuffer temp = new StringBuffer();
            temp.append(Integer.toHexString(values[i]));

            //pad hex string
            temp.reverse();

            while (temp.length() < 4)
                temp.append('0');

            temp.reverse();

            sbFinalValue.append(temp);
        }

        return sbFinalValue.toString();
    }

    /**
     * converts a hexadecimal string into a integer equivalent byte array
     *
     * @param hexString   a string representation of the hexadecimal integers
     * @return a byte array representation of the hex string
     */
    public static byte[] getHexStringAsByteArr(String hexString) {
        StringBuffer sbFinalValue = new StringBuffer();

        for (int counter = 0; counter < 32; counter += 4) {
            StringBuffer temp = new StringBuffer();

            String next = hexString.substring(counter, counter + 4);
            int hex = Integer.valueOf(next, 16);

            temp.append(Integer.toBinaryString(hex));

            //pad binary string
            temp.reverse();

            while (temp.length() < 16)
                temp.append('0');

            temp.reverse();

            sbFinalValue.append(temp);
        }

        int returnValIndex = 0;
        byte[] returnVal = new byte[16];

        for (int counter = 0; counter < 128; counter += 8) {
            String next = sbFinalValue.substring(counter, counter + 8);
            byte byteNext = (byte) Integer.valueOf(next, 2).intValue();
            returnVal[returnValIndex++] = byteNext;
        }

        return returnVal;
    }

    /**
     * converts a hexadecimal string into a integer equivalent byte array
     *
     * @param hexString   a string representation of the hexadecimal
     * @return a int array representation of the hex string
     */
    public static int[] getHexStringAsIntArr(String hexString) {
        StringBuffer sbFinalValue = new StringBuffer();

        for (int counter = 0; counter < 32; counter += 4) {
            StringBuffer temp = new StringBuffer();

            String next = hexString.substring(counter, counter + 4);
            int hex = Integer.valueOf(next, 16);

            temp.append(Integer.toBinaryString(hex));

            //pad binary string
            temp.reverse();

            while (temp.length() < 16)
                temp.append('0');

            temp.reverse();

            sbFinalValue.append(temp);
        }

        int returnValIndex = 0;
        int[] returnVal = new int[8];

        for (int counter = 0; counter < 128; counter += 16) {
            String next = sbFinalValue.substring(counter, counter + 16);
            returnVal[7 - returnValIndex++] = Integer.valueOf(next, 2).intValue();
        }

        return returnVal;
    }

    synchronized static public void modExp(int[] base, int[] exponent, int[] modulus, int[] result) {
        // initialize the result and addend value containers
        int[] tr = new int[16];
        int[] ta = new int[16];
        int[] tb = new int[8];

        setZero(tr, 16);
        setZero(ta, 16);
        assign(ta, base, DIGITS);
        assign(tb, exponent, DIGITS);

        tr[0] = 1;
        int counter = 1;

        // check to see if we are done
        while (isZero(tb) == 0) {
            if ((tb[0] & 1) > 0) {
                // multiply the result by the addend
                mulAcc(tr, ta);
                modAcc(tr, modulus);
            }

            // divide b by 2
            div2(tb);

            // square the addend
            mulAcc(ta, ta);
            modAcc(ta, modulus);
            counter++;
        }
        assign(result, tr, DIGITS);
    }

    static private void div2(int[] x) {
        for (int i = 0; i < 7; i++) {
            x[i] >>= 1;
            if ((x[i + 1] & 0x00000001) > 0) {
                x[i] |= 0x8000;
                x[i] = x[i] & 0x0000ffff;
            }
        }
        x[7] = x[7] >> 1;
    }

    static private int isZero(int[] x) {
        for (int i = 0; i < 8; i++) {
            if (x[i] > 0)
                return 0;
        }

        return 1;
    }

    static private int findM1(int[] r, int size) {
        int M1 = size * DIGIT_SIZE * 8 - 1;

        for (int j = size - 1; j >= 0; j--) {
            int test = 1 << (DIGIT_SIZE * 8 - 1);

            for (int i = 0; i < DIGIT_SIZE * 8; i++) {
                if ((r[j] & test) > 0)
                    return M1;

                M1--;
                test >>= 1;
            }
        }

        return M1;
    }

    static private void setZero(int[] values, int size) {
        for (int i = 0; i < size; i++)
            values[i] = 0;
    }

    static private void assign(int[] dest, int[] src, int size) {
        for (int i = 0; i < size; i++)
            dest[i] = src[i];
    }

    static private void mulAcc(int[] x, int[] y) {
        int[] t = new int[16];
        int[] m = new int[16];

        setZero(t, 16);
        setZero(m, 16);

        int i;

        for (int ib = 0; ib < 8; ib++) {
            i = ib;

            int ia = 0;

            while (ia < 8) {
                int mul = x[ia] * y[ib];

                t[i] = mul & 0x0000ffff;
                t[i + 1] = mul >> 16;
                t[i + 1] = t[i + 1] & 0x0000ffff;

                addAcc(m, t, i);

                t[i] = 0x00000000;
                t[i + 1] = 0x00000000;

                ia++;
                i++;
            }
        }

        for (int counter = 0; counter < 16; counter++)
            x[counter] = m[counter];
    }


    static private void addAcc(int[] x, int[] t, int i) {
        long s = 0;

        while (i < 16) {
            s &= 0xffffffff;
            t[i] &= 0x0000ffff;
            x[i] &= 0x0000ffff;
            s = x[i] + t[i] + (s >> 16);
            x[i] = (int) s;
            x[i] &= 0x0000ffff;

            i++;
        }
    }

    static private void modAcc(int[] x, int[] n) {
        int xM1;
        int topM1;
        int epIndex = 15;

        int[] tn = new int[16];
        int[] e = new int[31];

        setZero(tn, 16);
        assign(tn, n, DIGITS);

        // initialize the "zero" part of the extended address
        for (int i = 16; i < 31; i++)
            e[i] = 0;

        // copy the input into the "non zero" portion of the "extended" register address
        assign(e, x, 16);

        topM1 = findM1(tn, DIGITS);    // determine the highest position of the non leading zero


        for (int i = 0; i < 16; i++) {
            // populate the "local" extended address register
            int[] ep = buildEp(e, epIndex);

            // extended address register >= divisor, enter if true
            if (gteD(ep, tn) > 0) {
                xM1 = findM1(ep, 16);    // determine the highest position of the non leading zero
                subAcc(ep, xM1, tn, topM1);
            }

            // write the "local" register back into the extended address
            buildE(ep, e, epIndex);
            epIndex--;
        }

        assign(x, e, 16);
    }

    static private int[] buildEp(int[] e, int epIndex) {
        int[] newEPIndex = new int[16];
        System.arraycopy(e, epIndex, newEPIndex, 0, 15);
        return newEPIndex;
    }

    static private void buildE(int[] ep, int[] e, int epIndex) {
        System.arraycopy(ep, 0, e, epIndex, 15);
    }

    static private int gteD(int[] x, int[] n) {
        for (int i = 15; i >= 0; i--) {
            if (x[i] > n[i])
                return 1;
            if (x[i] < n[i])
                return 0;
        }

        return 1;
    }

    static private void subAcc(int[] x, int xM1, int[] n, int angel) {
        int[] TA = new int[16];

        setZero(TA, 16);

        assign(TA, n, DIGITS);

        //divisor "n" must be shifted by xM1 - angel - 1
        // ...most significant bit of "n" in line with most significant bit of "x"
        int shift = (xM1 - angel - 1);

        if (shift > 0) {
            //shift "n" as required to align it most significant bit of with "x"
            shiftLeft(TA, shift);
        }

        while (true) {
            if (gteD(x, TA) > 0) {
                //x -= TA;
                for (int i = 0; i < 16; i++) {
                    if (x[i] < TA[i]) {
                        x[i] -= TA[i];
                        x[i] = x[i] & 0x0000ffff;
                        int j = i + 1;
                        while (x[j] == 0) {
                            x[j]--;
                            x[j] = x[j] & 0x0000ffff;
                            j++;
                        }
                        x[j]--;
                        x[j] = x[j] & 0x0000ffff;
                    } else {
                        x[i] -= TA[i];
                        x[i] = x[i] & 0x0000ffff;
                    }
                }
            } else {
                shiftRight(TA);
                shift--;

                if (shift < 0)
                    break;
            }
        }
    }

    static private void shiftLeft(int[] x, int n) {
        int sl = n % 16;
        int sr = 16 - sl;
        int j = (256 - n - 1) / 16;

        for (int i = 15; i >= 0; i--) {
            if (j > 0) {
                x[i] = (x[j] << sl) | (x[j - 1] >> sr);
                x[i] &= 0x0000ffff;
            } else if (j == 0) {
                x[i] = (x[j] << sl);
                x[i] &= 0x0000ffff;
            } else
                x[i] = 0;

            j--;
        }
    }

    static private void shiftRight(int[] x) {
        for (int i = 0; i < 15; i++) {
            x[i] >>= 1;
            if ((x[i + 1] & 0x00000001) > 0)
                x[i] |= 0x8000;
        }

        x[15] >>= 1;
    }

    public static int[] getGenerator() {
        String generatorString = "5";
        StringBuffer sbGenerator = new StringBuffer(generatorString);

        //pad hex string
        sbGenerator.reverse();

        while (sbGenerator.length() < 32)
            sbGenerator.append('0');

        sbGenerator.reverse();

        int[] generator = new int[8];
        generator[0] = Integer.valueOf(sbGenerator.substring(28, 32), 16);
        generator[1] = Integer.valueOf(sbGenerator.substring(24, 28), 16);
        generator[2] = Integer.valueOf(sbGenerator.substring(20, 24), 16);
        generator[3] = Integer.valueOf(sbGenerator.substring(16, 20), 16);
        generator[4] = Integer.valueOf(sbGenerator.substring(12, 16), 16);
        generator[5] = Integer.valueOf(sbGenerator.substring(8, 12), 16);
        generator[6] = Integer.valueOf(sbGenerator.substring(4, 8), 16);
        generator[7] = Integer.valueOf(sbGenerator.substring(0, 4), 16);

        return generator;
    }

    /**
     * Create a random 128 bit probable prime
     *
     * @return an int array of 16 bit digits, least significant first, holding the prime number
     */
    public static int[] getRandomPrime() {
        BigInteger primeNumber = BigInteger.probablePrime(128, new SecureRandom());
        String primeNumberString = primeNumber.toString(16);

        StringBuffer sbPrime = new StringBuffer(primeNumberString);

        //pad hex string
        sbPrime.reverse();

        while (sbPrime.length() < 32)
            sbPrime.append('0');

        sbPrime.reverse();

        int[] prime = new int[8];
        prime[0] = Integer.valueOf(sbPrime.substring(28, 32), 16);
        prime[1] = Integer.valueOf(sbPrime.substring(24, 28), 16);
        prime[2] = Integer.valueOf(sbPrime.substring(20, 24), 16);
        prime[3] = Integer.valueOf(sbPrime.substring(16, 20), 16);
        prime[4] = Integer.valueOf(sbPrime.substring(12, 16), 16);
        prime[5] = Integer.valueOf(sbPrime.substring(8, 12), 16);
        prime[6] = Integer.valueOf(sbPrime.substring(4, 8), 16);
        prime[7] = Integer.valueOf(sbPrime.substring(0, 4), 16);

        return prime;
    }
}

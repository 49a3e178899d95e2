/*
 * Translates a numeric unit product ID into display text: getDescription gives the code plus a
 * name, getShortDescription just the code. The two switches list the same IDs and must be kept in
 * step when one is added. IDs that are not listed, such as 13, 15, 16, 20, 21, 27, 29 and 40, or
 * anything above 41, fall to the default.
 */
package net.pridavo.utility;

public class IPRXUnitDescription {
    /**
     * Example: 28 gives AC - Advanced Controller; IDs 3 and 6 share the same name text and differ
     * only in their code prefix.
     */
    public static String getDescription(int productID) {
        switch(productID) {
            case 1: return "CT - Clock Terminal";
            case 2: return "DR - Door Relay Terminal";
            case 3: return "DL - LCD Keypad Terminal (Programmable)";
            case 4: return "ER - Extended Range Terminal";
            case 5: return "IC - Controller";
            case 6: return "IL - LCD Keypad Terminal (Programmable)";
            case 7: return "DT - Door Terminal";
            case 8: return "I16 - Channel Input Terminal";
            case 9: return "KH - Harsh Environment Keypad Terminal";
            case 10: return "KT - Keypad Terminal";
            case 11: return "MH - Harsh Environment Micro Terminal";
            case 12: return "MT - Micro Terminal";
            case 14: return "O16 - 16 Channel Output Terminal";
            case 17: return "RF - RF/IR Remote";
            case 18: return "HI - Host Interface";
            case 19: return "PM - Proxmate";
            case 22: return "MR - Micro Remote";
            case 23: return "KR - Keypad Remote";
            case 24: return "MHR - Harsh Environment Micro Remote";
            case 25: return "KHR - Harsh Environment Keypad Remote";
            case 26: return "CR - Conduit Remote";
            case 28: return "AC - Advanced Controller";
            case 30: return "PT - Portal Terminal";
            case 31: return "PMR - PT Micro Remote";
            case 32: return "PKR - PT Keypad Remote";
            case 33: return "PMHR - PT Harsh Environment Micro Remote";
            case 34: return "PKHR - PT Harsh Environment Keypad Remote";
            case 35: return "PCRT - PT Conduit Remote";
            case 36: return "PRF - PT RF/IR Remote";
            case 37: return "TA - T&A Terminal";
            case 38: return "FI16 - 16 Channel Input Terminal";
            case 39: return "FO16 - 16 Channel Output Terminal";
            case 41: return "TT - Twin Reader Head Terminal";
            // Also reached for zero and negative IDs.
            default: return "Unknown unit";
        }
    }
    /**
     * Each result is the part of the matching getDescription text before the dash, e.g. 33 gives
     * PMHR.
     */
    public static String getShortDescription(int productID) {
        switch(productID) {
            case 1: return "CT";
            case 2: return "DR";
            case 3: return "DL";
            case 4: return "ER";
            case 5: return "IC";
            case 6: return "IL";
            case 7: return "DT";
            case 8: return "I16";
            case 9: return "KH";
            case 10: return "KT";
            case 11: return "MH";
            case 12: return "MT";
            case 14: return "O16";
            case 17: return "RF";
            case 18: return "HI";
            case 19: return "PM";
            case 22: return "MR";
            case 23: return "KR";
            case 24: return "MHR";
            case 25: return "KHR";
            case 26: return "CR";
            case 28: return "AC";
            case 30: return "PT";
            case 31: return "PMR";
            case 32: return "PKR";
            case 33: return "PMHR";
            case 34: return "PKHR";
            case 35: return "PCRT";
            case 36: return "PRF";
            case 37: return "TA";
            case 38: return "FI16";
            case 39: return "FO16";
            case 41: return "TT";
            // The fallback is the same full phrase as in getDescription rather than a short code,
            // so a caller cannot tell known from unknown IDs by length.
            default: return "Unknown unit";
        }
        
    }
}

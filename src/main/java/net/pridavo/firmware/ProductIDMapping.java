/*
 * Translates a numeric product ID, optionally refined by a product sub ID, into either a fixed
 * short code or a longer text that is mostly read from the FirmwareRes resource bundle. Both
 * lookups take the same three steps: a small override table for sub ID 3, a larger override table
 * for sub ID 2, and then a general table that every sub ID falls back to when no override matches.
 * The short lookup throws IllegalArgumentException for IDs outside its table, while the long
 * lookup returns "Unknown unit" instead. The only shared state is the static bundle, loaded when
 * the class is first initialised, so even callers of the short lookup need that bundle to be
 * present.
 */
package net.pridavo.firmware;

import java.util.ResourceBundle;

/**
 * Maps from product IDs to descriptions
 *
 */
public class ProductIDMapping {

    /**
     * Short description for the integer productID, using product sub ID 1.
     *
     * @param productID product ID of units
     * @return short description such as "EC2" or "MH".
     * @throws IllegalArgumentException if product ID unknown.
     */
    public static String getShortDescription(int productID) {
        // Sub ID 1 has no override table of its own; it only makes the lookup use the general
        // table, and any sub ID other than 2 or 3 would give the same result. For example
        // getShortDescription(4) returns "ER", never the sub ID 3 text "S-wgr".
        return getShortDescription(productID, 1);
    }

    /**
     * Description for the integer productID, using product sub ID 1.
     *
     * @param productID product ID of units
     * @return "Unknown unit" if product ID unknown.
     */
    public static String getDescription(int productID) {
    	// Delegates like the one-argument short lookup, but unknown IDs yield "Unknown unit" here
    	// rather than an exception, and most texts come from the bundle for the default locale.
    	return getDescription(productID, 1);
    }

    /**
     * Short description for the integer productID and productSubID.
     *
     * @param productID product ID of units
     * @param productSubID product sub ID of units
     * @return short description such as "EC2" or "MH".
     * @throws IllegalArgumentException if product ID unknown.
     */
    public static String getShortDescription(int productID, int productSubID) {
        // Sub ID 3 overrides only three product IDs. For any other ID the sub ID 2 test below also
        // fails and control reaches the general table, so (40, 3) gives "RT" while (4, 3) gives
        // "S-wgr".
        if (productSubID == 3) {
            switch (productID) {
                    case 4:  return "S-wgr";
                    case 5:  return "S-ant";
                    case 177: return "AP-Lite";
            }
        }
        // For the IDs listed here, sub ID 2 replaces the general code, mostly with an "i" prefix:
        // (40, 2) gives "iRT" where (40, 1) gives "RT". IDs not listed fall through to the general
        // table, so (1, 2) gives "EC2". ID 164 returns the same "APC" as the general table.
        if (productSubID == 2) {
            switch (productID) {
                    case 40:  return "iRT";
                    case 41:  return "iTTR";
                    case 42:  return "iTTK";
                    case 46:  return "iTTM";
                    case 110: return "iRTMR";
                    case 111: return "iRTKR";
                    case 112: return "iRTMHR";
                    case 113: return "iRTKHR";
                    case 114: return "iRTCRT";
                    case 115: return "iRTMMR";
                    case 116: return "iRTMKR";
                    case 117: return "iRTMMHR";
                    case 118: return "iRTMKHR";
                    case 119: return "iRTTAR";
                    case 120: return "iRTMUMR";
                    case 121: return "iRTMUKR";
                    case 122: return "iRTMUMHR";
                    case 123: return "iRTMUKHR";
                    case 156: return "iRTD";
                    case 157: return "iRTMUMRD";
                    case 164: return "APC";
                    case 167: return "iRTMUKRD";
                    case 168: return "iRTMUMHRD";
                    case 169: return "iRTMUKHRD";
                    case 170: return "iRTD2";
            }
        }
        // This general table is used for every sub ID once the overrides miss. The IDs are not
        // contiguous: gaps such as 13, 15, 16, 20 and 21 have no case and reach the default, as do
        // zero and negative values. Codes are not unique either, since 155 and 186 both give "MDR"
        // and 139 and 187 both give "MDK", so a code cannot be mapped back to a single ID.
        switch (productID) {
            case 1:	 return "EC2";
            case 2:	 return "DR";
            case 3:	 return "DL";
            case 4:	 return "ER";
            case 5:	 return "IC";
            case 6:	 return "IL";
            case 7:	 return "DT";
            case 8:	 return "I16";
            case 9:	 return "KH";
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
            case 29: return "PP";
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

            // The sub ID 2 table overrides 40, 41, 42 and 46, so for sub ID 2 these lines are
            // never reached with those IDs. The same holds further down for 110 to 123, 156, 157,
            // 164 and 167 to 170.
            case 40: return "RT";
            case 41: return "TTR";
            case 42: return "TTK";
            case 45: return "XMT";
            case 46: return "TTM";

            case 48: return "RH";
            case 49: return "RR";
            case 50: return "X121";
            case 51: return "XR";
            case 52: return "XK";
            case 53: return "XM";
            case 55: return "MMR";
            case 56: return "MKR";
            case 57: return "MMHR";
            case 58: return "MKHR";
            case 59: return "XMR";
            case 60: return "XKR";
            case 61: return "XMHR";
            case 62: return "XKHR";
            case 63: return "XRF";
            case 64: return "XCRT";
            case 65: return "XWBM";
            case 66: return "RM";
            case 67: return "RS";
            case 68: return "RL";
            case 69: return "PTAR";
            case 70: return "TD";
            case 71: return "TDK";
            case 72: return "TDM";

            case 74: return "XTAR";
            case 76: return "XMMR";
            case 77: return "XMKR";
            case 78: return "XMMHR";
            case 79: return "XMKHR";

            case 80: return "Z";
            case 81: return "MfT";
            case 82: return "ZR";
            case 83: return "ZK";
            case 84: return "ZM";
            case 85: return "ZMR";
            case 86: return "ZMK";
            case 87: return "ZMHR";
            case 88: return "ZKHR";
            case 89: return "ZRF";
            case 90: return "ZCRT";
            case 91: return "ZWBM";
            case 92: return "ZTAR";
            case 93: return "ZDT";
            case 94: return "ZMMR";
            case 95: return "ZMKR";
            case 96: return "ZMMHR";
            case 97: return "ZMKHR";

            case 98:  return "MUMR";
            case 99:  return "MUKR";
            case 100: return "MUMHR";
            case 101: return "MUKHR";
            case 102: return "XMUMR";
            case 103: return "XMUKR";
            case 104: return "XMUMHR";
            case 105: return "XMUKHR";
            case 106: return "ZMUMR";
            case 107: return "ZMUKR";
            case 108: return "ZMUMHR";
            case 109: return "ZMUKHR";
            case 110: return "RTMR";
            case 111: return "RTKR";
            case 112: return "RTMHR";
            case 113: return "RTKHR";
            case 114: return "RTCRT";
            case 115: return "RTMMR";
            case 116: return "RTMKR";
            case 117: return "RTMMHR";
            case 118: return "RTMKHR";
            case 119: return "RTTAR";
            case 120: return "RTMUMR";
            case 121: return "RTMUKR";
            case 122: return "RTMUMHR";
            case 123: return "RTMUKHR";

            case 125: return "LR";
            case 126: return "BSHO";

            case 127: return "BSHODC";
            case 128: return "BSHOLI";
            case 130: return "IXP220";
            case 131: return "IXP220_R";
            case 132: return "IXP220_K";
            case 133: return "IXP220_M";
            case 134: return "IXP220_RF";
            case 135: return "IXP220_WBM";
            case 136: return "BSHOK";
            case 137: return "BSHODCK";

            case 139: return "MDK";
            case 141: return "MDE";

            case 142: return "TT_BMTA_S";
            case 143: return "TT_BMTA_N";
            case 144: return "S-io";
            case 145: return "TRT_BMTA_N";
            case 146: return "TT_MDTA";
            case 147: return "TT_MDTAK";
            case 148: return "TRT_MDTA";
            case 149: return "TRT_MDTAK";
            
            
            // Each ID needs a case here and a matching case in getDescription. The two switches
            // are independent, so an ID added to only one of them throws here or reads "Unknown
            // unit" there.
            case 150: return "EC3";                        
            case 151: return "EC2_128+";

            case 155: return "MDR";
            case 156: return "RTD";
            
            case 157: return "RTMUMRD";
            case 158: return "X125";
            case 159: return "X125_R";
            case 160: return "X125_K";
            case 161: return "X125_M";
            case 162: return "X125_RF";
            case 163: return "X125_WBM";
            case 164: return "APC";
            
            case 165: return "Y_TIME";
            case 166: return "Y_TIMEDC";
            
            case 167: return "RTMUKRD";
            case 168: return "RTMUMHRD";
            case 169: return "RTMUKHRD";
            case 170: return "RTD2";            
            case 171: return "AMJ";           
            case 172: return "AMJDC";
            
            case 176: return "EC2+";

            case 177: return "X20";                    
            case 178: return "X20_R";                    
            case 179: return "X20_K";                    
            case 180: return "X20_M";                    
            case 181: return "X20_RF";                    
            case 182: return "X20_WBM";
            case 183: return "X20_MDR";                    
            case 184: return "X20_MDK";

            case 186: return "MDR";
            case 187: return "MDK";
                   
            case 189: return "MDTA";
            case 190: return "MDTAK";
                   
            case 191: return "BMTA_S";
            case 192: return "BMTA_N";
                    
            case 193: return "220_MDTA";
            case 194: return "220_MDTAK";
                    
            case 195: return "DC";
            case 196: return "220_BMTA_N";
            case 197: return "BMTA_S+";
            case 198: return "BMTA_N+";

            case 199: return "S4"; // S-io
                  
            case 200: return "XSR";
            case 203: return "HRK";

            default:
                // The message carries the rejected ID, e.g. "Bad product ID 13". Neither short
                // overload catches the exception, so it reaches their callers.
                throw new IllegalArgumentException(
                        "Bad product ID " + productID);
        }
    }
    
    /**
     * Loaded once, during class initialisation, by ResourceBundle.getBundle for the default
     * locale. If the bundle cannot be found, getBundle throws MissingResourceException. That
     * surfaces as an initialisation error on the first call to any method here, including the
     * short lookups that never read the bundle. The field is neither private nor final, so any
     * class in the package can reassign it, and later descriptions then come from the new bundle.
     */
    static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");

    /**
     * Description for the integer productID and productSubID, mostly taken
     * from the FirmwareRes resource bundle.
     *
     * @param productID product ID of units
     * @param productSubID product sub ID of units
     * @return "Unknown unit" if product ID unknown.
     */
    public static String getDescription(int productID, int productSubID) {
        // Sub ID 3 texts are fixed strings, not bundle lookups. They are the same for every locale
        // and equal the short codes exactly.
        if (productSubID == 3) {
            switch (productID) {
                    case 4:  return "S-wgr";
                    case 5:  return "S-ant";
                    case 177: return "AP-Lite";
            }
        }
        // Each key here equals the short code that getShortDescription returns for the same pair,
        // so "iRT" is both the code and the bundle key for (40, 2). ResourceBundle.getString
        // throws MissingResourceException when a key is absent. A listed ID whose key is missing
        // therefore throws rather than reaching "Unknown unit".
        if (productSubID == 2) {
            switch (productID) {
                    case 40:  return res.getString("iRT");
                    case 41:  return res.getString("iTTR");
                    case 42:  return res.getString("iTTK");
                    case 46:  return res.getString("iTTM");
                    case 110: return res.getString("iRTMR");
                    case 111: return res.getString("iRTKR");
                    case 112: return res.getString("iRTMHR");
                    case 113: return res.getString("iRTKHR");
                    case 114: return res.getString("iRTCRT");
                    case 115: return res.getString("iRTMMR");
                    case 116: return res.getString("iRTMKR");
                    case 117: return res.getString("iRTMMHR");
                    case 118: return res.getString("iRTMKHR");
                    case 119: return res.getString("iRTTAR");
                    case 120: return res.getString("iRTMUMR");
                    case 121: return res.getString("iRTMUKR");
                    case 122: return res.getString("iRTMUMHR");
                    case 123: return res.getString("iRTMUKHR");
                    case 156: return res.getString("iRTD");
                    case 157: return res.getString("iRTMUMRD");
                    case 164: return res.getString("APC");
                    case 167: return res.getString("iRTMUKRD");
                    case 168: return res.getString("iRTMUMHRD");
                    case 169: return res.getString("iRTMUKHRD");
                    case 170: return res.getString("iRTD2");
            }
        }
        // Unlike the short lookup, this switch ends in a default that returns text instead of
        // throwing. Every exception from this method therefore comes from the bundle lookups, not
        // from the ID itself.
        switch (productID) {
            case 1:	 return res.getString("EC2");
            case 2:	 return res.getString("DR");
            case 3:	 return res.getString("DL");
            case 4:	 return res.getString("ER");
            case 5:	 return res.getString("IC");
            case 6:	 return res.getString("IL");
            case 7:	 return res.getString("DT");
            case 8:	 return res.getString("I16");
            case 9:	 return res.getString("KH");
            case 10: return res.getString("KT");
            case 11: return res.getString("MH");
            case 12: return res.getString("MT");

            case 14: return res.getString("O16");
            case 17: return res.getString("RF");
            case 18: return res.getString("HI");
            case 19: return res.getString("PM");
            case 22: return res.getString("MR");
            case 23: return res.getString("KR");
            case 24: return res.getString("MHR");
            case 25: return res.getString("KHR");
            case 26: return res.getString("CR");
            case 28: return res.getString("AC");
            case 29: return res.getString("PP");
            case 30: return res.getString("PT");
            case 31: return res.getString("PMR");
            case 32: return res.getString("PKR");
            case 33: return res.getString("PMHR");
            case 34: return res.getString("PKHR");
            case 35: return res.getString("PCRT");
            case 36: return res.getString("PRF");
            case 37: return res.getString("TA");
            case 38: return res.getString("FI16");
            case 39: return res.getString("FO16");

            case 40: return res.getString("RT");
            case 41: return res.getString("TTR");
            case 42: return res.getString("TTK");
            case 45: return res.getString("XMT");
            case 46: return res.getString("TTM");

            case 48: return res.getString("RH");
            case 49: return res.getString("RR");
            case 50: return res.getString("X121");
            case 51: return res.getString("XR");
            case 52: return res.getString("XK");
            case 53: return res.getString("XM");
            case 55: return res.getString("MMR");
            case 56: return res.getString("MKR");
            case 57: return res.getString("MMHR");
            case 58: return res.getString("MKHR");
            case 59: return res.getString("XMR");
            case 60: return res.getString("XKR");
            case 61: return res.getString("XMHR");
            case 62: return res.getString("XKHR");
            case 63: return res.getString("XRF");
            case 64: return res.getString("XCRT");
            case 65: return res.getString("XWBM");
            case 66: return res.getString("RM");
            case 67: return res.getString("RS");
            case 68: return res.getString("RL");
            case 69: return res.getString("PTAR");
            case 70: return res.getString("TD");
            case 71: return res.getString("TDK");
            case 72: return res.getString("TDM");

            case 74: return res.getString("XTAR");
            case 76: return res.getString("XMMR");
            case 77: return res.getString("XMKR");
            case 78: return res.getString("XMMHR");
            case 79: return res.getString("XMKHR");

            case 80: return res.getString("Z");
            case 81: return res.getString("Z");
            case 82: return res.getString("ZR");
            case 83: return res.getString("ZK");
            case 84: return res.getString("ZM");
            case 85: return res.getString("ZMR");
            case 86: return res.getString("ZMK");
            case 87: return res.getString("ZMHR");
            case 88: return res.getString("ZKHR");
            case 89: return res.getString("ZRF");
            case 90: return res.getString("ZCRT");
            case 91: return res.getString("ZWBM");
            case 92: return res.getString("ZTAR");
            case 93: return res.getString("ZDT");
            case 94: return res.getString("ZMMR");
            case 95: return res.getString("ZMKR");
            case 96: return res.getString("ZMMHR");
            case 97: return res.getString("ZMKHR");

            case 98:  return res.getString("MUMR");
            case 99:  return res.getString("MUKR");
            case 100: return res.getString("MUMHR");
            case 101: return res.getString("MUKHR");
            case 102: return res.getString("XMUMR");
            case 103: return res.getString("XMUKR");
            case 104: return res.getString("XMUMHR");
            case 105: return res.getString("XMUKHR");
            case 106: return res.getString("ZMUMR");
            case 107: return res.getString("ZMUKR");
            case 108: return res.getString("ZMUMHR");
            case 109: return res.getString("ZMUKHR");
            case 110: return res.getString("RTMR");
            case 111: return res.getString("RTKR");
            case 112: return res.getString("RTMHR");
            case 113: return res.getString("RTKHR");
            case 114: return res.getString("RTCRT");
            case 115: return res.getString("RTMMR");
            case 116: return res.getString("RTMKR");
            case 117: return res.getString("RTMMHR");
            case 118: return res.getString("RTMKHR");
            case 119: return res.getString("RTTAR");
            case 120: return res.getString("RTMUMR");
            case 121: return res.getString("RTMUKR");
            case 122: return res.getString("RTMUMHR");
            case 123: return res.getString("RTMUKHR");

            case 125: return res.getString("LR");
            case 126: return res.getString("BSHO");

            case 127: return res.getString("BSHODC");
            case 128: return res.getString("BSHOLI");
            case 130: return res.getString("IXP220");
            case 131: return res.getString("IXP220_R");
            case 132: return res.getString("IXP220_K");
            case 133: return res.getString("IXP220_M");
            case 134: return res.getString("IXP220_RF");
            case 135: return res.getString("IXP220_WBM");
            case 136: return res.getString("BSHOK");
            case 137: return res.getString("BSHODCK");

            case 139: return res.getString("MDK");
            case 141: return res.getString("MDE");

            // These IDs return fixed strings rather than bundle text, so they do not change with
            // locale. ID 144, in the middle of them, does use the bundle, with key "S-io".
            case 142: return "TT_BMTA_S";
            case 143: return "TT_BMTA_N";
            case 144: return res.getString("S-io");
            case 145: return "TRT_BMTA_N";
            case 146: return "TT_MDTA";
            case 147: return "TT_MDTAK";
            case 148: return "TRT_MDTA";
            case 149: return "TRT_MDTAK";                   

            // Bundle keys can differ from the short codes. Here 150 reads "PAC" and 151 reads
            // "EC2_128UCT", while the short lookup gives "EC3" and "EC2_128+". A key must
            // therefore be checked against FirmwareRes rather than derived from the code.
            case 150: return res.getString("PAC");
            case 151: return res.getString("EC2_128UCT");

            case 155: return res.getString("MDR");
            case 156: return res.getString("RTD");
            
            case 157: return res.getString("RTMUMRD");
            // These keys are lower-case, and ResourceBundle keys are case-sensitive, so
            // FirmwareRes must contain them with exactly this spelling.
            case 158: return res.getString("x125");
            case 159: return res.getString("x125_r");
            case 160: return res.getString("x125_k");
            case 161: return res.getString("x125_m");
            case 162: return res.getString("x125_rf");
            case 163: return res.getString("x125_wbm");
            case 164: return res.getString("APC");
            
            case 165: return res.getString("Y_TIME");
            case 166: return res.getString("Y_TIMEDC");
            
            case 167: return res.getString("RTMUKRD");
            case 168: return res.getString("RTMUMHRD");
            case 169: return res.getString("RTMUKHRD");
            case 170: return res.getString("RTD2");
            case 171: return res.getString("AMJ");
            case 172: return res.getString("AMJDC");
            
            // Key "EC2_UCT" pairs with the short code "EC2+" for ID 176.
            case 176: return res.getString("EC2_UCT");

            case 177: return res.getString("X20");
            case 178: return res.getString("X20_R");
            case 179: return res.getString("X20_K");
            case 180: return res.getString("X20_M");
            case 181: return res.getString("X20_RF");
            case 182: return res.getString("X20_WBM");
            case 183: return res.getString("X20_MDR");
            case 184: return res.getString("X20_MDK");
                   
            // IDs 186 and 187 read their own keys, "IXP220_MDR" and "IXP220_MDK". Their short
            // codes repeat those of 155 and 139, but their long texts can still differ.
            case 186: return res.getString("IXP220_MDR");                   
            case 187: return res.getString("IXP220_MDK");
                   
            case 189: return res.getString("MDTA");                   
            case 190: return res.getString("MDTAK");                   
                   
            case 191: return res.getString("BMTA_S");
            case 192: return res.getString("BMTA_N");                   

            // Like 142 to 149, these two IDs and 196 are returned as literal strings and never
            // looked up in the bundle.
            case 193: return "220_MDTA";                   
            case 194: return "220_MDTAK";   
                   
            case 195: return res.getString("DC");
            case 196: return "220_BMTA_N";                   
            // These keys spell out "plus" where the short codes use "+": 197 reads "BMTA_S_plus"
            // for "BMTA_S+", and 198 reads "BMTA_N_plus" for "BMTA_N+". Likewise 199 reads "S4_IO"
            // for the short code "S4".
            case 197: return res.getString("BMTA_S_plus");                   
            case 198: return res.getString("BMTA_N_plus");                   

            case 199: return res.getString("S4_IO");                   
                          
            case 200: return res.getString("XSR");                   
            case 203: return res.getString("HRK");                  
                   
            // Any ID without a case ends here, so this method never rejects an ID itself. An ID
            // that makes getShortDescription throw, such as 13, gives this text instead.
            default:
                return("Unknown unit");
        }
    }
}

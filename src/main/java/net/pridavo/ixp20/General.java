package net.pridavo.ixp20;

public class General {

    public static final String VERSION = "2.16";

    public static final int MAX_TAGHOLDER = 1000;
    public static final int MAX_TAG_TAGHOLDER = 3;
    /**
     * Upper bound on tag slots, derived from the two limits above: 1000 holders times 3 tags each
     * gives 3000.
     */
    public static final int MAX_TAG = MAX_TAGHOLDER * MAX_TAG_TAGHOLDER;
    public static final int MAX_HOLDIAYS = 18;

    /**
     * Product/section ids used as switch keys below and elsewhere. The values are not contiguous:
     * 44, 48 to 50, 54, 66 to 68, 73, 129, 141 to 152 and 176 are unassigned, so code must not
     * iterate over a numeric range assuming every value is defined.
     */
    public static final int CT = 1;		//Calenders
    public static final int DR = 2;		//Divisional
    public static final int DL = 3;		//Divisional Leave
    public static final int ER = 4;		//Time & Warden rules
    public static final int IC = 5;		//Individual Calender
    public static final int IL = 6;		//Individual Leave
    public static final int DT = 7;		//Digital Timers
    public static final int I16 = 8;		//IXP16 Groups (inputs)
    public static final int KH = 9;		//Keypad hardware
    public static final int KT = 10;		//Keypad tags
    public static final int MH = 11;		//Mag hardware
    public static final int MT = 12;		//Mag tags
    public static final int ADT = 13;	//Timers
    public static final int O16 = 14;	//IXP16 Groups (outputs)
    public static final int LN = 15;		//Lift Names
    public static final int IR = 16;		//Reader Types (IDs)
    public static final int RF = 17;		//Reader Functions (ToD)
    public static final int HI = 18;		//Holidays
    public static final int PM = 19;		//PTA Masks
    public static final int DC = 20;		//Dig Clocks
    public static final int TS = 21;		//Toggle Switches
    public static final int MR = 22;		//Mag/Keys Readers
    public static final int KR = 23;
    public static final int MHR = 24;	//Mag Readers Holders
    public static final int KHR = 25;	//Mag Readers Holders
    public static final int CRT = 26;	//Current Reader Time
    public static final int PX = 27;
    public static final int AIC = 28;		// All IC Timers mask
    public static final int PP = 29;
    public static final int PT = 30;

    public static final int PMR = 31;
    public static final int PKR = 32;
    public static final int PMHR= 33;
    public static final int PKHR= 34;
    public static final int PCRT= 35;	//Current Reader Time
    public static final int PRF = 36;
    public static final int PTA = 37;
    public static final int FI16= 38;	//IXP16 Groups (inputs) none-mutliplexed
    public static final int FO16= 39;	//IXP16 Groups (outputs) none-mutliplexed
    public static final int RT = 40;		// Reader Types (hardware), combines HW2stg to monitor the hardware connected.
    public static final int TT = 41;		// Time Timers
    public static final int TTK= 42;		// Time Timers
    public static final int EM = 43;		// Emergency
    public static final int FMT= 45;		// Filter MTs to PM ranges
    public static final int TTM= 46;		// Time Multiplier
    public static final int DCC= 47;		// Digital clock count

    public static final int XR = 51;		//Extended reader types
    public static final int XK = 52;		//Extended keypad types
    public static final int XM = 53;		//Extended mag types

    public static final int MMR = 55;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int MKR = 56;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int MMHR= 57;	//Multiplexed input reader controls		64 64 64 64 2345 chars
    public static final int MKHR= 58;	//Multiplexed input keypad controls		64 64 64 64
    public static final int XMR = 59;	//Expanded mag readers 					256
    public static final int XKR = 60;	//Expanded keypad readers 				256
    public static final int XMHR= 61;	//Expanded mag readers holders 			2567
    public static final int XKHR= 62;	//Expanded keypad readers holders 		256
    public static final int XRF = 63;	//Expanded reader functions 			256
    public static final int XCRT= 64;	//Expanded current reader time 			256
    public static final int XWBM= 65;	//Expanded wiegand bit mask 			256 (1 bit byte of String)

    public static final int TAR = 69; //tag Areas
    public static final int TD = 70;	//tag div
    public static final int TDK= 71;	//tag div Readers
    public static final int TDM= 72;	//tag div Readers maskdec
    public static final int XTAR= 74;	//tag Areas xtended divisions
    public static final int XDT = 75; //tag div
    public static final int XMMR = 76;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int XMKR = 77;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int XMMHR= 78;	//Multiplexed input reader controls		64 64 64 64
    public static final int XMKHR= 79; //Multiplexed input keypad controls		64 64 64 64
    public static final int CAR	 = 80;	// Visitor Card Area ref
    public static final int ZMFT = 81;	// Filter MTs to PM ranges - zone settings
    public static final int ZR  = 82;	//Reader Types (IDs)
    public static final int ZK  = 83;
    public static final int ZM	= 84;
    public static final int ZMR	= 85;
    public static final int ZKR	= 86;
    public static final int ZMHR= 87;
    public static final int ZKHR= 88;
    public static final int ZRF	= 89;	//Reader Functions (ToD)
    public static final int ZCRT= 90;	//Current Reader Time
    public static final int ZWBM= 91;
    public static final int ZTAR= 92;
    public static final int ZDT = 93;
    public static final int ZMMR = 94;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int ZMKR = 95;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int ZMMHR= 96;	//Multiplexed input reader controls		64 64 64 64
    public static final int ZMKHR= 97;	//Multiplexed input keypad controls		64 64 64 64
    public static final int MUMR = 98;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int MUKR = 99;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int MUMHR= 100;	//Multiplexed input reader controls		64 64 64 64
    public static final int MUKHR= 101;	//Multiplexed input keypad controls		64 64 64 64
    public static final int XMUMR = 102;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int XMUKR = 103;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int XMUMHR= 104;	//Multiplexed input reader controls		64 64 64 64
    public static final int XMUKHR= 105;	//Multiplexed input keypad controls		64 64 64 64
    public static final int ZMUMR = 106;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int ZMUKR = 107;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int ZMUMHR= 108;	//Multiplexed input reader controls		64 64 64 64
    public static final int ZMUKHR= 109;	//Multiplexed input keypad controls		64 64 64 64
    public static final int RTMR = 110;	// Reader Types (hardware), combines HW2stg to monitor the hardware connected.
    public static final int RTKR = 111;
    public static final int RTMHR= 112;
    public static final int RTKHR= 113;
    public static final int RTCRT= 114;
    public static final int RTMMR = 115;	//Multiplexed input reader controls		1 1 1 1	 1 1 23 chars
    public static final int RTMKR = 116;	//Multiplexed input keypad controls		1 1 1 1/
    public static final int RTMMHR= 117;	//Multiplexed input reader controls		64 64 64 64
    public static final int RTMKHR= 118;	//Multiplexed input keypad controls		64 64 64 64
    public static final int RTTAR = 119;
    public static final int RTMUMR = 120;
    public static final int RTMUKR = 121;
    public static final int RTMUMHR= 122;
    public static final int RTMUKHR= 123;
    public static final int IDITP = 124;	// Intruder detector's trigger points

    public static final int LR = 125;
    public static final int BSHO = 126;	// Working BSHO
    public static final int BSHODC = 127;	// Working BSHO
    public static final int BSHOLI = 128;	// Working BSHO

    public static final int X220 = 130;	//new rdrs
    public static final int X220_R = 131;
    public static final int X220_K = 132;
    public static final int X220_M = 133;
    public static final int X220_RF = 134;
    public static final int X220_WBM = 135;
    public static final int BSHOK = 136;	// Working BSHO
    public static final int BSHODCK = 137;
    public static final int RT2 = 138;
    public static final int RTMDK = 139;
    public static final int RTLR = 140;		// Locks groups

    public static final int THF900 = 153;
    public static final int HFT = 154;
    public static final int RTMDR = 155;
    public static final int RTD = 156;
    public static final int RTMUMRD=157;	//Readers driving display

    public static final int X125 = 158;
    public static final int X125_R = 159;
    public static final int X125_K = 160;
    public static final int X125_M = 161;
    public static final int X125_RF = 162;
    public static final int X125_WBM = 163;

    /**
     * LR_EMM, Y_TIME and Y_TIMEDC fill 164 to 166, which splits the RTMU*D display group: RTMUMRD
     * is 157 while RTMUKRD starts at 167.
     */
    public static final int LR_EMM = 164;
    public static final int Y_TIME = 165;
    public static final int Y_TIMEDC = 166;

    public static final int RTMUKRD=167;
    public static final int RTMUMHRD=168;
    public static final int RTMUKHRD=169;
    public static final int RTD2 = 170;
    public static final int AMJ = 171;
    public static final int AMJDC = 172;
    public static final int BSHOER = 173;

    public static final int MDTA = 174;
    public static final int MDTAK = 175;
    public static final int X20 = 177;		//new rdrs
    public static final int X20_R = 178;
    public static final int X20_K = 179;
    public static final int X20_M = 180;
    public static final int X20_RF = 181;
    public static final int X20_WBM = 182;
    public static final int X20_MDR = 183;
    public static final int X20_MDK = 184;
    public static final int X20_LR = 185;

    public static final int X220_MDR = 186;
    public static final int X220_MDK = 187;
    public static final int X220_LR = 188;

    /**
     * Returns false only for the RT family, the MDTA pair, the X20 function, mask, MD and lock
     * entries, and RTMUMHRD/RTMUKHRD. Every other id, including unknown or unassigned values,
     * returns true, so a new reader type defaults to true unless it is added to this switch.
     */
    public static boolean isAntenna(int reader) {

        switch (reader) {
        case RT:
        case RTMR: case RTKR: case RTMHR: case RTKHR: case RTCRT: case RTMMR: case RTMKR:
        case RTMMHR: case RTMKHR: case RTTAR: case RTMUMR: case RTMUKR: case RTMUMHR: case RTMUKHR:
        case RTMDK: case RTLR: case RTMDR: case RTD: case RTMUMRD: case RTMUKRD:
        case MDTA: case MDTAK:
        // X20_R, X20_K and X20_M are not listed here, so they still return true, unlike the rest
        // of the X20 ids.
        case X20_RF: case X20_WBM: case X20_MDR: case X20_MDK: case X20_LR:
        case RTMUMHRD: case RTMUKHRD:
            return false;
        }
        return true;
    }

    /**
     * Short label for a product id. Only the ids listed have labels; any other value, including
     * ids defined above but missing here, yields "..." rather than null or an exception.
     */
    public static String getDesc(int prodId) {

        switch(prodId) {
        case General.RT:   		return "TRT";
        case General.TT:  		return "TT";
        case General.TTK: 		return "TTK";
        case General.TTM: 		return "TTM";
        case General.TD: 		return "TD";
        case General.TDK: 		return "TDK";
        case General.TDM: 		return "TDM";
        case General.RTMR:		return "TRTMR";
        case General.RTKR: 		return "TRTKR";
        case General.RTMHR:	 	return "TRTMHR";
        case General.RTKHR:	 	return "TRTKHR";
        case General.RTCRT:		return "TRTCRT";
        case General.RTMMR:		return "TRTMMR";
        case General.RTMKR:		return "TRTMKR";
        case General.RTMMHR:	return "TRTMMHR";
        case General.RTMKHR:	return "TRTMKHR";
        case General.RTTAR: 	return "TRTTAR";
        case General.RTMUMR: 	return "TRTMUMR";
        case General.RTMUKR: 	return "TRTMUKR";
        case General.RTMUMHR: 	return "TRTMUMHR";
        case General.RTMUKHR: 	return "TRTMUKHR";
        case General.MDTA: 		return "MDTA";
        case General.MDTAK: 	return "MDTAK";
        case General.RTMDK: 	return "RTMDK";
        case General.RTLR: 		return "RTLR";
        case General.RTMDR: 	return "RTMDR";
        case General.RTD: 		return "RTD";
        case General.RTMUMRD: 	return "TRTMUMRD";
        case General.RTMUKRD: 	return "TRTMUKRD";
        case General.RTMUMHRD: 	return "TRTMUMHRD";
        case General.RTMUKHRD:return "TRTMUKHRD";
        case General.X20_R: 	return "X20_R";
        case General.X20_K: 	return "X20_K";
        case General.X20_M: 	return "X20_M";
        case General.X20_RF: 	return "X20_RF";
        case General.X20_WBM:	return "X20_WBM";
        case General.X20_MDR: 	return "X20_MDR";
        case General.X20_MDK: 	return "X20_MDK";
        case General.X20_LR: 	return "X20_LR";
        default: 				return "...";
        }
    }
} // Class

/*
 * Exposes the bar code settings inherited from BarCode as bean-style getter/setter pairs, so a
 * builder tool or caller can configure a BarCode through named properties. Most accessors read or
 * write one inherited field directly, with no validation. The bar type is stored as an int and
 * converted to and from a name string, and the single-character settings are passed in and out as
 * one-character strings. getName overrides the inherited name with a fixed label.
 */
package net.pridavo.utility.rbarcode;

import java.awt.Color;
import java.awt.Font;

public class BarCodeBean extends BarCode
{
    public boolean getTextOnTop()
    {
          return textOnTop;
    }
    public void setTextOnTop(boolean bvalue)
    {
          this.textOnTop = bvalue;
    }
    
    /**
     * Maps the stored code 0 to 15 to its name, so 13 gives "CODE128"; any other stored value
     * falls through the switch and returns an empty string.
     */
    public String getBarType()
    {
        switch(barType)
        {
            case 0 : return "BAR39"; 
            case 1 : return"BAR39EXT";
            case 2 : return"INTERLEAVED25";
            case 3 : return"CODE11";
            case 4 : return"CODABAR";
            case 5 : return"MSI";
            case 6 : return"UPCA";
            case 7 : return"IND25";
            case 8 : return"MAT25";
            case 9 : return"CODE93";
            case 10 : return"EAN13";
            case 11 : return"EAN8";
            case 12 : return"UPCE";
            case 13 : return"CODE128";
            case 14 : return"CODE93EXT";
            case 15 : return"POSTNET";
        }
        return "";
    }
    /**
     * Upper-cases the input and compares it with each name, so "code128" becomes "CODE128" and
     * sets barType to 13. A name that matches none leaves barType unchanged, and a null value
     * throws NullPointerException at toUpperCase.
     */
    public void setBarType(String value)
    {
            value = value.toUpperCase();
            if(value.compareTo("BAR39") == 0) barType = 0; 
            if(value.compareTo("BAR39EXT") == 0) barType = 1; 
            if(value.compareTo("INTERLEAVED25") == 0) barType = 2; 
            if(value.compareTo("CODE11") == 0) barType = 3; 
            if(value.compareTo("CODABAR") == 0) barType = 4; 
            if(value.compareTo("MSI") == 0) barType = 5; 
            if(value.compareTo("UPCA") == 0) barType = 6; 
            if(value.compareTo("IND25") == 0) barType = 7; 
            if(value.compareTo("MAT25") == 0) barType = 8; 
            if(value.compareTo("CODE93") == 0) barType = 9; 
            if(value.compareTo("EAN13") == 0) barType = 10; 
            if(value.compareTo("EAN8") == 0) barType = 11; 
            if(value.compareTo("UPCE") == 0) barType = 12; 
            if(value.compareTo("CODE128") == 0) barType = 13; 
            if(value.compareTo("CODE93EXT") == 0) barType = 14; 
            if(value.compareTo("POSTNET") == 0) barType = 15; 
    }

    public String getCode()
    {
          return code;
    }
    public void setCode(String value)
    {
          code = value;
    }

    /**
     * The bean property is named addCheckCharacter, but it reads and writes the inherited field
     * checkCharacter.
     */
    public boolean getaddCheckCharacter()
    {
          return checkCharacter;
    }

    public void setaddCheckCharacter(boolean bvalue)
    {
          checkCharacter = bvalue;
    }


    public double getpostnetHeightTallBar()
    {
          return postnetHeightTallBar;
    }

    public void setpostnetHeightTallBar(double dvalue)
    {
          postnetHeightTallBar = dvalue;
    }


    public double getpostnetHeightShortBar()
    {
          return postnetHeightShortBar;
    }

    public void setpostnetHeightShortBar(double dvalue)
    {
          postnetHeightShortBar = dvalue;
    }

    public double getleftMarginCM()
    {
          return leftMarginCM;
    }

    public void setleftMarginCM(double dvalue)
    {
          leftMarginCM = dvalue;
    }


    public double gettopMarginCM()
    {
          return topMarginCM;
    }

    public void settopMarginCM(double dvalue)
    {
          topMarginCM = dvalue;
    }


    /**
     * The property keeps the method spelling "Suplement" while it stores the field supplement, so
     * tools that look it up by name must use "Suplement".
     */
    public String getSuplement() {
        return supplement;
    }
    public void setSuplement(String value) {
        this.supplement = value;
    }


    public boolean getguardBars()
    {
          return guardBars;
    }

    public void setguardBars(boolean bvalue)
    {
          guardBars = bvalue;
    }


    public Color getbackColor()
    {
          return backColor;
    }

    public void setbackColor(Color cvalue)
    {
          backColor = cvalue;
    }

     /**
      * Read-only here: no setter exists in this class, so codeText can only be changed through the
      * inherited code.
      */
     public String getCodeText()
    {
      return codeText;
    }

    public int getresolution()
    {
          return resolution;
    }

    public void setresolution(int ivalue)
    {
          resolution = ivalue;
    }


    public double getbarHeightCM()
    {
      return barHeightCM;
    }

    public void setbarHeightCM(double dvalue)
    {
          barHeightCM = dvalue;
    }


    public Font gettextFont()
    {
          return textFont;
    }

    public void settextFont(Font fvalue)
    {
          textFont = fvalue;
    }


    public Color getfontColor()
    {
          return fontColor;
    }

    public void setfontColor(Color cvalue)
    {
          fontColor = cvalue;
    }


    public Color getbarColor()
    {
          return barColor;
    }

    public void setbarColor(Color cvalue)
    {
          barColor = cvalue;
    }

    /**
     * UPCESytem is held as a char, so the getter wraps it as a one-character string.
     */
    public String getUPCESytem() {
        return String.valueOf(UPCESytem);
    }
    /**
     * Only the first character is kept, so "1X" stores '1'. An empty string leaves the current
     * value unchanged, and null throws at length().
     */
    public void setUPCESytem(String value) {
        if (value.length() > 0)
            this.UPCESytem = value.charAt(0);
    }

    // CODABAR
    public String getCODABARStartChar() {
        return String.valueOf(CODABARStartChar);
    }
    /**
     * Same one-character rule as the UPCE setter: only the first character is stored, and an empty
     * string keeps the old start character.
     */
    public void setCODABARStartChar(String value) {
        if (value.length() > 0)
            this.CODABARStartChar = value.charAt(0);
    }
    public String getCODABARStopChar() {
        return String.valueOf(CODABARStopChar);
    }
    /**
     * Only the first character becomes the stop character; an empty string changes nothing.
     */
    public void setCODABARStopChar(String value) {
        if (value.length() > 0)
            this.CODABARStopChar = value.charAt(0);
    }

    // EAN13 UPCA UPCE
    public boolean getUPCEANSupplement2() {
        return UPCEANSupplement2;
    }
    public void setUPCEANSupplement2(boolean value) {
        this.UPCEANSupplement2 = value;
    }
    public boolean getUPCEANSupplement5() {
        return UPCEANSupplement5;
    }
    public void setUPCEANSupplement5(boolean value) {
        this.UPCEANSupplement5 = value;
    }

    // CODE128
    public String getCode128Set() {
        return String.valueOf(Code128Set);
    }
    /**
     * Stores only the first character of the value, so "B" and "Bxyz" both set 'B'. An empty
     * string leaves the current set unchanged.
     */
    public void setCode128Set(String value) {
        if (value.length() > 0)
            this.Code128Set = value.charAt(0);
    }

    /**
     * The property is named sizeX, but it maps straight to the inherited field X.
     */
    public double getsizeX()
    {
      return X;
    }

    public void setsizeX(double dvalue)
    {
      X = dvalue;
    }

    public double getN()
    {
      return N;
    }

    public void setN(double dvalue)
    {
      N = dvalue;
    }

    public double getI()
    {
      return I;
    }

    public void setI(double dvalue)
    {
      I = dvalue;
    }

    public double getH()
    {
      return H;
    }

    public void setH(double dvalue)
    {
      H = dvalue;
    }

    public double getL()
    {
      return L;
    }

    public void setL(double dvalue)
    {
      L = dvalue;
    }

    public int getrotate()
    {
      return rotate;
    }

    public void setrotate(int ivalue)
    {
      rotate = ivalue;
    }
        /**
         * Like the other setters, the supplement separation and height are stored as given, with
         * no check on range or sign.
         */
        public double getsupSeparationCM() {
        return supSeparationCM;
    }

    public void setsupSeparationCM(double supSeparationCM) {
        this.supSeparationCM = supSeparationCM;
    }

    public double getsupHeight() {
        return supHeight;
    }

    public void setsupHeight(double supHeight) {
        this.supHeight = supHeight;
    }

    /**
     * Returns the constant "RBarCode" whatever the current settings.
     */
    @Override
    public String getName()
    {
      return "RBarCode";
    }

}

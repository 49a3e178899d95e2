/*
 * Keeps a fixed table of two-letter language codes with display labels and finds a label pair by
 * its code. Each table element is a two-slot String array: slot 0 holds the code and slot 1 a
 * label of the form "code: name". getPair walks the table from the start and returns the matching
 * element itself, so a caller that writes into the returned array changes the shared table. The
 * first element holds a single space in both slots, giving a blank choice that a lookup with " "
 * finds. The class cannot be instantiated and is used only through its static members.
 */
package net.pridavo.utility.translate;

/**Static list of ISO language codes - the first element in each pair is the ISO 639 language code
 */
public class ISOLanguages {
  /**
   * Every element must be a String array with a code in slot 0, because getPair casts each element
   * to String[] and reads slot 0. An element of any other type would make the lookup throw
   * ClassCastException when the scan reaches it. After the blank entry the codes run in
   * alphabetical order, but the lookup does not depend on that order. For example, the element for
   * "fr" is {"fr", "fr: French"}, so a drop-down built from slot 1 shows "fr: French" while the
   * code "fr" is kept for lookups.
   */
  public static Object[] list={
        new String[] {" "," "},
        new String[] {"aa","aa: Afar"},
        new String[] {"ab","ab: Abkhazian"},
        new String[] {"af","af: Afrikaans"},
        new String[] {"am","am: Amharic"},
        new String[] {"ar","ar: Arabic"},
        new String[] {"as","as: Assamese"},
        new String[] {"ay","ay: Aymara"},
        new String[] {"az","az: Azerbaijani"},
        new String[] {"ba","ba: Bashkir"},
        new String[] {"be","be: Byelorussian"},
        new String[] {"bg","bg: Bulgarian"},
        new String[] {"bh","bh: Bihari"},
        new String[] {"bi","bi: Bislama"},
        new String[] {"bn","bn: Bengali; Bangla"},
        new String[] {"bo","bo: Tibetan"},
        new String[] {"br","br: Breton"},
        new String[] {"ca","ca: Catalan"},
        new String[] {"co","co: Corsican"},
        new String[] {"cs","cs: Czech"},
        new String[] {"cy","cy: Welsh"},
        new String[] {"da","da: Danish"},
        new String[] {"de","de: German"},
        new String[] {"dz","dz: Bhutani"},
        new String[] {"el","el: Greek"},
        new String[] {"en","en: English"},
        new String[] {"eo","eo: Esperanto"},
        new String[] {"es","es: Spanish"},
        new String[] {"et","et: Estonian"},
        new String[] {"eu","eu: Basque"},
        new String[] {"fa","fa: Persian"},
        new String[] {"fi","fi: Finnish"},
        new String[] {"fj","fj: Fiji"},
        new String[] {"fo","fo: Faroese"},
        new String[] {"fr","fr: French"},
        new String[] {"fy","fy: Frisian"},
        new String[] {"ga","ga: Irish"},
        new String[] {"gd","gd: Scots Gaelic"},
        new String[] {"gl","gl: Galician"},
        new String[] {"gn","gn: Guarani"},
        new String[] {"gu","gu: Gujarati"},
        new String[] {"ha","ha: Hausa"},
        new String[] {"he","he: Hebrew"},
        new String[] {"hi","hi: Hindi"},
        new String[] {"hr","hr: Croatian"},
        new String[] {"hu","hu: Hungarian"},
        new String[] {"hy","hy: Armenian"},
        new String[] {"ia","ia: Interlingua"},
        new String[] {"id","id: Indonesian"},
        new String[] {"ie","ie: Interlingue"},
        new String[] {"ik","ik: Inupiak"},
        new String[] {"is","is: Icelandic"},
        new String[] {"it","it: Italian"},
        new String[] {"iu","iu: Inuktitut"},
        new String[] {"ja","ja: Japanese"},
        new String[] {"jw","jw: Javanese"},
        new String[] {"ka","ka: Georgian"},
        new String[] {"kk","kk: Kazakh"},
        new String[] {"kl","kl: Greenlandic"},
        new String[] {"km","km: Cambodian"},
        new String[] {"kn","kn: Kannada"},
        new String[] {"ko","ko: Korean"},
        new String[] {"ks","ks: Kashmiri"},
        new String[] {"ku","ku: Kurdish"},
        new String[] {"ky","ky: Kirghiz"},
        new String[] {"la","la: Latin"},
        new String[] {"ln","ln: Lingala"},
        new String[] {"lo","lo: Laothian"},
        new String[] {"lt","lt: Lithuanian"},
        new String[] {"lv","lv: Latvian, Lettish"},
        new String[] {"mg","mg: Malagasy"},
        new String[] {"mi","mi: Maori"},
        new String[] {"mk","mk: Macedonian"},
        new String[] {"ml","ml: Malayalam"},
        new String[] {"mn","mn: Mongolian"},
        new String[] {"mo","mo: Moldavian"},
        new String[] {"mr","mr: Marathi"},
        new String[] {"ms","ms: Malay"},
        new String[] {"mt","mt: Maltese"},
        new String[] {"my","my: Burmese"},
        new String[] {"na","na: Nauru"},
        new String[] {"ne","ne: Nepali"},
        new String[] {"nl","nl: Dutch"},
        new String[] {"no","no: Norwegian"},
        new String[] {"oc","oc: Occitan"},
        new String[] {"om","om: (Afan) Oromo"},
        new String[] {"or","or: Oriya"},
        new String[] {"pa","pa: Punjabi"},
        new String[] {"pl","pl: Polish"},
        new String[] {"ps","ps: Pashto, Pushto"},
        new String[] {"pt","pt: Portuguese"},
        new String[] {"qu","qu: Quechua"},
        new String[] {"rm","rm: Rhaeto-Romance"},
        new String[] {"rn","rn: Kirundi"},
        new String[] {"ro","ro: Romanian"},
        new String[] {"ru","ru: Russian"},
        new String[] {"rw","rw: Kinyarwanda"},
        new String[] {"sa","sa: Sanskrit"},
        new String[] {"sd","sd: Sindhi"},
        new String[] {"sg","sg: Sangho"},
        new String[] {"sh","sh: Serbo-Croatian"},
        new String[] {"si","si: Sinhalese"},
        new String[] {"sk","sk: Slovak"},
        new String[] {"sl","sl: Slovenian"},
        new String[] {"sm","sm: Samoan"},
        new String[] {"sn","sn: Shona"},
        new String[] {"so","so: Somali"},
        new String[] {"sq","sq: Albanian"},
        new String[] {"sr","sr: Serbian"},
        new String[] {"ss","ss: Siswati"},
        new String[] {"st","st: Sesotho"},
        new String[] {"su","su: Sundanese"},
        new String[] {"sv","sv: Swedish"},
        new String[] {"sw","sw: Swahili"},
        new String[] {"ta","ta: Tamil"},
        new String[] {"te","te: Telugu"},
        new String[] {"tg","tg: Tajik"},
        new String[] {"th","th: Thai"},
        new String[] {"ti","ti: Tigrinya"},
        new String[] {"tk","tk: Turkmen"},
        new String[] {"tl","tl: Tagalog"},
        new String[] {"tn","tn: Setswana"},
        new String[] {"to","to: Tonga"},
        new String[] {"tr","tr: Turkish"},
        new String[] {"ts","ts: Tsonga"},
        new String[] {"tt","tt: Tatar"},
        new String[] {"tw","tw: Twi"},
        new String[] {"ug","ug: Uighur"},
        new String[] {"uk","uk: Ukrainian"},
        new String[] {"ur","ur: Urdu"},
        new String[] {"uz","uz: Uzbek"},
        new String[] {"vi","vi: Vietnamese"},
        new String[] {"vo","vo: Volapuk"},
        new String[] {"wo","wo: Wolof"},
        new String[] {"xh","xh: Xhosa"},
        new String[] {"yi","yi: Yiddish"},
        new String[] {"yo","yo: Yoruba"},
        new String[] {"za","za: Zhuang"},
        new String[] {"zh","zh: Chinese"},
        new String[] {"zu","zu: Zulu"}
  };

  /**Get a pair of ISO code and name strings from an ISO language code
   *@param			code ISO language code
   *@return							ISO code and name pair, or null if not found
   */
  public static String[] getPair(String code) {
    // The length is read once and used as the loop bound. Every element in the table is non-null,
    // so each index below it can be cast and read.
    int len=list.length;
    // Linear scan from index 0 using exact, case-sensitive String.equals. The first matching
    // element wins, so if a code were listed twice the later copy would never be returned.
    for(int i=0;i<len;i++)
      if( ((String[]) list[i])[0].equals(code))
        return (String[]) list[i];
    // Reached when nothing matches. "FR" differs from "fr" by case, and a null code never matches
    // because equals(null) on a non-null string is false. Both cases return null rather than
    // throwing an exception.
    return null;
  }

  /**
   * The private constructor blocks instantiation, so every member is reached statically.
   */
  private ISOLanguages() {}
}

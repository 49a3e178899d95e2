/*
 * Carries a numeric failure code alongside a name string and, optionally, a root exception.
 * getMessage turns the code into a fixed English suffix, and printStackTrace prints the root's
 * trace before its own.
 */
package net.pridavo.exception;

public class SiteManagerException extends Exception 
{

  /**
   * Codes run from 0 to 13 with no gaps, and getMessage has one case for each. A new code needs a
   * matching case, or it gets only the base message.
   */
  public static final int UNABLE_TO_GET_SITE_LIST= 0;
  public static final int MAX_HOSTS_EXCEEDED= 1;
  public static final int UNABLE_TO_SET_DETAILS= 2;
  public static final int SITE_ALREADY_ACTIVE= 3;
  public static final int UNABLE_TO_ACTIVATE_SITE= 4;
  public static final int SITE_NOT_ACTIVE= 5;
  public static final int UNABLE_TO_DEACTIVATE_SITE= 6;
  public static final int UNABLE_TO_INITIALISE_COMMMGR= 7;
  public static final int UNABLE_TO_INITIALISE_CFGMGR= 8;
  public static final int UNABLE_TO_INITIALISE_DM= 9;
  public static final int UNABLE_TO_ACTIVATE_LOCAL_SITE= 10;
  public static final int UNABLE_TO_ESTABLISH_LINK= 11;
  public static final int UNABLE_TO_BREAK_LINK= 12;
  public static final int NO_SITE_DETAILS_FOUND= 13;
  

  /**
   * The root exception is kept in a private field and is not passed to super, so getCause() does
   * not return it; it shows only through printStackTrace().
   */
  public SiteManagerException(String nm, int exceptionType, Exception rootException)
  { 
      super(nm+" : SiteManagerException");
      this.exceptionType= exceptionType;  
      previousException= rootException;
  }

  public SiteManagerException(String nm, int exceptionType)
  { 
    super(nm+" : SiteManagerException");
    this.exceptionType= exceptionType;  
    this.previousException= null;
  }

  /**
   * Builds the text as the super message plus a suffix chosen by the code. For example, name
   * "activate" with SITE_NOT_ACTIVE gives "activate : SiteManagerException - This site is not
   * active."
   */
  public String getMessage()
  {
    switch(exceptionType)
    {
     case UNABLE_TO_GET_SITE_LIST:
       return super.getMessage()+" - Unable to get a list of sites from the database.";

     case MAX_HOSTS_EXCEEDED:
       return super.getMessage()+" - Only one host allowed per site.";
     
     case UNABLE_TO_SET_DETAILS:
       return super.getMessage()+" - Unable to set Local Host details.";
       
     case SITE_ALREADY_ACTIVE:
       return super.getMessage()+" - This site has already been activated.";

     case UNABLE_TO_ACTIVATE_SITE:
       return super.getMessage()+" - Unable to activate the specified site.";
       
     case SITE_NOT_ACTIVE:
       return super.getMessage()+" - This site is not active.";

     case UNABLE_TO_DEACTIVATE_SITE:
       return super.getMessage()+" - Unable to deactive the specified site.";
       
     case UNABLE_TO_INITIALISE_COMMMGR:
       return super.getMessage()+" - Unable to initialise Communication Manager.";
       
     case UNABLE_TO_INITIALISE_CFGMGR:
       return super.getMessage()+" - Unable to initialise Configuration Manager.";

     case UNABLE_TO_INITIALISE_DM:
       return super.getMessage()+" - Unable to initialise DataModule.";
       
     case UNABLE_TO_ACTIVATE_LOCAL_SITE:
       return super.getMessage()+" - Unable to activate Local Site.";
       
     case UNABLE_TO_ESTABLISH_LINK:
       return super.getMessage()+" - Unable to establish link.";
 
     case UNABLE_TO_BREAK_LINK:
       return super.getMessage()+" - Unable to break link.";
 
     case NO_SITE_DETAILS_FOUND:
       return super.getMessage()+" - No site details found in Database for this host.";
    
       // Any code outside 0 to 13 yields just "<name> : SiteManagerException".
       default:
         return super.getMessage();
    }
  }

  /**
   * Only the no-argument overload is overridden: the root's trace is printed first, then this
   * exception's.
   */
  public void printStackTrace()
  {
    if(previousException!=null)
      previousException.printStackTrace();
    super.printStackTrace();
  }

  private Exception previousException= null;
  /**
   * Both constructors overwrite this, so -1 is never seen after construction.
   */
  private int exceptionType= -1;


  public int getExceptionType()
  {
    return exceptionType;
  }

}

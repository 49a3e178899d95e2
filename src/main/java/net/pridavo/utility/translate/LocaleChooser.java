/*
 * Swing panel that lets the user pick a language, a country and a variant, and applies them as the
 * application locale. The constructors read the current locale from LocaleChangeManager into
 * selLang, selCount and selVar, then jbInit builds the layout. setVisible copies those fields into
 * the boxes each time the panel is shown. On OK, okButton_actionPerformed compares the boxes with
 * the fields; on any difference it relabels the panel and broadcasts a LocaleChangeEvent through
 * the manager, then calls the listener. Cancel only notifies the listener.
 */
package net.pridavo.utility.translate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.pridavo.utility.operatorsecurity.OperatorSecurityHelper;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChooserListener;

public class LocaleChooser extends JPanel {
  /**
   * Texts for the buttons and labels; localeChange replaces this bundle after a confirmed change.
   */
  private ResourceBundle localeChooserRes;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  /**
   * Last confirmed language, country and variant codes. Only okButton_actionPerformed changes
   * them, so they are what setVisible restores.
   */
  private String selLang,selCount,selVar;
  private LocaleChooserListener listener;
  /**
   * Variants already added to the variant box, each followed by ';', e.g. "EURO;WIN;". It is used
   * to keep repeated entries out of the list.
   */
  private String varList;
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel2 = new JPanel();
  JComboBox variantComboBox = new JComboBox();
  JComboBox langComboBox = new JComboBox();
  JLabel varLabel = new JLabel();
  JComboBox countryComboBox = new JComboBox();
  JLabel langLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Used only by main; it leaves the listener unset and starts from the default locale.
   */
  private LocaleChooser() {
    localeChooserRes = ResourceBundle.getBundle(this.getClass().getName()+"Res");
    selLang = Locale.getDefault().getLanguage();
    selCount = Locale.getDefault().getCountry();
    selVar = Locale.getDefault().getVariant();
    varList = "";

    try {
      jbInit();
      OperatorSecurityHelper.doSecurityCheck(this,0);
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Shows the panel in a plain AWT frame for a quick look.
   */
  public static void main(String[] args) {
    Frame frame = new Frame();
    LocaleChooser lc = new LocaleChooser();
    frame.add(lc);
    lc.setVisible(true);
    frame.setSize(350,200);
    frame.show();
  }

  /**
   * Uses the bundle named after the runtime class plus "Res". A missing bundle is rethrown, but
   * any failure while building the components is only printed, which leaves a partly built panel.
   */
  public LocaleChooser(LocaleChooserListener listener) throws Exception {
    try {
      String rName = LocaleChooser.class.getName()+"Res";
      rName = this.getClass().getName()+"Res";
      localeChooserRes = ResourceBundle.getBundle(this.getClass().getName()
                                                  +"Res");
    } catch (MissingResourceException ex) {
      throw ex;
    }
    this.listener = listener;
    LocaleChangeManager.getLocaleChangeManager();
    Locale selLocale =LocaleChangeManager.getLocale();
    selLang =selLocale.getLanguage();
    selCount =selLocale.getCountry();

    selVar = selLocale.getVariant();
    varList = "";
    try {
      jbInit();
      OperatorSecurityHelper.doSecurityCheck(this,0);
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same as the other public constructor, but loads the bundle named by resClass, so a caller can
   * supply its own texts.
   */
  public LocaleChooser(LocaleChooserListener listener, String resClass)
                      throws Exception {
    try {
      String rName = resClass;
      localeChooserRes = ResourceBundle.getBundle(resClass);
    } catch (MissingResourceException ex) {
      throw ex;
    }
    this.listener = listener;
    LocaleChangeManager.getLocaleChangeManager();
    Locale selLocale =LocaleChangeManager.getLocale();
    selLang =selLocale.getLanguage();
    selCount =selLocale.getCountry();

    selVar = selLocale.getVariant();
    varList = "";
    try {
      jbInit();
      OperatorSecurityHelper.doSecurityCheck(this,0);
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    okButton.setText(localeChooserRes.getString("okButton.text"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    cancelButton.setText(localeChooserRes.getString("cancelButton.Text"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(89, 45));
    jPanel2.setLayout(gridBagLayout1);
    jPanel2.setPreferredSize(new Dimension(300, 115));
    // A zero preferred width leaves each box's width to its HORIZONTAL fill and its weightx of 1.5
    // in the grid.
    variantComboBox.setPreferredSize(new Dimension(0, 21));
    variantComboBox.setEditable(true);
    langComboBox.setPreferredSize(new Dimension(0, 21));
    // The language and country models hold String arrays whose first element is the code and
    // second the display name. TranslaterCellRenderer and okButton_actionPerformed both depend on
    // that shape.
    langComboBox.setModel(new DefaultComboBoxModel(ISOLanguages.list));
    TranslaterCellRenderer tcr = new TranslaterCellRenderer();
    langComboBox.setRenderer(tcr);
    varLabel.setPreferredSize(new Dimension(4, 21));
    varLabel.setText(localeChooserRes.getString("varLabel.Text"));
    countryComboBox.setPreferredSize(new Dimension(0, 21));
    countryComboBox.setRenderer(tcr);
    countryComboBox.setModel(new DefaultComboBoxModel(ISOCountries.list));
    langLabel.setPreferredSize(new Dimension(4, 21));
    langLabel.setText(localeChooserRes.getString("langLabel.Text"));
    countryLabel.setPreferredSize(new Dimension(4, 21));
    countryLabel.setText(localeChooserRes.getString("countryLabel.Text"));
    jScrollPane1.setPreferredSize(new Dimension(0, 0));
    this.setPreferredSize(new Dimension(350, 180));
    this.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(cancelButton, null);
    jPanel1.add(okButton, null);
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jPanel2, null);
    // Labels sit in column 0 and boxes in column 1, in the rows language, country, variant. Only
    // the variant row has weighty 1.0, so spare height goes there, and NORTHWEST keeps its cells
    // at the top.
    jPanel2.add(langComboBox, new GridBagConstraints(1, 0, 1, 1, 1.5, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 2, 10),0 ,0));
    jPanel2.add(countryComboBox, new GridBagConstraints(1, 1, 1, 1, 1.5, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(8, 10, 2, 10),0 ,0));
    jPanel2.add(variantComboBox, new GridBagConstraints(1, 2, 1, 1, 1.5, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(8, 10, 5, 10),0 ,0));
    jPanel2.add(varLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(8, 10, 10, 10),0 ,0));
    jPanel2.add(countryLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(8, 10, 2, 10),0 ,0));
    jPanel2.add(langLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 2, 10),0 ,0));
    cancelButton.setDefaultCapable(true);
    // A blank first entry lets the user choose a locale with no variant.
    variantComboBox.insertItemAt("",0);

    setFocusCycleRoot(true);
    // focus cycles through the language, country and variant boxes only
    setFocusTraversalPolicy(new FocusTraversalPolicy() {
      public Component getFirstComponent(Container focusCycleRoot)   {
        return langComboBox;
      }
      public Component getDefaultComponent(Container focusCycleRoot) {
        return langComboBox;
      }
      public Component getLastComponent(Container focusCycleRoot) {
        return variantComboBox;
      }
      // Going backwards from the language box wraps to the variant box. Any other component,
      // including the variant box itself, steps back to the country box.
      public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if(aComponent.equals(langComboBox))
          return variantComboBox;
        if(aComponent.equals(countryComboBox))
          return langComboBox;
        return countryComboBox;
      }
      // Going forwards mirrors this: anything other than the language or country box, such as the
      // variant box, wraps to the language box.
      public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        if(aComponent.equals(langComboBox))
          return countryComboBox;
        if(aComponent.equals(countryComboBox))
          return variantComboBox;
        return langComboBox;
      }
    });

    this.setSize(350,180);

    setComponentNames();
  }

  /**
   * Each name is the runtime class name plus the field name, e.g.
   * net.pridavo.utility.translate.LocaleChooser.okButton, so every control gets a distinct name.
   */
  public void setComponentNames() {
    okButton.setName(this.getClass().getName()+".okButton");
    cancelButton.setName(this.getClass().getName()+".cancelButton");
    variantComboBox.setName(this.getClass().getName()+".variantComboBox");
    langComboBox.setName(this.getClass().getName()+".langComboBox");
    countryComboBox.setName(this.getClass().getName()+".countryComboBox");
  }

  /**
   * Resets the boxes to the last confirmed locale whenever visibility changes, so choices left by
   * Cancel are not shown again. A selection only takes if the pair returned by getPair matches an
   * entry of the model.
   */
  public void setVisible(boolean visible) {
    langComboBox.setSelectedItem(ISOLanguages.getPair(selLang));
    countryComboBox.setSelectedItem(ISOCountries.getPair(selCount.length()==0 ? " " : selCount));
    variantComboBox.setSelectedItem(selVar);
    super.setVisible(visible);
  }

  /**
   * Reloads this panel's texts from its LocaleChooserRes bundle for the new locale.
   * Any exception is swallowed and the current texts stay in place.
   */
  private void localeChange(Locale loc) {
    try {
      localeChooserRes = ResourceBundle.getBundle(
                         localeChooserRes.getBaseBundleName(), loc);
      okButton.setText(localeChooserRes.getString("okButton.text"));
      cancelButton.setText(localeChooserRes.getString("cancelButton.Text"));
      langLabel.setText(localeChooserRes.getString("langLabel.Text"));
      countryLabel.setText(localeChooserRes.getString("countryLabel.Text"));
      varLabel.setText(localeChooserRes.getString("varLabel.Text"));
    }catch(Exception e){}
  }

  /**
   * Only notifies the listener. A null listener raises a NullPointerException that is caught, so
   * nothing happens.
   */
  void cancelButton_actionPerformed(ActionEvent e) {
    try {
      listener.chooserCloseClick();
    }catch(NullPointerException e1) {
    }
  }

  /**
   * Codes come from element 0 of the selected pairs and the variant from the editable box, with
   * null turned into "" so the equals checks below see a string. Example: with en/US/"" confirmed,
   * choosing de and leaving the rest changes only selLang, chg becomes true, and the event carries
   * Locale("de", "US", "").
   */
  void okButton_actionPerformed(ActionEvent e) {
    boolean chg =false;
    String chgLang =((String [])langComboBox.getSelectedItem())[0];
    chgLang =(chgLang ==null) ? "" : chgLang;
    String chgCount =((String [])countryComboBox.getSelectedItem())[0];
    chgCount =(chgCount ==null) ? "" : chgCount.trim();
    String chgVar =(String)variantComboBox.getSelectedItem();
    chgVar =(chgVar ==null) ? "" : chgVar;
    if(!selLang.equals(chgLang)) {
      selLang =chgLang;
      chg =true;
    }
    if(!selCount.equals(chgCount)) {
      selCount =chgCount;
      chg =true;
    }
    if(!selVar.equals(chgVar)) {
      selVar =chgVar;
      chg =true;
    }
    if(chg) {
        // Adds the current variant to varList and to the box the first time it is seen. This runs
        // on any change, so an unchanged variant, even the empty one, can be added too.
        if((";"+varList).indexOf(";"+chgVar+';')==-1) {
          varList +=chgVar+';';
          variantComboBox.addItem(chgVar);
        }
        LocaleChangeEvent lce = new LocaleChangeEvent(this,
                                                      new Locale(chgLang,
                                                      chgCount, chgVar));
        // The panel relabels itself before the manager passes the event on to the rest of the
        // application.
        localeChange(lce.getLocale());
        LocaleChangeManager.getLocaleChangeManager().localeChanged(lce);
    }

    // Called whether or not anything changed; a null listener is ignored through the caught
    // exception.
    try {
      listener.chooserOkClick();
    }catch(NullPointerException e1) {
    }
  }

  /**
   * Shows element 1, the display name, of each String array item; an item of any other type would
   * fail the cast.
   */
  class TranslaterCellRenderer extends DefaultListCellRenderer  {
    public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int modelIndex,
                                                boolean isSelected,
                                                boolean cellHasFocus) {

      return super.getListCellRendererComponent(list,
                                                ((String [])value)[1],
                                                modelIndex, isSelected,
                                                cellHasFocus);

    }
  }
}

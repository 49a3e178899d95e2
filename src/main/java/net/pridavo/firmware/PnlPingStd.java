/*
 * Builds a Swing tab with a ping control row and a comms-test sub-panel above a scrolling console,
 * and wires four caller-supplied action listeners to its buttons. The constructor only stores the
 * listeners and names the components; layout, default field values and listener attachment all
 * happen in initialiseUI, which must run before the panel is shown. Callers read the fields, the
 * result label and the console through the getters. The localized texts come from a static
 * resource bundle that localeChanged reloads and reapplies to the buttons, labels and titled
 * border.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.pridavo.firmware.console.Console;
import net.pridavo.utility.LimitedFields.LimitedHexField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

/**
 * The Ping Tab, consisting of the Ping combination and the comms test panel
 */
public class PnlPingStd extends JPanel implements InterfacePing, LocaleChangeListener
{

  /**
   * Static and loaded with the default locale, so a locale change made through any instance
   * replaces the bundle that every instance reads afterwards.
   */
  private static ResourceBundle res = ResourceBundle.getBundle( "net.pridavo.firmware.FirmwareRes" );
	
  /**
   * Static, so every instance of this panel writes to and displays the same console.
   */
  protected static Console   ta2                   = new Console();
  
  /**
   * Base of the titled border placed around the comms-test panel at the end of initialiseUI.
   */
  private Border borderEtched = BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED,Color.white,new Color(148, 145, 140));
  private GridBagLayout gridBagLayout6 = new GridBagLayout();
  private GridBagLayout gridBagLayout5 = new GridBagLayout();
  private BorderLayout borderLayout4 = new BorderLayout();
  private BorderLayout borderLayout3 = new BorderLayout();
  private BorderLayout borderLayout1 = new BorderLayout();

  private JPanel jPanel8 = new JPanel();
  private JPanel jPanel7 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private JPanel pnlComTest = new JPanel();
  private JScrollPane scrollPane = new JScrollPane();
  private LimitedHexField tfUnitTLA = new net.pridavo.utility.LimitedFields.LimitedHexField();
  private LimitedTextField tfNoOfCycles = new net.pridavo.utility.LimitedFields.LimitedTextField();
  private LimitedHexField tfPingCLA = new net.pridavo.utility.LimitedFields.LimitedHexField();
  private LimitedHexField tfUnitCLA = new net.pridavo.utility.LimitedFields.LimitedHexField();
  private JButton btnPing = new JButton();
  private JButton btnCommsTest = new JButton();
  private JButton btnReset = new JButton();
  private JButton btnTestAdv = new JButton();
  private JLabel jLabel5 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JLabel lblTestResult = new JLabel();
  
  /**
   * These listeners are only held by the constructor; they are attached to the buttons in
   * initialiseUI.
   */
  private ActionListener alBtnPing = null;
  private ActionListener alBtnCommsTest = null;
  private ActionListener alBtnReset = null;    
  private ActionListener alBtnTestAdv = null;
  
  /**
   * Constructor
   * @param alBtnPing Execution code to run when the ping button is clicked
   * @param alBtnReset Execution code to run when the reset button is clicked
   * @param alBtnCommsTest Execution code to run when the comms test button is clicked
   * @param alBtnTestAdv Execution code to run when the advanced comms test button is used
   */
  public PnlPingStd(ActionListener alBtnPing, ActionListener alBtnReset, ActionListener alBtnCommsTest, ActionListener alBtnTestAdv)
  {
    // Only the listeners are stored here; no component is laid out or attached until initialiseUI
    // runs.
    this.alBtnPing = alBtnPing;
    this.alBtnCommsTest = alBtnCommsTest;
    this.alBtnReset = alBtnReset;
    this.alBtnTestAdv = alBtnTestAdv;
    setComponentNames();

  }
  
  
  public void setComponentNames()
  {
    // Names use the runtime class name, so a subclass gets names such as its own class name
    // followed by ".tfUnitTLA", which makes each component findable by name.
    tfUnitTLA.setName(getClass().getName() + ".tfUnitTLA");
    tfNoOfCycles.setName(getClass().getName() + ".tfNoOfCycles");
    tfPingCLA.setName(getClass().getName() + ".tfPingCLA");
    tfUnitCLA.setName(getClass().getName() + ".tfUnitCLA");
    btnPing.setName(getClass().getName() + ".btnPing");
    btnCommsTest.setName(getClass().getName() + ".btnCommsTest");
    btnReset.setName(getClass().getName() + ".btnReset");
    btnTestAdv.setName(getClass().getName() + ".btnTestAdv");
  }
  
  /**
   * Returns the shared static console rather than a per-instance one.
   */
  public Console getConsoleOutput()
  {
    return ta2;
  }
  
  /**
   * The getters hand out the live components, so callers read the current text straight from the
   * fields.
   */
  public LimitedHexField getTFUnitTLA() {
    return tfUnitTLA;
  }
  
  public LimitedTextField getTFNoOfCycles() {
    return tfNoOfCycles;
  }
  
  public LimitedHexField getTFPingCLA() {
    return tfPingCLA;
  }
  
  public LimitedHexField getTFUnitCLA() {
    return tfUnitCLA;
  }
  
  public JButton getBtnPing() {
    return btnPing;
  }
  
  public JButton getBtnCommsTest() {
    return btnCommsTest;
  }
  
  public JButton getBtnReset() {
    return btnReset;
  }
  
  public JButton getBtnTestAdv() {
    return btnTestAdv;
  }
  
  public JLabel getLblTestResult() {
    return lblTestResult;
  }
  
  /**
   * Method to initialise user interface - avoid setting values and initialisation outside of this method
   * unless there is good reason
   */
  public void initialiseUI()
  {
    jPanel8.setLayout(borderLayout4);
    jPanel8.setBorder(BorderFactory.createEtchedBorder());

  jPanel7.setBorder(BorderFactory.createEtchedBorder());
  // The width of 0 does not matter here because this panel sits in the NORTH slot of jPanel2,
  // which stretches it across; only the height of 90 takes effect.
  jPanel7.setPreferredSize(new Dimension(0, 90));
  jPanel7.setLayout(gridBagLayout6);
  ta2.setBackground(Color.decode("#DDDDDD"));
  // Style 0 is Font.PLAIN.
  ta2.setFont(new java.awt.Font("Monospaced", 0, 12));
  jPanel2.setLayout(borderLayout3);
  pnlComTest.setLayout(gridBagLayout5);
  tfUnitCLA.setMinimumSize(new Dimension(40, 21));
  tfUnitCLA.setPreferredSize(new Dimension(30, 21));
  tfUnitCLA.setText("01");

  btnPing.setText(res.getString("ping"));//Button
  // Each call of initialiseUI adds the listener again, so calling it twice would run each action
  // twice per click.
  btnPing.addActionListener(alBtnPing);
  btnCommsTest.setText(res.getString("test_norm"));//Button
  btnCommsTest.addActionListener(alBtnCommsTest);
  btnReset.setText(res.getString("reset")); //$NON-NLS-1$
  btnReset.addActionListener(alBtnReset);
  tfUnitTLA.setMinimumSize(new Dimension(40, 21));
  tfUnitTLA.setPreferredSize(new Dimension(30, 21));
  tfUnitTLA.setText("01");
  tfNoOfCycles.setText("10");
  jLabel5.setText(res.getString("unit_cla")); //$NON-NLS-1$Unit CLA
  jLabel4.setText(res.getString("no_of_cycles")); //$NON-NLS-1$No. of Cycles
  btnTestAdv.setText(res.getString("test_adv")); //$NON-NLS-1$Advanced Test
  btnTestAdv.addActionListener(alBtnTestAdv);
  // Selecting all the text on focus lets a typed value replace the old one instead of being
  // appended to it.
  tfUnitCLA.addFocusListener(new FocusAdapter()
        {
                public void focusGained(FocusEvent e)
                {
                        tfUnitCLA.selectAll();
                }
        });
  setLayout(borderLayout1);
        tfPingCLA.setMinimumSize(new Dimension(25, 21));
        tfPingCLA.setText("FF");
     
  jPanel2.add(jPanel7, BorderLayout.NORTH);
  // Column 0 holds the two labels; row 0 puts the cycle count across columns 1 and 2, while row 1
  // puts the unit CLA in column 1 and the unit TLA in column 2.
  pnlComTest.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  pnlComTest.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  pnlComTest.add(tfNoOfCycles, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
  pnlComTest.add(tfUnitCLA, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
  pnlComTest.add(tfUnitTLA, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
  // This is the only component in the panel with a nonzero weightx, so column 3 takes all extra
  // width and pushes both test buttons in column 4 to the right edge.
  pnlComTest.add(lblTestResult, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(1, 8, 1, 2), 0, 0));
  pnlComTest.add(btnCommsTest, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
  pnlComTest.add(btnTestAdv, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));

   jPanel2.add(jPanel8, BorderLayout.CENTER);
   jPanel8.add(scrollPane, BorderLayout.CENTER);

  // Placing the console in the viewport makes it scroll inside jPanel8, which fills the CENTER of
  // jPanel2 below the controls.
  scrollPane.getViewport().add(ta2, null);
  tfUnitTLA.addFocusListener(new FocusAdapter()
        {
          public void focusGained(FocusEvent e)
          {
                tfUnitTLA.selectAll();
          }
        });
  tfNoOfCycles.addFocusListener(new FocusAdapter()
        {
          public void focusGained(FocusEvent e)
          {
                tfNoOfCycles.selectAll();
          }
        });
        // The cast assumes the field's document is a LimitedTextDocument; any other document type
        // would throw a ClassCastException here.
        LimitedTextDocument docUser = (LimitedTextDocument) tfNoOfCycles.getDocument();
              docUser.setMaxLength(3);       // No Of Cycles limited to three digits
              // With three digits only, the cycle count can range from 0 to 999; the default of
              // "10" fits.
              docUser.setDigitsOnly(true);
 
  this.add(jPanel2, BorderLayout.CENTER);

    // Row 0 holds the ping button and the ping CLA field, row 1 holds the reset button across both
    // columns, and the comms-test panel spans both rows in column 2.
    jPanel7.add(btnReset, new GridBagConstraints(0, 1, 2, 1, 0.5, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    // A weightx of 2.0 against 0.5 for the ping CLA column gives the test panel most of any extra
    // width.
    jPanel7.add(pnlComTest, new GridBagConstraints(2, 0, 1, 2, 2.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(btnPing, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    jPanel7.add(tfPingCLA, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    // This title is set here and its text is refreshed in refreshResources when the locale
    // changes.
    pnlComTest.setBorder(new TitledBorder(borderEtched,res.getString("com_test"))) ;//$NON-NLS-1$
  }//End INIT

  /**
   * Note that this method returns that the advanced UI options should be shown in this tab
   */
  public boolean isAdvancedConfig()
  {
    // Always returns true, so the tab always asks for its advanced options to be shown.
    return true;
  }

 /**
   * get the panel that is used to fill the JTabbedPane
   * @return Reference to JPanel to fill JTabbedPane
 */
  public JPanel getReferenceToUI()
  {
  	// The panel itself is the tab content, so no wrapper is built.
  	return this;
  }
  
  /**
   * Required In order to trigger updates in GUI when a locale change event is triggered
   */
  public void localeChanged(LocaleChangeEvent e){
	  // Everything happens in refreshResources, which swallows its own failures, so a bad locale
	  // never throws back to the event source.
	  refreshResources(e.getLocale());
  }

  /**
   * Called by localeChanged
   * @param loc Locale to reload the texts for
   */
  private void refreshResources(Locale loc){
	  try{
		  // If the bundle or a key is missing, getBundle or getString throws; texts set before the
		  // failing key keep their new value and the rest keep the old one.
		  res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes",loc);
		  btnPing.setText(res.getString("ping"));//Button
		  btnCommsTest.setText(res.getString("test_norm"));//Button
		  btnReset.setText(res.getString("reset")); //$NON-NLS-1$
		  jLabel5.setText(res.getString("unit_cla")); //$NON-NLS-1$Unit CLA
		  jLabel4.setText(res.getString("no_of_cycles")); //$NON-NLS-1$No. of Cycles
		  btnTestAdv.setText(res.getString("test_adv")); //$NON-NLS-1$Advanced Test
		  // The instanceof check also returns false when no border is set, so a replaced or
		  // missing border is skipped instead of failing the cast.
		  if (pnlComTest.getBorder() instanceof TitledBorder) {
			  ((TitledBorder) pnlComTest.getBorder()).setTitle(res.getString("com_test")); //$NON-NLS-1$
			  // Changing a border title does not repaint its component, so the repaint is needed
			  // for the new title to appear.
			  pnlComTest.repaint();
		  }
	  }catch(Exception err){
		  // The error is only printed, so the panel keeps whatever texts it already showed.
		  err.printStackTrace();
	  }
  }
  
}

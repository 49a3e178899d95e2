/*
 * Builds a Swing panel of four titled sections: one to set a controller or terminal logical
 * address, one to send a three-line message to a controller address, one to switch a controller
 * port between RS232 and RS485, and one to clear controller memory for one or all controllers. The
 * constructor only stores six action listeners from the caller and names the widgets. The layout,
 * texts, defaults, button groups and listeners are put in place only when initialiseUI runs, so it
 * must be called before the panel is shown. The getters hand out the live widgets, so the caller's
 * listeners can read and change the fields and selections directly.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.pridavo.utility.LimitedFields.IPRXFixedAddressTextField;
import net.pridavo.utility.LimitedFields.LimitedAsciiField;
import net.pridavo.utility.LimitedFields.LimitedHexField;

/**
 * Holds no logic of its own for the buttons. Every press goes to a listener passed to the
 * constructor, and this class only lays out and exposes the widgets.
 */
public class PnlMiscStd extends JPanel implements InterfaceMisc{

    /**
     * Loaded once and shared by every instance. Each getString call in initialiseUI throws
     * MissingResourceException if its key is absent, so every key used there must exist in this
     * bundle.
     */
    private static ResourceBundle res = ResourceBundle.getBundle(
            "net.pridavo.firmware.FirmwareRes");

    /**
     * One etched border shared as the frame of all four TitledBorders set at the end of
     * initialiseUI.
     */
    private Border borderEtched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white,new Color(148, 145, 140));
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * One layout per container: 7 for jPanel3, 8 for pnlMessage, 9 for pnlSetLa, 10 for
     * pnlConfPort and 11 for pnlClearMem.
     */
    private GridBagLayout gridBagLayout11 = new GridBagLayout();
    private GridBagLayout gridBagLayout10 = new GridBagLayout();
    private GridBagLayout gridBagLayout9 = new GridBagLayout();
    private GridBagLayout gridBagLayout8 = new GridBagLayout();
    private GridBagLayout gridBagLayout7 = new GridBagLayout();
    /**
     * Inner container that holds the four section panels, placed in the centre of this panel.
     */
    private JPanel jPanel3 = new JPanel();
    private JPanel pnlClearMem = new JPanel();
    private JPanel pnlConfPort = new JPanel();
    private JPanel pnlMessage = new JPanel();
    private JPanel pnlSetLa = new JPanel();
    private JButton btnConfigurePort = new JButton();
    private JButton btnSetLogicalAddress = new JButton();
    private JButton btnClearMemory = new JButton();
    private JButton btnOKMessage = new JButton();
    private JRadioButton rbRS232 = new JRadioButton();
    private JRadioButton rbLogicalAddressController = new JRadioButton();
    private JRadioButton rbRS485 = new JRadioButton();
    private JRadioButton rbLogicalAddressTerminal = new JRadioButton();
    private JCheckBox chkAllControllers = new JCheckBox();
    /**
     * A plain JTextField, unlike the LimitedHexField address fields. It also has no default text,
     * while the other address fields start at "01".
     */
    private JTextField tfLAForPort = new JTextField();
    private LimitedHexField tfCLA3 = new LimitedHexField();
    private LimitedHexField tfLAControllerMemory = new LimitedHexField();
    private LimitedHexField tfLAMessage = new LimitedHexField();
    private LimitedHexField tfTLA3 = new LimitedHexField();
    private LimitedAsciiField tfMessage1 = new LimitedAsciiField();
    private LimitedAsciiField tfMessage2 = new LimitedAsciiField();
    private LimitedAsciiField tfMessage3 = new LimitedAsciiField();
    private IPRXFixedAddressTextField tfFixedAddress = new IPRXFixedAddressTextField();
    private JLabel jLabel10 = new JLabel();
    private JLabel jLabel9 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    private JLabel jLabel7 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private JLabel lblWarning = new JLabel();

    /**
     * Stay null until the constructor stores them. They are attached to buttons only in
     * initialiseUI. A null listener passed through is dropped by AbstractButton.addActionListener,
     * so that button would do nothing.
     */
    private java.awt.event.ActionListener alRBLogicalAddressController = null;
    private java.awt.event.ActionListener alBtnOKMessage = null;
    private java.awt.event.ActionListener alRBLogicalAddressTerminal = null;
    private java.awt.event.ActionListener alBtnClearMemory = null;
    private java.awt.event.ActionListener alBtnSetLogicalAddress = null;
    private java.awt.event.ActionListener alBtnConfigurePort = null;

    /**
     * Attaches nothing yet. Keeping the listeners in fields lets initialiseUI wire them after the
     * widgets are set up.
     */
    public PnlMiscStd( java.awt.event.ActionListener alRBLogicalAddressController
        , java.awt.event.ActionListener alBtnOKMessage
        , java.awt.event.ActionListener alRBLogicalAddressTerminal
        , java.awt.event.ActionListener alBtnClearMemory
        , java.awt.event.ActionListener alBtnSetLogicalAddress
        , java.awt.event.ActionListener alBtnConfigurePort){

        this.alRBLogicalAddressController = alRBLogicalAddressController;
        this.alBtnOKMessage = alBtnOKMessage;
        this.alRBLogicalAddressTerminal = alRBLogicalAddressTerminal;
        this.alBtnClearMemory = alBtnClearMemory;
        this.alBtnSetLogicalAddress = alBtnSetLogicalAddress;
        this.alBtnConfigurePort = alBtnConfigurePort;
        setComponentNames();

    }
    /**
     * Prefixes each name with the runtime class name, for example
     * "net.pridavo.firmware.PnlMiscStd.btnOKMessage", so a subclass gets its own prefix.
     * Components can then be found by Component.getName. tfFixedAddress and the labels get no name
     * here.
     */
    public void setComponentNames(){
        btnConfigurePort.setName(getClass().getName() + ".btnConfigurePort");
        btnSetLogicalAddress.setName(getClass().getName() + ".btnSetLogicalAddress");
        btnClearMemory.setName(getClass().getName() + ".btnClearMemory");
        btnOKMessage.setName(getClass().getName() + ".btnOKMessage");
        rbRS232.setName(getClass().getName() + ".rbRS232");
        rbLogicalAddressController.setName(getClass().getName() + ".rbLogicalAddressController");
        rbRS485.setName(getClass().getName() + ".rbRS485");
        rbLogicalAddressTerminal.setName(getClass().getName() + ".rbLogicalAddressTerminal");
        chkAllControllers.setName(getClass().getName() + ".chkAllControllers");
        tfLAForPort.setName(getClass().getName() + ".tfLAForPort");
        tfCLA3.setName(getClass().getName() + ".tfCLA3");
        tfLAControllerMemory.setName(getClass().getName() + ".tfLAControllerMemory");
        tfLAMessage.setName(getClass().getName() + ".tfLAMessage");
        tfTLA3.setName(getClass().getName() + ".tfTLA3");
        tfMessage1.setName(getClass().getName() + ".tfMessage1");
        tfMessage2.setName(getClass().getName() + ".tfMessage2");
        tfMessage3.setName(getClass().getName() + ".tfMessage3");
    }

    /**
     * Like every getter below, this returns the component itself, not a copy. Changes made through
     * it show at once in the panel.
     */
    public JButton getBtnConfigurePort() {
        return btnConfigurePort;
    }
    public JButton getBtnSetLogicalAddress() {
        return btnSetLogicalAddress;
    }
    public JButton getBtnClearMemory() {
        return btnClearMemory;
    }
    public JButton getBtnOKMessage() {
        return btnOKMessage;
    }
    public JRadioButton getRbRS232() {
        return rbRS232;
    }
    public JRadioButton getRbLogicalAddressController() {
        return rbLogicalAddressController;
    }
    public JRadioButton getRbRS485() {
        return rbRS485;
    }
    public JRadioButton getRbLogicalAddressTerminal() {
        return rbLogicalAddressTerminal;
    }
    public JCheckBox getCbAllControllers() {
        return chkAllControllers;
    }
    public JTextField getTFLAForPort() {
        return tfLAForPort;
    }
    public LimitedHexField getTFCLA3() {
        return tfCLA3;
    }
    public LimitedHexField getTFLAControllerMemory() {
        return tfLAControllerMemory;
    }
    public LimitedHexField getTFLAMessage() {
        return tfLAMessage;
    }
    public LimitedHexField getTFTLA3() {
        return tfTLA3;
    }
    public LimitedAsciiField getTFMessage1() {
        return tfMessage1;
    }
    public LimitedAsciiField getTFMessage2() {
        return tfMessage2;
    }
    public LimitedAsciiField getTFMessage3() {
        return tfMessage3;
    }
    public IPRXFixedAddressTextField getTFFixedddress() {
        return tfFixedAddress;
    }

    /**
     * Sets texts, sizes, defaults and listeners, builds the nested grid layout, and then adds the
     * borders. Each run registers the listeners again and re-adds the components, so one call per
     * instance is expected.
     */
    public void initialiseUI() {
        jLabel6.setText(res.getString("fixed_address"));
        tfTLA3.setText("01");
        rbRS485.setText("RS485");
        jLabel7.setText(res.getString("logical_address"));
        // Two bundle values are joined with no separator, so any space between the words must come
        // from the bundle text itself.
        jLabel8.setText(res.getString("controller") + res.getString("LogicalAddress"));
        jLabel9.setText(res.getString("controller") + res.getString("LogicalAddress"));
        rbLogicalAddressController.setText(res.getString("controller"));
        rbLogicalAddressTerminal.setText(res.getString("terminal"));
        // "01" is the starting hex address in all four LimitedHexField address fields. The focus
        // listeners below select it, so typing replaces it.
        tfLAMessage.setText("01");
        tfLAControllerMemory.setText("01");
        tfCLA3.setText("01");
        btnOKMessage.setText(res.getString("ok"));
        jLabel10.setText(res.getString("controller") + res.getString("LogicalAddress"));
        btnClearMemory.setText(res.getString("ok"));
        btnSetLogicalAddress.setText(res.getString("ok"));
        btnConfigurePort.setText(res.getString("ok"));
        chkAllControllers.setText(res.getString("all_cont"));
        rbRS232.setText("RS232");
        // The "<html>" wrapper makes the JLabel render markup, which bolds the warning word. The
        // bundle text is inserted as is, so any markup characters in it are interpreted.
        lblWarning.setText("<html><b>" + res.getString("Warning") + "</b> " + res.getString("Once_the_logical_address") + "</html>");

        // GUI component fonts and sizes.
        pnlSetLa.setFont(new Font("Dialog", 1, 12));
        // Style 1 is Font.BOLD, and the style 0 used below is Font.PLAIN.
        pnlMessage.setFont(new Font("Dialog", 1, 12));
        pnlConfPort.setFont(new Font("Dialog", 1, 12));
        pnlClearMem.setFont(new Font("Dialog", 1, 12));
        // Monospaced lets each of the up to 16 characters per line take the same width.
        tfMessage1.setFont(new Font("Monospaced", 0, 12));
        tfMessage2.setFont(new Font("Monospaced", 0, 12));
        tfMessage3.setFont(new Font("Monospaced", 0, 12));
        tfFixedAddress.setPreferredSize(new Dimension(50, 21));
        // The two fields that share the logical-address row are 30 wide, against 50 for single
        // address fields. The minimum size keeps GridBagLayout from shrinking them below that when
        // space is tight.
        tfTLA3.setPreferredSize(new Dimension(30, 21));
        tfTLA3.setMinimumSize(new Dimension(30, 21));
        tfLAMessage.setPreferredSize(new Dimension(50, 21));
        tfLAControllerMemory.setPreferredSize(new Dimension(50, 21));
        tfLAControllerMemory.setMinimumSize(new Dimension(50, 21));
        tfCLA3.setPreferredSize(new Dimension(30, 21));
        tfCLA3.setMinimumSize(new Dimension(30, 21));
        tfLAForPort.setPreferredSize(new Dimension(50, 21));

        // setSelected fires no ActionEvent, so this default choice does not run
        // alRBLogicalAddressTerminal. It is also set before the listeners are attached.
        rbLogicalAddressTerminal.setSelected(true);
        rbLogicalAddressController.addActionListener(alRBLogicalAddressController);
        btnOKMessage.addActionListener(alBtnOKMessage);
        rbLogicalAddressTerminal.addActionListener(alRBLogicalAddressTerminal);
        btnClearMemory.addActionListener(alBtnClearMemory);
        btnSetLogicalAddress.addActionListener(alBtnSetLogicalAddress);
        btnConfigurePort.addActionListener(alBtnConfigurePort);

        // Gui listeners
        tfLAForPort.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {tfLAForPort.selectAll();}
        });

        tfCLA3.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {tfCLA3.selectAll();}
        });

        tfLAControllerMemory.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {tfLAControllerMemory.selectAll();}
        });

        tfLAMessage.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {tfLAMessage.selectAll();}
        });

        tfTLA3.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {tfTLA3.selectAll();}
        });


        // RS232 is the default port type. As with the terminal choice, no action listener runs for
        // it.
        rbRS232.setSelected(true);
        // Each of the three message lines accepts at most 16 characters.
        tfMessage1.setMaxLen(16);
        tfMessage2.setMaxLen(16);
        tfMessage3.setMaxLen(16);

        // The groups make each pair exclusive. The terminal button is already selected when it is
        // added to an empty selection, so it stays the group's selection and the controller button
        // stays off.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(rbLogicalAddressController);
        bg1.add(rbLogicalAddressTerminal);
        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(rbRS232);
        bg2.add(rbRS485);

        // Row 0 holds the two port radio buttons. Row 1 holds the label, the address field and, in
        // column 3, the OK button. Its weights of 1.0 with SOUTHEAST anchor push it to the
        // bottom-right corner, and column 2 stays empty.
        pnlConfPort.setLayout(gridBagLayout10);
        pnlConfPort.add(rbRS232, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlConfPort.add(rbRS485, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        pnlConfPort.add(jLabel9, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
        pnlConfPort.add(tfLAForPort, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 5, 0, 0), 0, 0));
        pnlConfPort.add(btnConfigurePort, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(4, 0, 2, 2), 0, 0));
        pnlClearMem.setLayout(gridBagLayout11);
        // Position comes from gridx and gridy, not from the order of add calls. Row 0 is the label
        // and address field, row 1 the all-controllers box, and row 2 the OK button, with weighty
        // 1.0 pulling it to the panel's bottom.
        pnlClearMem.add(chkAllControllers, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClearMem.add(tfLAControllerMemory, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        pnlClearMem.add(btnClearMemory, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
        pnlClearMem.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlSetLa.setLayout(gridBagLayout9);
        // Row 0 holds the controller and terminal choices, with the terminal button spanning three
        // columns. Row 1 holds the fixed-address field across columns 1 and 2. Row 2 holds the two
        // hex fields and the OK button in column 4, and row 3 the warning.
        pnlSetLa.add(rbLogicalAddressController, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlSetLa.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlSetLa.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
        pnlSetLa.add(rbLogicalAddressTerminal, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        pnlSetLa.add(btnSetLogicalAddress, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        pnlSetLa.add(tfCLA3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        pnlSetLa.add(tfTLA3, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 2, 0, 0), 0, 0));
        pnlSetLa.add(tfFixedAddress, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        // The warning spans all five columns and fills both ways, so it gets the full width of the
        // section and any extra height.
        pnlSetLa.add(lblWarning, new GridBagConstraints(0, 3, 5, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));
        pnlMessage.setLayout(gridBagLayout8);
        pnlMessage.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so this field is marked as the
        // last cell of row 0.
        pnlMessage.add(tfLAMessage, new GridBagConstraints(1, 0, 0, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // Each message line spans three columns with weightx 1.0 and horizontal fill, so it
        // stretches to the section's width.
        pnlMessage.add(tfMessage1, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        pnlMessage.add(tfMessage2, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlMessage.add(tfMessage3, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlMessage.add(btnOKMessage, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.setLayout(gridBagLayout7);
        // The clear-memory section takes the right column across rows 0 to 2. The left column
        // stacks set-address, message and port sections in rows 0, 1 and 2, and only the port
        // section, with weighty 1.0, takes extra height.
        jPanel3.add(pnlClearMem, new GridBagConstraints(1, 0, 1, 3, 1.0, 1.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(pnlConfPort, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
        jPanel3.add(pnlSetLa, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(pnlMessage, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // BorderLayout.CENTER gives jPanel3 all the space this panel receives.
        this.setLayout(borderLayout1);
        this.add(jPanel3, BorderLayout.CENTER);

        // The titles come from the bundle and are drawn on the shared etched border. They are set
        // last, after the layout is built.
        pnlSetLa.setBorder(new TitledBorder(borderEtched,res.getString("set_la")));
        pnlMessage.setBorder(new TitledBorder(borderEtched, res.getString("set_msg")));
        pnlConfPort.setBorder(new TitledBorder(borderEtched, res.getString("config_port")));
        pnlClearMem.setBorder(new TitledBorder(borderEtched, res.getString("clear_mem")));

    }
    /**
     * Returns this panel itself, so a caller that holds only the interface type can add it to a
     * container.
     */
    public JPanel getReferenceToUI(){
        return this;
    }
}

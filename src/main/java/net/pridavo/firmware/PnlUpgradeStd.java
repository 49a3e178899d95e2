/*
 * Builds the Swing panel for firmware upgrades: unit-type and upgrade-type radio buttons, two hex
 * logical-address fields, a force checkbox, an upgrade button, a progress bar and a console in a
 * scroll pane. Each control is handed out through the InterfaceUpgrade getters, so the Upgrade
 * object reads and drives them directly. The constructor only stores the Upgrade and names the
 * components. initialiseUI must then be called to set texts, fonts, listeners, button groups and
 * layout. Its listeners call back into Upgrade, and locale changes retitle the controls through
 * refreshResources. The console, progress bar, force checkbox and three radio buttons are static,
 * so every instance shares them.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.pridavo.firmware.console.Console;
import net.pridavo.utility.LimitedFields.LimitedHexField;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

public class PnlUpgradeStd extends JPanel implements InterfaceUpgrade, LocaleChangeListener {

	/**
	 * Static, so a locale change in any instance swaps the bundle that every instance reads from.
	 */
	private static ResourceBundle res = ResourceBundle
	.getBundle("net.pridavo.firmware.FirmwareRes");
	/**
	 * The same etched border is wrapped by both titled borders, in initialiseUI and again in
	 * refreshResources.
	 */
	private Border borderEtched = BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140));
	private BorderLayout borderLayout2 = new BorderLayout();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private GridBagLayout gridBagLayout4 = new GridBagLayout();
	private GridBagLayout gridBagLayout3 = new GridBagLayout();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JFileChooser chooser = new JFileChooser();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel1 = new JLabel();
	private JPanel jPanel6 = new JPanel();
	private JPanel jPanel5 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JPanel jPanel1 = new JPanel();
	private JPanel pnlUpgradeType = new JPanel();
	private JPanel pnlUnitType = new JPanel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private LimitedHexField tfLATerminal = new LimitedHexField();
	private LimitedHexField tfLAController = new LimitedHexField();
	/**
	 * Static like the components below it, so each new panel renames these shared objects and lays
	 * them out again in its own initialiseUI.
	 */
	protected static Console ta1 = new Console();
	private JButton btnUpgrade = new JButton();
	private JRadioButton rbUpgradeAll1 = new JRadioButton();
	private JRadioButton rbUnitHostInterface = new JRadioButton();
	private JRadioButton rbUpgradeUnit = new JRadioButton();
	private JRadioButton rbUSB = new JRadioButton();
	private JRadioButton rbAdvanced = new JRadioButton();
	private JRadioButton rbUnitTerminal = new JRadioButton();
	private JRadioButton rbUnitController = new JRadioButton();
	protected static JRadioButton rbUnitIXP200 = new JRadioButton();
	protected static JRadioButton rbRemote = new JRadioButton();
	protected static JRadioButton rbBase = new JRadioButton();
	protected static JCheckBox chkForceUpgrade = new JCheckBox();
	protected static JProgressBar progressBar = new JProgressBar();

	/**
	 * The listeners read this field when an event arrives, not when they are registered, so it
	 * must be non-null by the time the user clicks.
	 */
	private Upgrade upgrade = null;

	/**
	 * Only stores the callback and names the components. Nothing is added to the panel until
	 * initialiseUI runs.
	 */
	public PnlUpgradeStd(Upgrade upgrade) {
		try {
			this.upgrade = upgrade;

		} catch (Exception e) {
			e.printStackTrace();
		}

		setComponentNames();
	}

	/**
	 * Each name is the runtime class name plus the field name, e.g.
	 * "net.pridavo.firmware.PnlUpgradeStd.btnUpgrade". A subclass therefore yields names with its
	 * own prefix. Labels, inner panels, the scroll pane and the file chooser get no name.
	 */
	public void setComponentNames() {

		tfLATerminal.setName(this.getClass().getName() + ".tfLATerminal");
		tfLAController.setName(this.getClass().getName() + ".tfLAController");
		btnUpgrade.setName(this.getClass().getName() + ".btnUpgrade");

		rbUpgradeAll1.setName(this.getClass().getName() + ".rbUpgradeAll1");
		rbUnitHostInterface.setName(this.getClass().getName()
				+ ".rbUnitHostInterface");
		rbUpgradeUnit.setName(this.getClass().getName() + ".rbUpgradeUnit");
		rbUSB.setName(this.getClass().getName() + ".rbUSB");
		rbAdvanced.setName(this.getClass().getName() + ".rbAdvanced");
		rbUnitTerminal.setName(this.getClass().getName() + ".rbUnitTerminal");
		rbUnitController.setName(this.getClass().getName()
				+ ".rbUnitController");
		rbUnitIXP200
		.setName(this.getClass().getName() + ".rbUnitIXP200");
		rbRemote
		.setName(this.getClass().getName() + ".rbRemote");
		rbBase
		.setName(this.getClass().getName() + ".rbBase");
		chkForceUpgrade.setName(this.getClass().getName() + ".chkForceUpgrade");

		progressBar.setName(this.getClass().getName() + ".progressBar");

	}

	/**
	 * These getters return the live components themselves, so any change Upgrade makes through
	 * them shows at once in this panel.
	 */
	@Override
	public JFileChooser getFirmwareFileChooser() {
		return chooser;
	}

	@Override
	public LimitedHexField getTFLATerminal() {
		return tfLATerminal;
	}

	@Override
	public LimitedHexField getTFLAController() {
		return tfLAController;
	}

	/**
	 * ta1 is static, so every panel returns the same Console.
	 */
	@Override
	public Console getConsoleOutput() {
		return ta1;
	}

	@Override
	public JButton getBtnUpgrade() {
		return btnUpgrade;
	}

	@Override
	public JRadioButton getRBUpgradeAll() {
		return rbUpgradeAll1;
	}

	@Override
	public JRadioButton getRDUnitHostInterface() {
		return rbUnitHostInterface;
	}

	@Override
	public JRadioButton getRBUpgradeUnit() {
		return rbUpgradeUnit;
	}

	@Override
	public JRadioButton getRBUSB() {
		return rbUSB;
	}

	@Override
	public JRadioButton getRBAdvanced() {
		return rbAdvanced;
	}

	@Override
	public JRadioButton getRBUnitTerminal() {
		return rbUnitTerminal;
	}

	@Override
	public JRadioButton getRBUnitController() {
		return rbUnitController;
	}

	@Override
	public JRadioButton getRBUnitIXP200() {
		return rbUnitIXP200;
	}
	
	@Override
	public JRadioButton getRBRemote() {
		return rbRemote;
	}
	
	@Override
	public JRadioButton getRBBase() {
		return rbBase;
	}

	@Override
	public JCheckBox getCBForceUpgrade() {
		return chkForceUpgrade;
	}

	@Override
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public JScrollPane getScrollPane() {
		return jScrollPane1;
	}

	@Override
	public void initialiseUI() {
		rbUpgradeUnit.setText(res.getString("single_unit"));
		jLabel1.setText(res.getString("controller") + res.getString("LogicalAddress"));
		tfLAController.setText("00");
		jLabel2.setText(res.getString("terminal") + res.getString("LogicalAddress"));
		rbUnitHostInterface.setText(res.getString("host_interface"));
		tfLATerminal.setText("00");
		rbUnitIXP200.setText("200 " + res.getString("controller"));
		rbUnitTerminal.setText(res.getString("terminal"));
		chkForceUpgrade.setText(res.getString("force_upgrade"));
		rbUpgradeAll1.setText(res.getString("all_one"));
		btnUpgrade.setText(res.getString("upgrade"));
		rbUnitController.setText(res.getString("controller"));
		rbUSB.setText(res.getString("usbReg"));
		rbRemote.setText(res.getString("Remote"));
		// These two texts are literals, not bundle keys, so refreshResources leaves them
		// unchanged.
		rbBase.setText("Base");
		rbAdvanced.setText("Advanced");

		rbUpgradeAll1.setToolTipText("");
		btnUpgrade.setToolTipText("");
		// A preferred width of 0 keeps these buttons from widening their column. The west column
		// takes jPanel4's 180-pixel preferred width, because BorderLayout gives its West region
		// the preferred width.
		rbUpgradeUnit.setPreferredSize(new Dimension(0, 20));
		tfLAController.setPreferredSize(new Dimension(25, 21));
		rbUnitHostInterface.setPreferredSize(new Dimension(0, 20));
		tfLATerminal.setPreferredSize(new Dimension(25, 21));
		rbUnitIXP200.setPreferredSize(new Dimension(0, 20));
		rbUnitTerminal.setPreferredSize(new Dimension(0, 20));
		rbUpgradeAll1.setPreferredSize(new Dimension(0, 20));
		btnUpgrade.setPreferredSize(new Dimension(83, 24));
		jPanel4.setPreferredSize(new Dimension(180, 0));
		jPanel6.setPreferredSize(new Dimension(0, 22));
		rbUnitController.setPreferredSize(new Dimension(0, 20));
		// Style 0 is Font.PLAIN.
		rbUpgradeUnit.setFont(new Font("Dialog", 0, 11));
		rbUnitHostInterface.setFont(new Font("Dialog", 0, 11));
		rbUnitIXP200.setFont(new Font("Dialog", 0, 11));
		rbUnitTerminal.setFont(new Font("Dialog", 0, 11));
		rbUpgradeAll1.setFont(new Font("Dialog", 0, 11));
		rbUnitController.setFont(new Font("Dialog", 0, 11));
		ta1.setFont(new Font("Monospaced", 0, 12));
		rbUSB.setFont(new Font("Dialog", 0, 11));
		rbAdvanced.setFont(new Font("Dialog", 0, 11));
		rbRemote.setFont(new Font("Dialog", 0, 11));
		rbBase.setFont(new Font("Dialog", 0, 11));
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel5.setBorder(BorderFactory.createEtchedBorder());
		ta1.setBackground(Color.decode("#DDDDDD"));
		chkForceUpgrade.setSelected(false);

		// Each radio action is forwarded to Upgrade.radioButtonChange, which decides what the new
		// selection means.
		rbUpgradeUnit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		rbUnitHostInterface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		// The addresses are written after the callback, so controller 01 and terminal 00 are the
		// values left in the fields whatever radioButtonChange did to them.
		rbUnitIXP200.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
				tfLAController.setText("01");
				tfLATerminal.setText("00");
			}
		});

		rbUnitTerminal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		rbUpgradeAll1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		// The whole upgrade run is delegated to Upgrade together with the original event.
		btnUpgrade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.btnUpgrade_actionPerformed(e);
			}
		});

		rbUnitController.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		rbUSB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		rbRemote.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});
		rbBase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgrade.radioButtonChange();
			}
		});

		// Selecting all on focus lets a typed value replace the current address, e.g. "00",
		// instead of being inserted into it.
		tfLATerminal.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				tfLATerminal.selectAll();
			}
		});

		tfLAController.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				tfLAController.selectAll();
			}
		});

		// bg1 allows exactly one of the seven unit types. bg2 allows one of the three upgrade
		// modes. The groups are locals, but the buttons keep working as groups after this method
		// returns, because Swing stores each group in the button models.
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rbUnitController);
		bg1.add(rbUnitHostInterface);
		bg1.add(rbUnitIXP200);
		bg1.add(rbUnitTerminal);
		bg1.add(rbUSB);
		bg1.add(rbRemote);
		bg1.add(rbBase);
		
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(rbUpgradeAll1);
		bg2.add(rbUpgradeUnit);
		bg2.add(rbAdvanced);

		// The console fills the centre, the progress bar runs along the bottom in the
		// 22-pixel-high jPanel6, and all controls sit in jPanel4 on the left.
		jPanel1.setLayout(borderLayout1);
		jPanel1.add(jPanel5, "Center");
		jPanel1.add(jPanel6, "South");
		jPanel1.add(jPanel4, "West");
		jPanel5.setLayout(borderLayout2);
		jPanel5.add(jScrollPane1, "Center");
		// Adding to the viewport makes the console the scrolled view.
		jScrollPane1.getViewport().add(ta1, null);
		this.setLayout(borderLayout3);
		this.add(jPanel1, "Center");
		jPanel6.setLayout(gridBagLayout4);
		jPanel6.add(progressBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));

		pnlUpgradeType.setLayout(gridBagLayout2);
		// The upgrade-type rows are 0, 2 and 3. Row 1 is empty and takes no height, so the order
		// is single unit, all, advanced.
		pnlUpgradeType.add(rbUpgradeUnit, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlUpgradeType.add(rbUpgradeAll1, new GridBagConstraints(0, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.setLayout(gridBagLayout1);
		// By gridy, unit types read top to bottom as Terminal (0), Remote (1), Controller (2),
		// Host Interface (3), IXP200 (4), USB (5), Base (6), whatever order they are added in.
		pnlUnitType.add(rbUnitTerminal, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbUnitController, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbUnitHostInterface, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbUnitIXP200, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbUSB, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbRemote, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbBase, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		pnlUpgradeType.add(rbAdvanced, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		jPanel4.setLayout(gridBagLayout3);
		// jPanel4 rows run as follows: 0 unit type, 1 upgrade type, 2 controller address, 3 to 4
		// terminal address, 5 force checkbox, 6 upgrade button. Both group panels span the two
		// columns.
		jPanel4.add(pnlUpgradeType, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
		jPanel4.add(pnlUnitType, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
		jPanel4.add(chkForceUpgrade, new GridBagConstraints(0, 5, 2, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		jPanel4.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		// ipadx 5 adds 5 pixels to the field's 25-pixel preferred width. The insets put 10 pixels
		// on each side.
		jPanel4.add(tfLAController, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10), 5, 0));
		// jLabel2 and tfLATerminal carry weighty 1.0, so the terminal rows take any extra height,
		// and the checkbox and button stay below them at the bottom.
		jPanel4.add(jLabel2, new GridBagConstraints(0, 3, 1, 2, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		jPanel4.add(tfLATerminal, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 5, 0));
		jPanel4.add(btnUpgrade, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 2, 0), 0, 0));
		
		// setSelected fires no ActionEvent, so these defaults do not call radioButtonChange.
		rbUnitTerminal.setSelected(true);
		rbUpgradeUnit.setSelected(true);
		// Titles are set last. refreshResources replaces both borders with new titled ones when
		// the locale changes.
		pnlUnitType.setBorder(new TitledBorder(borderEtched, res.getString("unit_type")));
		pnlUpgradeType.setBorder(new TitledBorder(borderEtched, res.getString("upgrade_type")));
	}

	@Override
	public JPanel getReferenceToUI() {
		// Returns this panel itself, so the caller places this exact instance in its window.
		return this;
	}

	@Override
	public void localeChanged(LocaleChangeEvent e) {
		refreshResources(e.getLocale());

	}

	@Override
	public void setTabSize(int tabSize) {
	}

	/**
	 * Reloads the bundle for the new locale and retitles the labels. rbUSB, rbRemote and the
	 * titled borders are retitled as well. A missing key is printed and
	 * stops the labels that come after it from being updated.
	 */
	private void refreshResources(Locale loc) {

		try {
			// If the bundle itself cannot be found, getBundle throws before the assignment. res
			// then keeps the previous bundle and no text changes.
			res = ResourceBundle.getBundle(
					"net.pridavo.firmware.FirmwareRes", loc);
			rbUpgradeUnit.setText(res.getString("single_unit"));
			jLabel1.setText(res.getString("controller") + res.getString("LogicalAddress"));
			jLabel2.setText(res.getString("terminal") + res.getString("LogicalAddress"));
			rbUnitHostInterface.setText(res.getString("host_interface"));
			rbUnitIXP200.setText("200 " + res.getString("controller"));
			rbUnitTerminal.setText(res.getString("terminal"));
			rbUSB.setText(res.getString("usbReg"));
			rbRemote.setText(res.getString("Remote"));
			chkForceUpgrade.setText(res.getString("force_upgrade"));
			rbUpgradeAll1.setText(res.getString("all_one"));
			btnUpgrade.setText(res.getString("upgrade"));
			rbUnitController.setText(res.getString("controller"));
			// TitledBorder keeps its own title string, so new border objects are built rather than
			// the old ones being updated.
			pnlUnitType.setBorder(new TitledBorder(borderEtched, res.getString("unit_type")));
			pnlUpgradeType.setBorder(new TitledBorder(borderEtched, res.getString("upgrade_type")));
		}
		catch(Exception err) {
			err.printStackTrace();
		}
	}
}

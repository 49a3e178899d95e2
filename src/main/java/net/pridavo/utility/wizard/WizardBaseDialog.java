/*
 * Runs a modal wizard dialog that shows one step panel at a time and moves along a chain of steps
 * linked through their previous and next references. The layout is built lazily by getter methods:
 * the current step's panel sits in the CENTER of pnlHeaderCenter, a progress image is on the WEST,
 * and the navigation buttons are at the bottom. Next and Previous swap the CENTER child and call
 * updateDetails, which passes the title, header, shared DOM document and merged parameters to the
 * new step. A background thread polls every 100 ms to enable or disable the buttons. On finish,
 * saveDetails walks the chain from its first step.
 */
package net.pridavo.utility.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;

import net.pridavo.utility.wizard.resources.International;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Subclasses supply getFirstStepInterface and getLastStepInterface. The first is called from this
 * constructor, so it runs before any of the subclass's own field initializers.
 */
public  abstract class WizardBaseDialog extends JDialog implements ActionListener {
	/**
	 * Starts at 1. It is incremented on every Next press before the completion check and
	 * decremented on Previous; getWizardStepIndex exposes it.
	 */
	private int wizardStepIndex = 1;
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private JPanel pnlBase = null;

	private JPanel pnlHeaderCenter = null;

	private JPanel pnlBottom = null;

	private JButton btnCanel = null;

	private JButton btnPrevious = null;

	private JButton btnNext = null;

	private JButton btnRefresh = null;

	private ImagePanel pnlProgressImage = null;

	private JLabel topleft = null;

	private JLabel topcenter = null;

	private JLabel topright = null;

	private JLabel bottomleft = null;

	private JLabel bottomcenter = null;

	private JLabel bottomright = null;

	private JPanel centerList = null;

	/**
	 * Created with the dialog and started in initialize; it stops by itself once the dialog has
	 * been shown and then hidden.
	 */
	private ButtonCheckerThread nextChecker = new ButtonCheckerThread();

	//panel components
	private JPanel currentpanel;

	private WizardHeaderPanel pnlFullHeader = null;

	private WizardHeaderPanel pnlNormalHeader = null;

	/**
	 * Holds one JLabel per progressList entry, rebuilt when getCenterList first runs.
	 */
	private Vector labelList = new Vector();

	/**
	 * Entries are shown by their toString. Only entries present when getCenterList first runs,
	 * during construction, get labels.
	 */
	private Vector progressList = new Vector();

	/**
	 * Replaced with a fresh map on every getWizardParameters call; getSharedObjects returns
	 * whichever map was built last.
	 */
	private Hashtable sharedObjects = new Hashtable();

	/**
	 * One DOM document per dialog: initialize appends the root element, and updateDetails hands
	 * the document to each step it shows.
	 */
	private Document doc = new DocumentImpl();

	private Element root;

	private JLabel lblLeft = null;

	/**
	 * This method initializes pnlBase
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBase() {
		// The 225x225 progress image uses a 3x3 grid: empty labels at the corners of rows 0 and 3,
		// and the step list at cell (1,1). Column weights of 1, 10 and 1 give the middle column
		// most of the spare width. Row weights of 2 above and 10 below leave the list with 2/12 of
		// the spare height above it, so it sits near the top.
		if (pnlBase == null) {
			GridBagConstraints centerListConstraints = new GridBagConstraints();
			centerListConstraints.fill = GridBagConstraints.BOTH;
			centerListConstraints.gridy = 1;
			centerListConstraints.weightx = 0.0D;
			centerListConstraints.weighty = 0.0D;
			centerListConstraints.gridx = 1;
			GridBagConstraints bottomRightConstraints = new GridBagConstraints();
			bottomRightConstraints.gridx = 2;
			bottomRightConstraints.weightx = 1.0D;
			bottomRightConstraints.gridy = 3;
			bottomright = new JLabel();
			bottomright.setText("");
			GridBagConstraints bottomCenterConstraints = new GridBagConstraints();
			bottomCenterConstraints.gridx = 1;
			bottomCenterConstraints.weightx = 10.0D;
			bottomCenterConstraints.weighty = 10.0D;
			bottomCenterConstraints.gridy = 3;
			bottomcenter = new JLabel();
			bottomcenter.setText("");
			GridBagConstraints bottomLeftConstraints = new GridBagConstraints();
			bottomLeftConstraints.gridx = 0;
			bottomLeftConstraints.weightx = 1.0D;
			bottomLeftConstraints.gridy = 3;
			bottomleft = new JLabel();
			bottomleft.setText("");
			GridBagConstraints topRightConstraints = new GridBagConstraints();
			topRightConstraints.gridx = 2;
			topRightConstraints.weightx = 1.0D;
			topRightConstraints.gridy = 0;
			topright = new JLabel();
			topright.setText("");
			GridBagConstraints topCenterConstraints = new GridBagConstraints();
			topCenterConstraints.gridx = 1;
			topCenterConstraints.weightx = 10.0D;
			topCenterConstraints.weighty = 2.0D;
			topCenterConstraints.gridy = 0;
			topcenter = new JLabel();
			topcenter.setText("");
			GridBagConstraints topLeftConstraints = new GridBagConstraints();
			topLeftConstraints.gridx = 0;
			topLeftConstraints.weightx = 1.0D;
			topLeftConstraints.gridy = 0;
			topleft = new JLabel();
			topleft.setText("");
			pnlProgressImage = new ImagePanel(new ImageIcon(
					"./net/pridavo/icons/wizard/wizard.jpg").getImage());
			pnlProgressImage.setLayout(new GridBagLayout());
			pnlProgressImage.setBackground(Color.white);
			pnlProgressImage.setBorder(BorderFactory.createEmptyBorder(	0, 0, 0, 0));
			pnlProgressImage.setOpaque(false);
			pnlProgressImage.setPreferredSize(new Dimension(225, 225));
			pnlProgressImage.add(topleft, topLeftConstraints);
			pnlProgressImage.add(topcenter, topCenterConstraints);
			pnlProgressImage.add(topright, topRightConstraints);
			pnlProgressImage.add(bottomleft, bottomLeftConstraints);
			pnlProgressImage.add(bottomcenter, bottomCenterConstraints);
			pnlProgressImage.add(bottomright, bottomRightConstraints);
			pnlProgressImage.add(getCenterList(), centerListConstraints);
			pnlBase = new JPanel();
			pnlBase.setLayout(new BorderLayout());
			pnlBase.add(getPnlHeaderCenter(), BorderLayout.CENTER);
			pnlBase.add(getPnlBottom(), BorderLayout.SOUTH);
			pnlBase.add(pnlProgressImage, BorderLayout.WEST);
			pnlBase.add(getPnlFullHeader(), BorderLayout.NORTH);
		}
		return pnlBase;
	}

	/**
	 * This method initializes pnlHeaderCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlHeaderCenter() {
		// The normal header goes in NORTH and the step in CENTER; navigation only ever replaces
		// the CENTER child.
		if (pnlHeaderCenter == null) {
			pnlHeaderCenter = new JPanel();
			pnlHeaderCenter.setLayout(new BorderLayout());
			pnlHeaderCenter.add(currentpanel, BorderLayout.CENTER);
			pnlHeaderCenter.add(getPnlNormalHeader(), BorderLayout.NORTH);
		}
		return pnlHeaderCenter;
	}

	/**
	 * This method initializes pnlBottom
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBottom() {
		if (pnlBottom == null) {
			// One row, laid out left to right: filler label, Previous, Refresh, Next, Cancel. The
			// filler and Cancel each take weight 1, and Cancel is anchored EAST, so it sits at the
			// right edge.
			GridBagConstraints lblLeftConstraints = new GridBagConstraints();
			lblLeftConstraints.gridx = 0;
			lblLeftConstraints.weightx = 1.0D;
			lblLeftConstraints.gridy = 0;
			lblLeft = new JLabel();
			lblLeft.setText("");
			GridBagConstraints refreshConstraints = new GridBagConstraints();
			refreshConstraints.gridx = 2;
			refreshConstraints.insets = new Insets(12, 5, 1, 5);
			refreshConstraints.gridy = 0;
			GridBagConstraints nextConstraints = new GridBagConstraints();
			nextConstraints.gridx = 3;
			nextConstraints.gridy = 0;
			nextConstraints.insets = new Insets(12, 5, 1, 5);
			GridBagConstraints cancelConstraints = new GridBagConstraints();
			cancelConstraints.gridy = 0;
			cancelConstraints.gridx = 4;
			cancelConstraints.anchor = GridBagConstraints.EAST;
			cancelConstraints.weightx = 1.0D;
			cancelConstraints.insets = new Insets(12, 5, 1, 5);
			GridBagConstraints previousConstraints = new GridBagConstraints();
			previousConstraints.gridx = 1;
			previousConstraints.gridy = 0;
			previousConstraints.insets = new Insets(12, 5, 1, 5);
			pnlBottom = new JPanel();

			// The image panel replaces the plain JPanel made just above, and it is the one that is
			// kept.
			pnlBottom = new ImagePanel(new ImageIcon(
					"./net/pridavo/icons/wizard/bottombar.jpg").getImage());
			pnlBottom.setLayout(new GridBagLayout());
			pnlBottom.add(getBtnCanel(), cancelConstraints);
			pnlBottom.add(getBtnPrevious(), previousConstraints);
			pnlBottom.add(getBtnNext(), nextConstraints);
			pnlBottom.add(getBtnRefresh(), refreshConstraints);
			pnlBottom.add(lblLeft, lblLeftConstraints);
		}
		return pnlBottom;
	}

	/**
	 * This method initializes btnCanel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnCanel() {
		if (btnCanel == null) {
			btnCanel = new JButton();
			// The buttons are 32x32 and show only an icon; their labels appear as tooltips from
			// International.
			btnCanel.setPreferredSize(new Dimension(32, 32));
			btnCanel.setIcon(new ImageIcon(
					"./net/pridavo/icons/wizard/cross.png"));
			btnCanel.setToolTipText(International.getString("Wiz_Btn_Close"));
			// All four buttons report to this dialog, and actionPerformed tells them apart by
			// event source.
			btnCanel.addActionListener(this);
		}
		return btnCanel;
	}

	/**
	 * This method initializes btnPrevious
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnPrevious() {
		if (btnPrevious == null) {
			btnPrevious = new JButton();
			btnPrevious.setPreferredSize(new Dimension(32, 32));
			btnPrevious.setIcon(new ImageIcon(
					"./net/pridavo/icons/wizard/left.png"));
			btnPrevious.setToolTipText(International.getString("Wiz_Btn_Back"));
			btnPrevious.addActionListener(this);
		}
		return btnPrevious;
	}

	/**
	 * This method initializes btnNext
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnNext() {
		if (btnNext == null) {
			btnNext = new JButton();
			btnNext.setToolTipText(International.getString("Wiz_Btn_Next"));
			btnNext.setPreferredSize(new Dimension(32, 32));
			btnNext.setIcon(new ImageIcon(
					"./net/pridavo/icons/wizard/right.png"));
			btnNext.addActionListener(this);
		}
		return btnNext;
	}

	/**
	 * This method initializes btnRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setPreferredSize(new Dimension(32, 32));
			btnRefresh.addActionListener(this);
			btnRefresh.setIcon(new ImageIcon(
					"./net/pridavo/icons/wizard/refresh.png"));
			btnRefresh.setToolTipText(International
					.getString("Wiz_Btn_Refresh"));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes centerList
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCenterList() {
		// Built once, so later changes to progressList do not add labels.
		if (centerList == null) {
			centerList = new JPanel();
			centerList.setLayout(new GridBagLayout());
			centerList.setOpaque(false);
			labelList = new Vector();
			for (int i = 0; i < getProgressList().size(); i++) {
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.gridy = i;
				gridBagConstraints.weightx = 1.0D;
				gridBagConstraints.gridx = 0;
				gridBagConstraints.insets = new Insets(2, 5, 0, 5);
				JLabel label = new JLabel(getProgressList().get(i).toString());
				centerList.add(label, gridBagConstraints);
				labelList.add(label);
			}
		}
		return centerList;
	}

	/**
	 * @return Returns the progressList.
	 */
	public Vector getProgressList() {
		return progressList;
	}

	/**
	 * This method initializes pnlFullHeader
	 * 
	 * @return WizardHeaderPanel
	 */
	private WizardHeaderPanel getPnlFullHeader() {
		if (pnlFullHeader == null) {
			pnlFullHeader = new WizardHeaderPanel();
			// Hidden here; initialize then calls setFullHeader(true), which shows this header and
			// hides the normal one.
			pnlFullHeader.setVisible(false);
		}
		return pnlFullHeader;
	}

	/**
	 * This method initializes pnlNormalHeader
	 * 
	 * @return WizardHeaderPanel
	 */
	private WizardHeaderPanel getPnlNormalHeader() {
		if (pnlNormalHeader == null) {
			pnlNormalHeader = new WizardHeaderPanel();
		}
		return pnlNormalHeader;
	}

	/**
	 * Demo entry point. Its last step's stepCompleted returns false, so Next does nothing once
	 * that step is showing.
	 */
	public static void main(String[] args) {
		try {
			// Use the system look and feel
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception exc) {
			// ignore error
		}

		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

		WizardBaseDialog bwd = new WizardBaseDialog(f) {
			public WizardStepInterface getFirstStepInterface() {
				return new WizardSummaryStep();
			}

			public WizardStepInterface getLastStepInterface() {
				return new WizardBaseStepPanel() {
					public void disposeStep() {
					}

					public String getStepSummary() {
						return null;
					}

					public void initaliseStep(Hashtable params) {
					}

					public void refreshStep(Hashtable params) {
					}

					public boolean stepCompleted(WizardBaseDialog parent) {
					
						return false;
					}

					public boolean saveStepDetails(WizardBaseDialog parent) {
						return true;
					}
				};

			}

		};
		// pack resizes the dialog to its preferred sizes, replacing the 640x480 set in initialize;
		// because the dialog is modal, setVisible blocks until it is hidden.
		bwd.pack();
		bwd.setVisible(true);
	}

	/**
	 * Modal, owned by a Frame.
	 */
	public WizardBaseDialog(Frame owner) {
		super(owner, true);
		// The first step is fetched before initialize() because getPnlHeaderCenter() places
		// currentpanel.
		currentpanel = getFirstStepInterface().getPanel();
		initialize();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Modal, owned by a Dialog; initialize sets the same dispose-on-close behaviour.
	 */
	public WizardBaseDialog(Dialog owner) {
		super(owner, true);
		currentpanel = getFirstStepInterface().getPanel();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Order matters here. The content pane needs currentpanel, the root element must exist
		// before updateDetails hands out its document, and setComponentNames expects the buttons
		// that getPnlBottom has already created.
		this.setSize(640, 480);
		this.setContentPane(getJContentPane());

		setFullHeader(true);

		nextChecker.start();
		root = doc.createElement(getRootElementName());
		doc.appendChild(root);
		if (this.getStepInterface() != null) {
			updateDetails();
		}
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setComponentNames();
	}

	/**
	 * Package-private, so only subclasses in this package can change the root tag; it is read
	 * once, in initialize.
	 */
	String getRootElementName() {
		return "WIZARD";
	}

	/**
	 * Names come from the runtime class, so the demo's anonymous subclass yields names like
	 * net.pridavo.utility.wizard.WizardBaseDialog$1.btnNext.
	 */
	public void setComponentNames() {
		btnCanel.setName(getClass().getName() + ".btnCanel");
		btnPrevious.setName(getClass().getName() + ".btnPrevious");
		btnNext.setName(getClass().getName() + ".btnNext");
		btnRefresh.setName(getClass().getName() + ".btnRefresh");
	}

	//this needs defining by the panel that will use this class
	public abstract WizardStepInterface getFirstStepInterface();

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlBase(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * The button's tooltip doubles as state: Next switches into finish mode when its tooltip reads
	 * the Wiz_Btn_Finish text.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnCanel)) {
			closeWindow();
		} else if (e.getSource().equals(btnPrevious)) {

			// Going back always leaves any last step, so the Next icon and tooltip are restored.
			btnNext.setToolTipText(International.getString("Wiz_Btn_Next"));
			btnNext.setIcon(new ImageIcon(
					"./net/pridavo/icons/wizard/right.png"));
			wizardStepIndex--;

			JPanel old = currentpanel;
			currentpanel = getStepInterface(old).getPreviousStep().getPanel();
			pnlHeaderCenter.remove(old);
			pnlHeaderCenter.add(currentpanel, BorderLayout.CENTER);
			updateDetails();

		} else if (e.getSource().equals(btnNext)) {

			wizardStepIndex++;
			// A step that reports incomplete leaves the panel unchanged.
			if (getStepInterface().stepCompleted(this)) {
				if (btnNext.getToolTipText().equals(
						International.getString("Wiz_Btn_Finish"))) {
					// The dialog only hides if every step saves; otherwise it stays open on the
					// current step.
					if (saveDetails()) {
						this.setVisible(false);
					}
				} else if (getStepInterface().getNextStep() == null) {
					// getLastStepInterface is called once here to compare classes and again below
					// for the panel shown. If the current step already is of the last-step class
					// and has no next step, nothing changes.
					if (!getStepInterface().getClass().equals(
							getLastStepInterface().getClass())) {
						JPanel old = currentpanel;
						currentpanel = getLastStepInterface().getPanel();

						// currentpanel has already been reassigned, so this links the new step
						// back to the old one, which must implement WizardStepInterface for the
						// cast.
						getStepInterface().setPreviousStep(
								(WizardStepInterface) old);
						pnlHeaderCenter.remove(old);
						pnlHeaderCenter.add(currentpanel, BorderLayout.CENTER);
						updateDetails();

						btnNext.setToolTipText(International
								.getString("Wiz_Btn_Finish"));
						btnNext.setIcon(new ImageIcon(
								"./net/pridavo/icons/wizard/tick.png"));
					}
				} else {
					btnNext.setToolTipText(International
							.getString("Wiz_Btn_Next"));
					JPanel old = currentpanel;
					currentpanel = getStepInterface(old).getNextStep()
							.getPanel();
					getStepInterface().setPreviousStep(
							(WizardStepInterface) old);
					pnlHeaderCenter.remove(old);
					pnlHeaderCenter.add(currentpanel, BorderLayout.CENTER);
					updateDetails();
				}
			}
		} else if (e.getSource().equals(btnRefresh)) {
			// Refresh receives the merged parameters of the whole chain.
			getStepInterface().refreshStep(getWizardParameters());
		}
	}

	/**
	 * Shared by the cancel button and the window-close event; the dialog is disposed only on Yes.
	 */
	private void closeWindow() {
		if (JOptionPane.showConfirmDialog(this, International
				.getString("Ques_AreYouSure"), International
				.getString("Ques_ExitWizard"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			dispose();
		}
	}

	/**
	 * Called after every CENTER swap and once at startup. initaliseStep receives parameters merged
	 * from the first step to the end of the chain, including the new step's own.
	 */
	private void updateDetails() {
		this.setTitle(getStepInterface().getDialogTitle());
		pnlFullHeader.setHeadingDescription(getStepInterface()
				.getStepDecriptionHeader());
		pnlFullHeader.setIcon(getStepInterface().getStepIcon());
		pnlNormalHeader.setHeadingDescription(getStepInterface()
				.getStepDecriptionHeader());
		pnlNormalHeader.setIcon(getStepInterface().getStepIcon());
		getStepInterface().setDocument(root.getOwnerDocument());
		getStepInterface().initaliseStep(getWizardParameters());
		pnlHeaderCenter.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		pnlHeaderCenter.updateUI();
	}

	int getWizardStepIndex() {
		return wizardStepIndex;
	}

	/**
	 * Saves forward from the first step and stops at the first failure. For steps A→B→C where B
	 * fails, A is saved, C is never asked, and false is returned.
	 */
	protected boolean saveDetails() {
		boolean pass = false;
		WizardStepInterface first = getFirstPanel();
		while (first != null) {
			pass = first.saveStepDetails(this);
			if (pass) {
				first = first.getNextStep();
			} else {
				break;
			}
		}
		return pass;
	}

	/**
	 * Follows previousStep links back from the current step; the result is never null while a
	 * current step exists.
	 */
	protected WizardStepInterface getFirstPanel() {
		WizardStepInterface current = getStepInterface();
		while (current.getPreviousStep() != null) {
			current = current.getPreviousStep();
		}
		return current;
	}

	public abstract WizardStepInterface getLastStepInterface();

	/**
	 * Polls every 100 ms. It keeps running before the dialog is first shown and exits after the
	 * dialog is hidden again or the thread is interrupted.
	 */
	private class ButtonCheckerThread extends Thread {
		private ButtonCheckerThread() {
			setName("WizardButtonCheckerThread");
		}

		public void run() {
			boolean notShown = true;
			while (this == Thread.currentThread()) {

				if (isVisible()) {
					notShown = false;
				}
				// stop once the dialog has been shown and hidden again
				if (!notShown && !isVisible()) {
					break;
				}

				if (getStepInterface() != null) {
					// Previous is disabled only when the current step has no previous link.
					btnNext.setEnabled(getStepInterface().isNextStepEnabled());
					if (getStepInterface().getPreviousStep() == null) {
						btnPrevious.setEnabled(false);
					} else {
						btnPrevious.setEnabled(true);
					}

				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	private WizardStepInterface getStepInterface() {
		return getStepInterface(currentpanel);
	}

	/**
	 * Casts currentpanel to WizardStepInterface when it implements the interface and returns null
	 * otherwise; initialize and the checker thread test for null.
	 */
	private WizardStepInterface getStepInterface(JPanel panel) {
		WizardStepInterface wsi = null;
		if (currentpanel instanceof WizardStepInterface) {
			wsi = (WizardStepInterface) currentpanel;
		}
		return wsi;
	}

	/**
	 * Exactly one of the two headers is visible at any time.
	 */
	public void setFullHeader(boolean full) {
		if (full) {
			pnlFullHeader.setVisible(true);
			pnlNormalHeader.setVisible(false);
		} else {
			pnlFullHeader.setVisible(false);
			pnlNormalHeader.setVisible(true);
		}
	}

	public void showImagePanel(boolean show) {
		pnlProgressImage.setVisible(show);
	}

	public void setImage(Image img) {
		pnlProgressImage.setImage(img);
	}

	/**
	 * Steps are merged from first to last, so a duplicate key takes the later step's value. For
	 * example, "name"→"a" then "name"→"b" gives "b".
	 */
	public Hashtable getWizardParameters() {
		sharedObjects = new Hashtable();
		WizardStepInterface current = getFirstPanel();
		do {
			Hashtable stepParams = current.getParameters();
			Enumeration en = stepParams.keys();
			while (en.hasMoreElements()) {
				Object k = en.nextElement();
				sharedObjects.put(k, stepParams.get(k));
			}
			current = current.getNextStep();
		} while (current != null);
		return sharedObjects;
	}

	/**
	 * Before any getWizardParameters call this is the initial empty map.
	 */
	public Hashtable getSharedObjects() {
		return sharedObjects;
	}

	public Element getRootElement() {
		return root;
	}

	/**
	 * Only WINDOW_CLOSING is acted on, and it goes through the same Yes/No confirmation as the
	 * cancel button.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			closeWindow();
		}
	}
}

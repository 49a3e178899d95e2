/*
 * Builds a wizard header strip with a bold heading label and a read-only, word-wrapping
 * description in a borderless scroll pane in the left column, and a step icon spanning both rows
 * on the right. The strip is built over the top-bar image handed to ImagePanel. Both constructors
 * run initialize, which lazily creates the scroll pane and its text area, so
 * setHeadingDescription, setComponentNames and removeTextArea depend on it having run.
 */
package net.pridavo.utility.wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.pridavo.utility.wizard.resources.Resources;

public class WizardHeaderPanel extends ImagePanel {

	private static final long serialVersionUID = 1L;
	private JTextArea lblDescription = null;
	private JLabel lblImage = null;
	private JLabel lblHeader = null;
	private JScrollPane jScrollPane = null;

	/**
	 * This is the default constructor
	 */
    public WizardHeaderPanel() {
    	// The background image is loaded from the top-panel resource path and passed to ImagePanel
    	// before any child component is added.
    	super(new ImageIcon(Resources.IMAGE_PANEL_TOP).getImage());
        initialize();
    }
    
    /**
     * icon must be non-null because its image is read; it is scaled to 65x65 to sit inside the
     * image label's 70x70 minimum and maximum size.
     */
    public WizardHeaderPanel(String desc, ImageIcon icon) {
    	super(new ImageIcon(Resources.IMAGE_PANEL_TOP).getImage());
        initialize();
        lblDescription.setText(desc);
		lblImage.setIcon(new ImageIcon(icon.getImage().getScaledInstance(65, 65, Image.SCALE_SMOOTH)));
    }
    
    public void setHeadingDescription(String desc) {
        lblDescription.setText(desc);
    }
    public void setIcon(ImageIcon icon) {
		// Scaling ignores aspect ratio, so a 130x100 icon is stretched to 65x65.
		lblImage.setIcon(new ImageIcon(icon.getImage().getScaledInstance(65, 65, Image.SCALE_SMOOTH)));
    }
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() 
    {
		// Row 1, column 0 holds the description, which takes all spare width and height (weights
		// 1.0, fill BOTH).
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(0, 7, 9, 2);
		gridBagConstraints1.weightx = 1.0;
	
		// Row 0, column 0 holds the heading, which stretches only horizontally; its weights stay
		// 0, so spare height goes to the description row.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 7, 0, 2);
		gridBagConstraints.gridy = 0;
		
		//Header Label 
		lblHeader = new JLabel();
		// Bold is derived from the label's current font, keeping its family and size.
		lblHeader.setFont(lblHeader.getFont().deriveFont(Font.BOLD));
		
	// Image Label with insets
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		// Column 2 spans rows 0 and 1 so the icon sits beside both heading and description, and
		// fill NONE keeps it at its own size.
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridheight = 2;
		gridBagConstraints2.insets = new java.awt.Insets(2, 4, 9, 4);
		gridBagConstraints2.fill = GridBagConstraints.NONE;
		gridBagConstraints2.gridy = 0;
		//Label for image for header
		lblImage = new JLabel();
		lblImage.setText("");
		lblImage.setMinimumSize(new java.awt.Dimension(70, 70));
		lblImage.setMaximumSize(new java.awt.Dimension(70, 70));
		lblImage.setPreferredSize(new java.awt.Dimension(75, 75));
        
		setLayout(new GridBagLayout());
        // Caps the whole strip at 300 wide and 78 high.
        setMaximumSize(new Dimension(300, 78));
        setOpaque(false);
        
        this.add(lblImage, gridBagConstraints2); 
        this.add(lblHeader, gridBagConstraints); 
        // getJScrollPane creates lblDescription as a side effect, which setComponentNames on the
        // next line needs.
        this.add(getJScrollPane(), gridBagConstraints1); 
        
        setComponentNames();
    }
    
    /**
     * Set the names of the various compnonets in the header panel
     */
    public void setComponentNames()
    {
    	// The name is the runtime class name plus a suffix, e.g.
    	// net.pridavo.utility.wizard.WizardHeaderPanel.lblDescription, so a subclass gets its own
    	// prefix.
    	lblDescription.setName(this.getClass().getName() + ".lblDescription");
    }
	
    /**
	 * This method initializes lblDescription	
	 * 	
	 * @return JTextArea
	 */
	private JTextArea getLblDescription() {
		// Created only on the first call; later calls return the same instance.
		if (lblDescription == null) {
			lblDescription = new JTextArea();
			lblDescription.setLineWrap(true);
			lblDescription.setWrapStyleWord(true);
			lblDescription.setFont(new java.awt.Font("Bitstream Vera Sans", Font.PLAIN, 11)); 	
			lblDescription.setEditable(false);
			// It is not editable but stays enabled, so the text keeps its normal colour and can
			// still be selected.
			lblDescription.setEnabled(true);
			lblDescription.setOpaque(false);
		}
		return lblDescription;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane(getLblDescription());
			jScrollPane.setBorder(BorderFactory.createEmptyBorder());
			// The preferred width of 300 matches the panel's maximum width.
			jScrollPane.setPreferredSize(new java.awt.Dimension(300,62));
			
			// Both the viewport and the pane are non-opaque, so the header background shows behind
			// the text.
			jScrollPane.getViewport().setOpaque(false);
			jScrollPane.setOpaque(false);
		}
		
		return jScrollPane;
	}
	
	/**
	 * Remove the summary box to allow dialogs to use only one line in the
	 * header
	 */
	public void removeTextArea()
	{	
		// This only hides the pane; the text area remains, and setHeadingDescription still updates
		// its text.
		jScrollPane.setVisible(false);
	}     
		
}

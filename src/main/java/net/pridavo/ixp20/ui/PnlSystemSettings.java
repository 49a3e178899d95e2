/*
 * Builds a system settings screen with a translated header on top and a grid of six icon buttons
 * with captions below it; each button opens a settings dialog on the main frame. Components are
 * created lazily by getters: initialize asks for the north and centre panels, and the centre
 * getter in turn asks for every button getter. The static autoID routine asks for confirmation,
 * then sends message "93" on a named background thread while a busy dialog is shown. On a zero
 * status it requests all terminals, readers and controllers, and on any failure it closes the busy
 * dialog and reports an error.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.Terminal_84;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;

/**
 * System settings panel.
 */
public class PnlSystemSettings extends PnlColoured
{
    private static final long serialVersionUID = 1L;
    /**
     * Each panel and button field stays null until its getter first runs, after which the getter
     * always returns that same instance.
     */
    private JPanel pnlNorth = null;
    private JPanel pnlCenter = null;
    private JButton btnDateTime = null;
    private JButton btnReasonCodes = null;
    private JButton btnAutoID = null;
    private JButton btnDoors = null;
    private JButton btnHolidays = null;
    private JButton btnAccessGroups = null;
    /**
     * The labels have no getters of their own; getPnlCenter creates all six together, so they are
     * null until that call.
     */
    private JLabel lblDateTime = null;
    private JLabel lblReasonCodes = null;
    private JLabel lblAutoID = null;
    private JLabel lblDoors = null;
    private JLabel lblHolidays = null;
    private JLabel lblAccessGroups = null;

    public PnlSystemSettings()
    {
        // All child components are built here, so the panel is complete as soon as the constructor
        // returns.
        this.initialize();
    }
    
    // Initialize the form
    private void initialize()
    {    
        // With BorderLayout the header takes its preferred height at the top and the centre grid
        // fills the rest of the 440 by 290 area.
        setSize(440, 290);
        setLayout(new BorderLayout());
        add(getPnlNorth(), BorderLayout.NORTH);
        add(getPnlCenter(), BorderLayout.CENTER);
        setOpaque(true);
    }
    
    /**
     * This method initializes the header panel pnlNorth.
     * @return The 'pnlNorth' panel
     */
    private JPanel getPnlNorth()
    {
        // The null check makes creation happen once, so repeated calls never build a second
        // header.
        if (pnlNorth == null)
        {
            pnlNorth = new PnlHeader(Translations.SYSTEM_SETTINGS, "Home");
        }
        return pnlNorth;
    }
    
    // This method creates panel 'pnlCenter'
    private JPanel getPnlCenter()
    {
        if (pnlCenter == null)
        {
            Dimension size = new Dimension(84, 200);
            
            lblAccessGroups = new JLabel();
            lblHolidays = new JLabel();
            lblDoors = new JLabel();
            lblReasonCodes = new JLabel();
            lblDateTime = new JLabel();
            lblAutoID = new JLabel();

            // Each caption goes through getHTMLText so long translations wrap inside an
            // 84-pixel-wide centred cell instead of widening the grid column.
            lblAccessGroups.setText(getHTMLText(Translations.ACCESS_GROUPS));
            lblHolidays.setText(getHTMLText(Translations.HOLIDAYS));
            lblDoors.setText(getHTMLText(Translations.DOORS));
            lblAutoID.setText(getHTMLText(Translations.AUTO_ID));
            lblReasonCodes.setText(getHTMLText(Translations.REASON_CODE));
            lblDateTime.setText(getHTMLText(Translations.DATE_TIME));

            
            lblAccessGroups.setHorizontalTextPosition(JLabel.CENTER);
            lblHolidays.setHorizontalTextPosition(JLabel.CENTER);
            lblDoors.setHorizontalTextPosition(JLabel.CENTER);
            lblAutoID.setHorizontalTextPosition(JLabel.CENTER);
            lblReasonCodes.setHorizontalTextPosition(JLabel.CENTER);
            lblDateTime.setHorizontalTextPosition(JLabel.CENTER);
            
            // The grid uses columns 1 to 3: rows 0 and 2 hold buttons, and rows 1 and 3 hold each
            // button's caption directly below it, for example the AutoID button at (1,0) and its
            // label at (1,1).
            pnlCenter = new PnlColoured();
            pnlCenter.setLayout(new GridBagLayout());

            // First-row buttons get a top inset of 20 to leave space under the header, while the
            // label rows carry the bottom inset of 20 that separates the two button rows.
            pnlCenter.add(getBtnAutoID(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 20), 0, 0));
            pnlCenter.add(getBtnDoors(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 20), 0, 0));
            pnlCenter.add(getBtnAccessGroups(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 20), 0, 0));
            pnlCenter.add(lblAutoID, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 20, 20, 20), 0, 0));
            pnlCenter.add(lblDoors, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 20, 20, 20), 0, 0));
            pnlCenter.add(lblAccessGroups, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
            pnlCenter.add(getBtnHolidays(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
            pnlCenter.add(getBtnReasonCodes(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
            pnlCenter.add(getBtnDateTime(), new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
            pnlCenter.add(lblHolidays, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 20, 20, 20), 0, 0));
            pnlCenter.add(lblReasonCodes, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 20, 20, 20), 0, 0));
            pnlCenter.add(lblDateTime, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 20, 20, 20), 0, 0));
            // Not opaque, so Swing does not paint this panel's background and the component behind
            // it shows through around the buttons.
            pnlCenter.setOpaque(false);
        }
        return pnlCenter;
    }
    
    // Wraps label text in a centred HTML table cell
    private String getHTMLText(String text)
    {
    	// Swing renders label text as HTML when it starts with an html tag, ignoring case; a
    	// caption "X" becomes a one-cell table whose cell is 84 pixels wide with X centred in it.
    	return "<HTML><TABLE><td align='center' width='84'>" + text + "</TD></TABLE></HTML>";
    }
    
    /**
     * This method creates the 'btnDateTime' button.
     * @return The 'btnDateTime' button
     */
    private JButton getBtnDateTime()
    {
        if (btnDateTime == null)
        {
            btnDateTime = new JButton();
            // setAction copies the action's text and icon onto the button, and this action has
            // neither, so the icon is set afterwards; setting it earlier would be overwritten.
            btnDateTime.setAction(new AbstractAction()
			{
                // A fresh dialog owned by the main frame is built on every click; no dialog
                // instance is kept between clicks.
                public void actionPerformed(ActionEvent e)
                {
                    (new DlgDateTime(FrmMain.getFrame())).setVisible(true);
                }
            });
            
            // A zero margin and an unfilled content area leave only the icon visible, with no
            // button background around it.
            btnDateTime.setMargin(new Insets(0, 0, 0, 0));
            btnDateTime.setIcon(Icons.icoCalendar);
            btnDateTime.setContentAreaFilled(false);
            // The name joins the class name and the field name, e.g.
            // "net.pridavo.ixp20.ui.PnlSystemSettings.btnDateTime", so each button can be found by
            // a unique component name.
            btnDateTime.setName(this.getClass().getName() + ".btnDateTime");
        }
        
        return btnDateTime;
    }
    
    /**
     * This method creates the 'btnReasonCodes' button.
     * @return The 'btnReasonCodes' button
     */
    private JButton getBtnReasonCodes()
    {
        if (btnReasonCodes == null)
        {
            btnReasonCodes = new JButton();
            btnReasonCodes.setAction(new AbstractAction()
			{
                public void actionPerformed(ActionEvent e)
                {
                    (new DlgReasonCodes(FrmMain.getFrame())).setVisible(true);
                }
            });
            
            btnReasonCodes.setMargin(new Insets(0, 0, 0, 0));
            btnReasonCodes.setIcon(Icons.icoReasonCodes);
            btnReasonCodes.setContentAreaFilled(false);
            btnReasonCodes.setName(this.getClass().getName() + ".btnReasonCodes");
        }
        return btnReasonCodes;
    }
    
    /**
     * This method initializes the 'btnAutoID' button.
     * @return The 'btnAutoID' button
     */
    private JButton getBtnAutoID()
    {
        if (btnAutoID == null)
        {
            btnAutoID = new JButton();
            btnAutoID.setAction(new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
                {
                    // Delegates to the static routine, which needs no panel instance and so can be
                    // started from elsewhere as well.
                    PnlSystemSettings.autoID();
                }
            });
            
            btnAutoID.setMargin(new Insets(0, 0, 0, 0));
            btnAutoID.setIcon(Icons.icoAutoID);
            btnAutoID.setName(this.getClass().getName() + ".btnAutoID");
            btnAutoID.setContentAreaFilled(false);
        }
        
        return btnAutoID;
    }
    
    /**
     * This method initializes the 'btnDoors' button.
     * @return The 'btnDoors' button
     */
    private JButton getBtnDoors()
    {
        if (btnDoors == null)
        {
            btnDoors = new JButton();
            btnDoors.setAction(new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
                {
                    (new DlgDoors(FrmMain.getFrame())).setVisible(true);
                }
            });
            
            btnDoors.setMargin(new Insets(0, 0, 0, 0));
            btnDoors.setIcon(Icons.icoDoors);
            btnDoors.setContentAreaFilled(false);
            btnDoors.setName(this.getClass().getName() + ".btnDoors");
            btnDoors.setName(this.getClass().getName() + ".btnDoors");
        }
        
        return btnDoors;
    }
    
    /**
     * This method initializes the 'btnHolidays' button.
     * @return The 'btnHolidays' button
     */
    private JButton getBtnHolidays()
    {
        if (btnHolidays == null)
        {
            btnHolidays = new JButton();
            btnHolidays.setAction(new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
                {
                    (new DlgHoliday(FrmMain.getFrame())).setVisible(true);
                }
            });
            
            btnHolidays.setMargin(new Insets(0, 0, 0, 0));
            btnHolidays.setIcon(Icons.icoHolidays);
            btnHolidays.setContentAreaFilled(false);
            btnHolidays.setName(this.getClass().getName() + ".btnHolidays");
        }
        return btnHolidays;
    }
    
    /**
     * This method initializes the 'btnAccessGroups' button.
     * @return The 'btnAccessGroups' button
     */
    private JButton getBtnAccessGroups()
    {
        if (btnAccessGroups == null)
        {
            btnAccessGroups = new JButton();
            btnAccessGroups.setAction(new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
                {
                    (new DlgAccessGroups(FrmMain.getFrame())).setVisible(true);
                }
            });
            
            btnAccessGroups.setMargin(new Insets(0, 0, 0, 0));
            btnAccessGroups.setIcon(Icons.icoAccessGroups);
            btnAccessGroups.setContentAreaFilled(false);
            btnAccessGroups.setName(this.getClass().getName() + ".btnAccessGroups");
        }
        
        return btnAccessGroups;
    }
    
    
    /**
     * Method to get controller, terminal and reader ids
     * automatically allocated.
     */
    public static void autoID()
    {
        // The busy dialog is created before the question is asked so that the worker thread can
        // capture it as a final local; it is created even when the user answers No.
        final DlgBussy bussy = new DlgBussy(FrmMain.getFrame(), 
                Translations.AUTO_ID_IN_PROGRESS + "." + 
                Translations.PLEASE_WAIT);
        // Only an explicit Yes proceeds; No or closing the dialog returns without sending
        // anything.
        int option  = JOptionPane.showConfirmDialog(FrmMain.getFrame(), 
                Translations.CONFIRM_AUTO_ID + "?", Translations.AUTO_ID, 
                JOptionPane.YES_NO_OPTION);
        
        if (option == JOptionPane.YES_OPTION)
        {
            // The message is sent on a separate thread so the waiting for its reply does not
            // happen on the thread that called autoID.
            Thread autoID = new Thread()
            {
                public void run()
                {
                    try
                    {
                        // Sends message "93" with an empty second argument and 10000 as the third,
                        // and returns the reply frame whose status decides the outcome.
                        IPRXProtocolFrame frame = BaseMessage.sendMessage("93", "", 10000);
                        
                        // Any non-zero status value is treated as failure; only zero leads to the
                        // reload branch.
                        if (frame.getStatus().getStatus().toDecimalInt() != 0)
                        {
                            // The busy dialog is closed before the failure message is shown, so
                            // the two are not on screen together.
                            bussy.taskComplete();
                            JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.AUTO_ID_FAILED);
                        }
                        else
                        {
                            // After a zero status the three lists are requested, each with true,
                            // before completion is reported; an exception in any of them goes to
                            // the catch block instead.
                            Terminal_84.getAllTerminals(true);
                            Reader_85.getAllReaders(true);
                            Controller_81.getAllControllers(true);
                                
                            bussy.taskComplete();
                            JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.AUTO_ID_COMPLETED);
                        }               
                    }
                    catch (Exception err)
                    {
                        // Any exception, such as a null reply frame or an error during sending or
                        // reloading, prints its stack trace, closes the busy dialog and shows the
                        // failure message.
                        err.printStackTrace();
                        if (bussy != null)
                        {
                            bussy.taskComplete();
                        }
                        JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.AUTO_ID_FAILED);
                    }
                }
            };
            
            // The fixed thread name makes this worker easy to pick out in a thread listing.
            autoID.setName("AutoIDThread");
            autoID.start();
            
            // Shows the busy state with the same text plus " ..."; this call comes after the
            // worker has been started.
            bussy.bussy(Translations.AUTO_ID_IN_PROGRESS + "." + 
                    Translations.PLEASE_WAIT + " ...");
        }
    }      
}

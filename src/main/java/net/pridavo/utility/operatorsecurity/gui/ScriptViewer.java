/*
 * Shows the SQL statements collected in frmScriptGenerator's shared static statementList, lets the
 * user switch comment lines on or off, and saves the text to a .SQL file. Each constructor builds
 * the widgets through jbInit, fills the text from each ChangesElement's getUpdateSQL, centres the
 * dialog and shows it. Saving can also empty the shared list and rename
 * frmScriptGenerator.tmpFile, so this dialog changes state that other code reads. Button and
 * checkbox events reach it through the small adapter classes.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.ChangesElement;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

/**
 *
 * This class displays the Generated Script
 *
 *
 */
public class ScriptViewer extends JDialog{
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    JButton btnSave = new JButton();
    /**
     * Holds the whole script; saving writes exactly this text, so anything the user types here is
     * saved too.
     */
    JTextArea jTextArea1 = new JTextArea();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton btnClose = new JButton();
    /**
     * Starts selected to match the initial text, which comes from getUpdateSQL with its comments.
     */
    JCheckBox jCheckBox1 = new JCheckBox();

    public ScriptViewer(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            jbInit();

            StringBuffer sb = new StringBuffer();

            // Each ChangesElement yields an array of statements. Null entries are skipped, and
            // each kept one is followed by a semicolon and CRLF, so statements A and B become "A;"
            // and "B;" on separate lines.
            for(int i=0;i < frmScriptGenerator.statementList.size();i++){
                String[] scripts = ((ChangesElement)frmScriptGenerator.statementList.get(i)).getUpdateSQL();
                for(int j=0;j < scripts.length;j++){
                    if(scripts[j] != null){
                        sb.append(scripts[j] + ";\r\n");
                    }
                }
            }
            jTextArea1.setText(sb.toString());

            //Center the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The size is clamped to the screen before centring, so the offsets never go negative;
            // a 300x400 dialog on a 1280x1024 screen lands at (490, 312).
            Dimension frameSize = getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

            // With modal set to true, this call blocks until the dialog is disposed, so the
            // constructor returns only after the user closes it.
            setVisible(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an ownerless, non-modal dialog, so setVisible at the end returns at once.
     */
    public ScriptViewer() {
        try {
            jbInit();
            StringBuffer sb = new StringBuffer();
            // pack resizes the dialog to its components' preferred size while the text area is
            // still empty, replacing the 300x400 set in jbInit before the size is read for
            // centring.
            pack();

            for(int i=0;i < frmScriptGenerator.statementList.size();i++){
                String[] scripts = ((ChangesElement)frmScriptGenerator.statementList.get(i)).getUpdateSQL();
                for(int j=0;j < scripts.length;j++){
                    if(scripts[j] != null){
                        sb.append(scripts[j] + ";\r\n");
                    }
                }
            }
            jTextArea1.setText(sb.toString());

            //Center the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

            setVisible(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The parent-taking constructor keeps this size; the no-argument constructor replaces it
        // by calling pack.
        this.setSize(300,400);
        this.setTitle("Script Generator");
        jPanel1.setLayout(gridBagLayout1);
        btnSave.setMaximumSize(new Dimension(32, 32));
        btnSave.setMinimumSize(new Dimension(32, 32));
        btnSave.setPreferredSize(new Dimension(32, 32));
        btnSave.setToolTipText("");
        btnSave.setMargin(new Insets(2, 14, 2, 14));
        btnSave.setText("");
        
        btnSave.setBorder(OperatorSecurityConstants.borderBtn);
        btnClose.setBorder(OperatorSecurityConstants.borderBtn);
        
        btnSave.setIcon(IconTools.setIcon("save"));
        btnClose.setIcon(IconTools.setIcon("close"));
        btnSave.addActionListener(new ScriptViewer_btnSave_actionAdapter(this));
        jTextArea1.setFont(new Font("Fruity fonts", 0, 9));
        jTextArea1.setToolTipText("");
        jTextArea1.setText("");
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        btnClose.setMaximumSize(new Dimension(32, 32));
        btnClose.setMinimumSize(new Dimension(32, 32));
        btnClose.setPreferredSize(new Dimension(32, 32));
        btnClose.setText("");
        // These calls replace the icons set a few lines above, so the .gif names are the ones
        // displayed.
        btnSave.setIcon(IconTools.setIcon("save.gif"));
        btnClose.setIcon(IconTools.setIcon("close.gif"));
        btnClose.addActionListener(new ScriptViewer_btnClose_actionAdapter(this));
        this.setFont(new Font("Comic Sans MS", 2, 9));
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Include Comments");
        jCheckBox1.addMouseListener(new ScriptViewer_jCheckBox1_mouseAdapter(this));
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBox1_mouseReleased(null);
            }
        });
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        jPanel1.add(jCheckBox1,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(btnSave, null);
        jPanel2.add(btnClose, null);
        jScrollPane1.getViewport().add(jTextArea1, null);
        setComponentNames();
    }

    public void setComponentNames() {
        // Names are built from the runtime class name, giving values such as
        // net.pridavo.utility.operatorsecurity.gui.ScriptViewer.btnSave; a subclass would get its
        // own prefix.
        btnSave.setName(this.getClass().getName() + ".btnSave");
        jTextArea1.setName(this.getClass().getName() + ".jTextArea1");
        btnClose.setName(this.getClass().getName() + ".btnClose");
        jCheckBox1.setName(this.getClass().getName() + ".jCheckBox1");
    }

    void btnSave_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();

        fc.setFileFilter(new SQLFilter());
        // Preselects the scripts folder of the shared database folder as the chooser's starting location.
        fc.setSelectedFile(new File(frmScriptGenerator.databaseDir, "scripts"));

        int returnVal = fc.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                // Adds the extension when it is missing, compared without regard to case: "update"
                // becomes "update.SQL" while "a.sql" is kept as it is.
                if(!fc.getSelectedFile().getName().toUpperCase().endsWith(".SQL")){
                    fc.setSelectedFile(new File(fc.getSelectedFile().getAbsolutePath() + ".SQL"));
                }
                // FileWriter truncates an existing file, so saving under the same name replaces
                // the earlier contents.
                BufferedWriter out = new BufferedWriter(new FileWriter(fc.getSelectedFile()));
                try {
                    out.write(this.jTextArea1.getText());
                } finally {
                    out.close();
                }

                JOptionPane.showMessageDialog(null,"Script written to file::\n" +
                    fc.getSelectedFile().getAbsolutePath() ,"File Created/Updated", JOptionPane.INFORMATION_MESSAGE);

                // Only an explicit Yes clears anything; No, Cancel or closing the prompt keep both
                // the list and the temp file.
                int answer = JOptionPane.showConfirmDialog(null, "Do you wish to delete new scripts");
                // Assigning a new Vector empties the list that later readers of
                // frmScriptGenerator.statementList see; the old Vector object itself is left as it
                // was.
                if(answer == JOptionPane.YES_OPTION){
                    //remove all elements from the vector.
                    frmScriptGenerator.statementList = new Vector();

                    // The pattern gives day, month and two-digit year joined by underscores, so
                    // every save on the same day targets the same backup name.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_");
                    File fo = new File(frmScriptGenerator.tmpFile.getParentFile(), sdf.format(new Date()) + "Script.bak");
                    frmScriptGenerator.tmpFile.renameTo(fo);

                }

            } catch (IOException ioe){
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(null,"Error has occured writing to File::\n" +
                    fc.getSelectedFile().getAbsolutePath() ,"ERROR", JOptionPane.ERROR_MESSAGE);
            }
            // Runs after a successful write and after a write error alike, so the dialog closes
            // whenever a file was chosen; cancelling the chooser leaves it open.
            this.dispose();
        }
    }

    void btnClose_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Rebuilds the whole text on each mouse release and picks commented or comment-free statements
     * by the checkbox state, so any manual edits in the text area are lost. Each element's
     * statements are followed by a blank line.
     */
    void jCheckBox1_mouseReleased(MouseEvent e) {
        StringBuffer sb = new StringBuffer();

        for(int i=0;i < frmScriptGenerator.statementList.size();i++){

            String[] scripts = null;
            if(jCheckBox1.isSelected()){
                scripts = ((ChangesElement)frmScriptGenerator.statementList.get(i)).getUpdateSQL();
            } else {
                scripts = ((ChangesElement)frmScriptGenerator.statementList.get(i)).getUpdateSQL_NoComments();
            }

            for(int j=0;j < scripts.length;j++){
                if(scripts[j] != null){
                    sb.append(scripts[j] + ";\r\n");
                }
            }
            sb.append("\r\n");
        }

        // These trailing lines are SQL comments, one per database, so the script runs without them
        // until one is uncommented for the target database.
        sb.append("\r\n/* uncomment 4 ORACLE :: CALL SYSDBA.UPDATE_SECURITY_FEATURES(); */");
        sb.append("\r\n/* uncommment 4 SQLSERVER :: EXECUTE UPDATE_SECURITY_FEATURES; */");
        sb.append("\r\n/* uncommment 4 FIREBIRD :: EXECUTE PROCEDURE UPDATE_SECURITY_FEATURES; */");
        jTextArea1.setText(sb.toString());
    }
}

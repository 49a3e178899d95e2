/*
 * Swing test frame that lets the user pick a zip file and then extracts it, through
 * PridavoZipFile, into the directory that holds the zip. Picking runs through
 * btnOpenZip_actionPerformed, which fills fldZip and then calls runExtraction. runExtraction reads
 * the path back from that field, so the field is the only state passed between them.
 */
package net.pridavo.utility.file;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestZip extends JFrame
{
	JPanel      jPanel1             = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField fldZip = new JTextField();
    JButton btnOpenZip = new JButton();

    /**Construct the frame*/
    public TestZip()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**Component initialization*/
    private void jbInit() throws Exception
    {
        this.setTitle("TestZip");
        jPanel1.setLayout(gridBagLayout1);
        fldZip.setPreferredSize(new Dimension(160, 21));
        btnOpenZip.setMaximumSize(new Dimension(85, 21));
        btnOpenZip.setMinimumSize(new Dimension(85, 21));
        btnOpenZip.setPreferredSize(new Dimension(85, 21));
        btnOpenZip.setText("Open Zip");
        btnOpenZip.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
            {
                btnOpenZip_actionPerformed(e);
            }
        });
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        // The text field sits in column 0 with weightx 1.0 and horizontal fill, so it absorbs
        // extra width. The button in column 1 has weight 0 and no fill, so it keeps its fixed 85
        // by 21 size.
        jPanel1.add(fldZip, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(btnOpenZip, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        setComponentNames();
    }

    public void setComponentNames()
    {
        fldZip.setName(getClass().getName() + ".fldZip");
        btnOpenZip.setName(getClass().getName() + ".btnOpenZip");
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            System.exit(0);
        }
    }

    void btnOpenZip_actionPerformed(ActionEvent e)
    {
        ExampleFileFilter filter = new ExampleFileFilter();

        filter.addExtension("zip");
        filter.setDescription("Zip File");

        JFileChooser    fileSearch = new JFileChooser();

        fileSearch.setFileFilter(filter);
        fileSearch.setDialogTitle("Select Zip file...");
        fileSearch.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileSearch.setDialogType(JFileChooser.OPEN_DIALOG);
        fileSearch.setAutoscrolls(true);
        fileSearch.setMultiSelectionEnabled(false);

        int clicked = fileSearch.showOpenDialog(this);

        if (clicked == JFileChooser.APPROVE_OPTION)
        {
            String  filename = "";

            filename = fileSearch.getSelectedFile().getAbsolutePath();
            // Separators are turned into '/' because runExtraction cuts the directory at the last
            // '/'; a Windows path such as C:\data\app.zip becomes C:/data/app.zip.
            filename = filename.replace(File.separatorChar, '/');
            fldZip.setText(filename);
        }

        fileSearch.removeChoosableFileFilter(filter);

        fileSearch  = null;
        filter      = null;
        // Runs even when the dialog is cancelled, using whatever text the field already holds.
        runExtraction();
    }
    
    public void runExtraction()
    {
        PridavoZipFile    zip = new PridavoZipFile(fldZip.getText());

        // Listed names are relative to the destination and compared case-insensitively. Matching
        // files that already exist are kept, while every other existing file is overwritten
        // because the overwrite-all flag stays at its default true.
        zip.addNoOverwriteFile("Database/Proxette.gdb");
        zip.addNoOverwriteFile("Proxette.properties");
        zip.addNoOverwriteFile("Graphics.properties");
        zip.addNoOverwriteFile("Access.properties");
        zip.addNoOverwriteFile("Engine/Engine.properties");
        // Keeps everything up to and including the last '/', so C:/data/app.zip gives C:/data/.
        // With no '/' in the text, lastIndexOf returns -1 and the destination is empty, so
        // extractAllFiles returns without extracting.
        zip.extractAllFiles(fldZip.getText().substring(0, fldZip.getText().lastIndexOf("/") + 1));
    }

    /**Main method*/
    public static void main(String[] args)
    {
        TestZip testZip = new TestZip();
        testZip.setSize(400, 300);
        testZip.setVisible(true);
    }
}

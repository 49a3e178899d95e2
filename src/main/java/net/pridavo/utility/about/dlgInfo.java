/*
 * Shows every Java system property in a two-column name and value table, sorted by name when it
 * opens through TableSorter and coloured per row by ICellRenderer. jbInit puts the table in a
 * scroll pane above a save button and a close button, then calls initialize to take a snapshot of
 * the properties and build the model chain. Save writes the rows in the table's current order to
 * Enviroment.properties in the working directory, one "name:  value" line each; close disposes the
 * dialog.
 */
package net.pridavo.utility.about;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

import net.pridavo.utility.table.TableSorter;

public class dlgInfo extends JDialog
{
    JPanel jPanel1 = new JPanel();
    JPanel panel1 = new JPanel();
    JTable tblInfo = new JTable();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane scrollpane = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    JButton jButton1 = new JButton();
    Border borderbtn;
    /**
     * tblInfo shows sorter, and sorter wraps myModel, so table row indexes follow the sorted view
     * rather than the array order.
     */
    ITableModel myModel;
    TableSorter sorter;
    /**
     * Snapshot of name and value pairs taken when the dialog is built; properties changed later
     * are not shown.
     */
    Object[][] ssystem;
    JButton jButton2 = new JButton();
    /**
     * pack after jbInit replaces the 400×400 setSize with the preferred size of the table viewport
     * plus the button row.
     */
    public dlgInfo(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The JDialog owner lets the about box open this dialog on top of itself.
     */
    public dlgInfo(JDialog frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setSize(400, 400);
        borderbtn   = BorderFactory.createBevelBorder(BevelBorder.RAISED,UIManager.getColor("Button.background"),   Color.gray,new Color(148, 145, 140), new Color(103, 101, 98));

        jPanel1.setLayout(gridBagLayout1);
        panel1.setLayout(borderLayout1);
        // This preferred viewport size, not the setSize above, decides the packed size of the
        // dialog.
        tblInfo.setPreferredScrollableViewportSize(new Dimension(400, 400));
        jButton1.setBorder(borderbtn);
        jButton1.setMaximumSize(new Dimension(32, 32));
        jButton1.setMinimumSize(new Dimension(32, 32));
        jButton1.setPreferredSize(new Dimension(32, 32));
        // setMyImage returns a 32×32 icon, or null, which leaves the button without an icon.
        jButton1.setIcon(setMyImage("save.gif"));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton2.setBorder(borderbtn);
        jButton2.setMaximumSize(new Dimension(32, 32));
        jButton2.setMinimumSize(new Dimension(32, 32));
        jButton2.setPreferredSize(new Dimension(32, 32));
        jButton2.setIcon(setMyImage("close.gif"));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        this.getContentPane().add(panel1,  BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.CENTER);
        scrollpane.getViewport().add(tblInfo, null);
        jPanel1.add(scrollpane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
        panel1.add(jPanel2,  BorderLayout.SOUTH);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);

        initialize();

        setComponentNames();
    }

   public void setComponentNames()
    {
       tblInfo.setName(this.getClass().getName() + ".tblInfo");
       jButton1.setName(this.getClass().getName() + ".jButton1");
       jButton2.setName(this.getClass().getName() + ".jButton2");
    }

    void initialize()
    {
        Properties system = System.getProperties();
        // The array has one row per entry counted by size().
        ssystem = new Object[system.size()][2];

        Enumeration names = system.propertyNames();
        // The i bound keeps writes inside the array if propertyNames yields more names than size()
        // counts, as it can when defaults are present; if it yields fewer, the trailing rows stay
        // null.
        for (int i = 0; names.hasMoreElements() && i < system.size(); i++)
        {
               ssystem[i][0] = new String((String)names.nextElement());
               ssystem[i][1] = new String(system.getProperty((String)ssystem[i][0]));
        }

        myModel = new ITableModel(ssystem);
        sorter       = new TableSorter(myModel);
        tblInfo.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(tblInfo);
        sorter.sortByColumn(0); //apply on first column at the start.

        // colour each row by the prefix of its property name
        ICellRenderer cellr = new ICellRenderer();
        // The renderer is set after setModel because that call can rebuild the columns from the
        // new model and drop renderers set earlier. One renderer instance serves both columns.
        for (int k = 0; k < tblInfo.getColumnCount(); k++)
        {
            TableColumn column = tblInfo.getColumnModel().getColumn(k);
            column.setCellRenderer(cellr);
        }

    }

    /**
     * Any existing file is deleted first, and each row is then written in the order currently
     * shown, for example "file.separator:  /" followed by CRLF.
     */
    void jButton1_actionPerformed(ActionEvent e)
    {
        try
        {
            File properties = new File("./Enviroment.properties");
            if (properties.exists())
            {
              properties.delete();
            }

            FileWriter fw = new FileWriter (properties);
            BufferedWriter bw = new BufferedWriter(fw);
            // Becomes true only after both writers close without error; otherwise the finally
            // block closes the FileWriter and deletes the file, and the IOException reaches the
            // outer catch.
            boolean written = false;

            try
            {
                for (int i = 0; i < tblInfo.getRowCount(); i++)
                {
                    bw.write(tblInfo.getValueAt(i,0) +":  " + tblInfo.getValueAt(i,1)+"\r\n");
                }

                // On an IOException the writers are still closed, and the partly written file is removed.
                bw.close(); fw.close();
                written = true;
            }
            finally
            {
                if (!written)
                {
                    try
                    {
                        fw.close();
                    }
                    finally
                    {
                        properties.delete();
                    }
                }
            }

        } catch(IOException ioe)
          {
              System.out.println("IOException: " + ioe);
              ioe.printStackTrace(System.out);
              // Besides the console trace, the user sees an error dialog with the exception
              // message and this dialog's title.
              JOptionPane.showMessageDialog(this, "Could not save the properties: " + ioe.getMessage(),
                  getTitle(), JOptionPane.ERROR_MESSAGE);
          }
    }



    /**
     * The file name is resolved under ./net/pridavo/icons/ relative to the working directory and
     * scaled to 32×32 with the fast algorithm. It returns null only if an exception escapes the
     * loading or scaling.
     */
    ImageIcon setMyImage(String filename){
        String str="./net/pridavo/icons/";
        try{
             ImageIcon icon=new ImageIcon(str+filename);
             icon=new ImageIcon(icon.getImage().getScaledInstance(32,32,Image.SCALE_FAST));
             return icon;

        }catch (Exception io){
            System.err.println("image not found: " + filename + " ("+io +")");
            return null;
        }

    }

    /**
     * Disposing releases the window and returns control to the about box's INF handler.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        this.dispose();
    }

}

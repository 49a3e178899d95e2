/*
 * Builds a Swing panel for translating a string resource bundle. A table pairs each original text
 * with an editable new text, and a parallel KEY vector holds each row's resource key.
 * loadOriginalResource must run first: it fills the rows from the en_ZA bundle. loadResource then
 * loads the selected locale's bundle into resManager and fills the "New" column only for keys that
 * already have a row. OK commits the edits, writes them back through resManager and notifies the
 * listener. The panel shows itself only through super.setVisible, because its own setVisible does
 * nothing.
 */
package net.pridavo.utility.translate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import net.pridavo.utility.JLabelPair;
import net.pridavo.utility.resource.StringResource;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;
import net.pridavo.utility.translate.event.TranslaterListener;

public class Translater extends JPanel implements LocaleChangeListener {

    /**
     * Static, so every Translater instance shares it; initialise resets it to 1, and
     * TranslaterCellRenderer compares it with the row being drawn.
     */
    static int currentSelection;
    private ResourceBundle translaterRes;
    private StringResource resManager = new StringResource();
    private TranslaterListener listener;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private BorderLayout borderLayout4 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel6 = new JPanel();
    private JButton OK = new JButton();
    private JButton Cancel = new JButton();
    private JTextField display = new JTextField();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private TableColumn newColumn;
    private TableModel myModel = new TableModel();
    private JTable table = new JTable(myModel);
    /**
     * When true, both load methods append "Res" to the class name they are given before loading
     * the bundle.
     */
    private boolean blBundleEndsWithRes = true;

    /**
     * The button labels bundle must exist, because a MissingResourceException is rethrown. Any
     * failure inside initialise is only printed, so the panel can be built only partly.
     */
    public Translater(TranslaterListener listener) throws Exception {
        try {
            translaterRes = ResourceBundle.getBundle(Translater.class.getName() + "Res");
        } catch (MissingResourceException ex) {
            throw ex;
        }
        this.listener = listener;
        try {
            initialise();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.setComponentNames();
    }

    public Translater(TranslaterListener listener, boolean blBundleEndsWithRes) throws Exception {
        this.blBundleEndsWithRes = blBundleEndsWithRes;
        try {
            translaterRes = ResourceBundle.getBundle(Translater.class.getName() + "Res");
        } catch (MissingResourceException ex) {
            throw ex;
        }
        this.listener = listener;
        try {
            initialise();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.setComponentNames();
    }

    /**
     * Names are built from the runtime class name, so for this class the OK button becomes
     * net.pridavo.utility.translate.Translater.OK, and a subclass gets its own prefix.
     */
    public void setComponentNames() {
        this.OK.setName(getClass().getName() + ".OK");
        this.Cancel.setName(getClass().getName() + ".Cancel");
        this.display.setName(getClass().getName() + ".display");
        this.table.setName(getClass().getName() + ".table");
    }

    //Component initialization

    void initialise() throws Exception {
        currentSelection = 1;
        this.setLayout(borderLayout1);
        OK.setText( translaterRes.getString("OK.Text") );
        OK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OK_actionPerformed(e);
            }
        });
        Cancel.setRequestFocusEnabled(false);
        Cancel.setText( translaterRes.getString("cancel.Text") );
        Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Cancel_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout1);
        jPanel5.setLayout(borderLayout2);
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                this_componentShown(e);
            }
        });
        this.setMinimumSize(new Dimension(300, 300));
        this.setPreferredSize(new Dimension(300, 300));
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel6.setPreferredSize(new Dimension(400, 200));
        jPanel6.setLayout(borderLayout4);
        jScrollPane1.setPreferredSize(new Dimension(0, 0));
        display.setRequestFocusEnabled(false);
        display.setEditable(false);
        jPanel1.setMinimumSize(new Dimension(134, 50));
        jPanel1.setPreferredSize(new Dimension(60, 60));
        jPanel5.setMinimumSize(new Dimension(50, 50));
        jPanel5.setPreferredSize(new Dimension(50, 50));
        jPanel2.setLayout(gridBagLayout2);
        jPanel2.setPreferredSize(new Dimension(180, 15));
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
               if (e.getClickCount() == 2) {
                  int selectedColumn = ((JTableHeader)e.getSource()).columnAtPoint(e.getPoint());
                  myModel.sortColumn(selectedColumn);
               }
            }
	    });
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 340, 0));
        jPanel5.add(display, BorderLayout.SOUTH);
        jPanel5.add(jPanel2, BorderLayout.EAST);
        jPanel2.add(Cancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        jPanel2.add(OK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        this.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jScrollPane1, BorderLayout.CENTER);
        // getColumn looks the column up by its header value, so "New" must match columnNames in
        // TableModel; otherwise JTable throws IllegalArgumentException. The editor is attached
        // here, so the loaded header text set later in loadResource changes only the label.
        newColumn = this.table.getColumn("New");
        newColumn.setCellEditor(new MyCellEditor());
        jScrollPane1.getViewport().add(table, null);
        // Calls the superclass because this class's own setVisible override is empty; the panel
        // stays hidden until a load method finishes.
        super.setVisible(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Show the key of the selected row.
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
              //Ignore extra messages
              if (e.getValueIsAdjusting()) return;
              // With single selection, the minimum index is the one selected row. The size check
              // skips rows that have no key yet.
              ListSelectionModel lsm = (ListSelectionModel)e.getSource();
              if (lsm.isSelectionEmpty()) {
                 //no rows are selected
              } else {
                 int selectedRow = lsm.getMinSelectionIndex();
                 // Change the text in the text field
                 if (myModel.KEY.size() > selectedRow)
                    display.setText((String)myModel.KEY.elementAt(selectedRow));
              }
           }
        });
    }

   public void loadResource(String resClass) throws Exception
   {
      Locale selLoc = LocaleChangeManager.getLocale();
      // If the chosen locale equals the one the chooser builds from its blank choices (a single-space
      // language, an empty country), a message is shown, nothing is loaded and the panel is hidden
      // again, which TranslateDialog takes as an invalid locale.
      if( selLoc.equals(new Locale(" ", "","")) ) {
         JOptionPane.showMessageDialog(null,  "No Locale Selected " + selLoc.getLanguage() + selLoc.getCountry() , "Information", JOptionPane.INFORMATION_MESSAGE);
         super.setVisible(false);
         return;
      }
      try
      {
        // The rows must already exist from loadOriginalResource. A translated key with no matching
        // row is skipped, and rows with no translation keep whatever is in column 1.
        if (blBundleEndsWithRes) {
          resManager.loadResource(resClass + "Res",selLoc);
        }
        else {
          resManager.loadResource(resClass,selLoc);
        }
         newColumn.setHeaderValue("New Text (" + selLoc + ")");
         int i = 0;
         for (Enumeration enumeration = resManager.elements(); enumeration.hasMoreElements(); ) {
            JLabelPair temp = (JLabelPair)enumeration.nextElement();
            String key = temp.getKey();
            String val = temp.getVal();
            // If KEY == key then set
            for (int j=0; j<this.myModel.KEY.size(); j++) {
                if ( ((String)myModel.KEY.elementAt(j)).compareTo(key) == 0 ) {
                    table.setValueAt(val, j, 1);
                    // Setting j to the size ends the inner scan at the first matching key, so a
                    // key that appears twice in KEY only fills its first row.
                    j=this.myModel.KEY.size();
                }
            }
            i++;
         }
      }
      catch(MissingResourceException ex)
      {
         throw ex;
      }
      super.setVisible(true);
   }

   public void loadOriginalResource(String resClass) throws Exception
   {
      // The original text always comes from the en_ZA bundle, whatever locale is selected.
      Locale defaultLoc = new Locale("en","ZA");
      try
      {
        StringResource tempStrRes = new StringResource();
        if (blBundleEndsWithRes) {
          tempStrRes.loadResource(resClass + "Res",defaultLoc);
        }
        else {
          tempStrRes.loadResource(resClass,defaultLoc);
        }
         int i = 0;
         for (Enumeration enumeration = tempStrRes.elements(); enumeration.hasMoreElements(); ) {
            JLabelPair temp = (JLabelPair)enumeration.nextElement();
            String key = temp.getKey();
            String val = temp.getVal();
            // Adding the key before addRow keeps KEY and the model's rows in step, so index i
            // names the same entry in both. For example, the third pair goes to KEY index 2, and
            // addRow raises the row count to 3 before column 0 of row 2 is set.
            myModel.KEY.addElement( key );
            myModel.addRow();
            table.setValueAt(val, i, 0);
            i++;
         }
      }
      catch(MissingResourceException ex)
      {
         throw ex;
      }
      super.setVisible(true);
   }

   /**
    * Left empty, so outside callers cannot show or hide the panel; only the load methods and OK
    * change its visibility.
    */
   public void setVisible(boolean value) {
   }

    void OK_actionPerformed(ActionEvent e) {

       // Stopping an active edit first pushes the text being typed into the model; otherwise
       // getValueAt below would still return the old value for that cell.
       TableCellEditor editor = table.getCellEditor();
       if(editor != null) {
           editor.stopCellEditing();
       }
       super.setVisible(false);
       try {
          Vector resNew = new Vector(5,3);
          // Row i's key is read from KEY and its text from column 1. Because sortColumn reorders
          // both together, each pair still matches after a sort. Untranslated rows give a pair
          // with null text, which the writer leaves out.
          for (int i=0;i<table.getRowCount();i++) {
              String key = (String)myModel.KEY.elementAt(i);
              String text = (String)myModel.getValueAt(i,1);
              JLabelPair pair = new JLabelPair(key, text);
              resNew.addElement(pair);
          }
          resManager.replaceResources(resNew);
          resManager.writeResources();
       }
       catch (Exception err) {
          err.printStackTrace();
          JOptionPane.showMessageDialog(null, err.toString(), "Error", JOptionPane.ERROR_MESSAGE);
          super.setVisible(true);
          return;
       }
       // If the listener is null, the NullPointerException is caught and ignored, so closing still
       // works with no listener.
       try {
          listener.translaterClose();
       }
       catch (java.lang.NullPointerException npe) {
       }
    }

    void Cancel_actionPerformed(ActionEvent e) {
       int result = JOptionPane.showConfirmDialog(null,
          translaterRes.getString("cancel.Message"),
          translaterRes.getString("cancel.Heading"),
          JOptionPane.YES_NO_OPTION);
       // Only a Yes answer notifies the listener. Nothing is written, and edits stay in the table.
       if(result == JOptionPane.YES_OPTION) {
          try {
             listener.translaterClose();
          }
          catch (java.lang.NullPointerException npe) {
          }
       }
    }

    /**
     * Shows the pair's text and puts its key into the display field. Because currentSelection is
     * compared first, the field is set only when the selected index changes, not on every repaint.
     */
    class TranslaterCellRenderer extends DefaultListCellRenderer
    {
       public Component getListCellRendererComponent(JList list,Object value,int modelIndex,boolean isSelected,boolean cellHasFocus)
       {
          String text = ((JLabelPair)value).getText();
          String key = ((JLabelPair)value).getKey();

          if (isSelected && currentSelection != modelIndex) {
             display.setText(key);
             currentSelection = modelIndex;
          }
          return super.getListCellRendererComponent(list,text,modelIndex,isSelected,cellHasFocus);
       }
    }

    class TableModel extends javax.swing.table.AbstractTableModel {

       /**
        * Always equal to data.length; it is grown only by addRow.
        */
       private int size;
       /**
        * Keys indexed by model row, in parallel with data; the outer class reads them directly.
        */
       public Vector KEY = new Vector();
       private Object[][] data = new Object[0][2];
       protected Vector sortData = new Vector();
       private String[] columnNames = {"Original","New"};

       public int getColumnCount() { return columnNames.length; }

       /**
        * Copies each row with its key into TranslateData so that text and key move together, sorts
        * them, then writes them back in order. A double-click outside any column passes -1, which,
        * like every column other than 0, sorts by the new text.
        */
       public void sortColumn(int col) {
          sortData.removeAllElements();
          for (int i=0; i<data.length; i++) {
              sortData.addElement( new TranslateData((String)data[i][0], (String)data[i][1], (String)KEY.elementAt(i)) );
          }
          Collections.sort(sortData, new TranslateComparator(col));
          // Reset the data
          KEY.removeAllElements();
          for (int i=0; i<data.length; i++) {
              data[i][0] = ((TranslateData)sortData.elementAt(i)).localText;
              data[i][1] = ((TranslateData)sortData.elementAt(i)).foreignText;
              KEY.addElement(((TranslateData)sortData.elementAt(i)).keyText);
          }
          table.repaint();
       }

       public int getRowCount() { return data.length; }
       public String getColumnName(int col) { return columnNames[col]; }
       public Object getValueAt(int row, int col) { return data[row][col]; }

       /**
        * Only column 1, the new text, can be edited; the original text is read-only.
        */
       public boolean isCellEditable(int row, int col) {
         if (col == 1) {
            return true;
         }
         else {
            return false;
         }
       }

       /**
        * Replaces the array with one that is one row longer and copies the old rows across. For
        * example, size 2 becomes 3: rows 0 and 1 are copied and row 2 starts as nulls. Returns the
        * new row count.
        */
       public int addRow() {
          Object[][] temp = data;
          size++;
          data = new Object[size][2];
          for (int i=0;i<size-1;i++) {
             for (int j=0;j<2;j++) {
                 data[i][j] = temp[i][j];
             }
          }
          return size;
       }

       public void setValueAt(Object value, int row, int col) {
           data[row][col] = value;
           fireTableCellUpdated(row, col);
       }
    }

   public class MyCellEditor extends DefaultCellEditor
   {
      public MyCellEditor() {
            //Unfortunately, the constructor expects either a JCheckBox,
            //a JComboBox, or a JTextField.
            super(new JTextField() );
	   }

      /**
       * A null cell becomes an empty field. Selecting all the text means the first keystroke
       * replaces the whole old value.
       */
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
      {
         ((JTextField)getComponent()).setText(value == null ? "" : value.toString());
         table.repaint();
         ((JTextField)getComponent()).selectAll();
         return (JTextField)getComponent();
      }
   }

    void this_componentShown(ComponentEvent e) {
       table.requestFocus();
    }

   /**
    * Reloads this panel's own label bundle for the new locale and relabels the buttons. Any
    * failure is swallowed, which leaves the previous labels in place.
    */
   public void localeChanged(LocaleChangeEvent e) {
      try {
         translaterRes = ResourceBundle.getBundle(Translater.class.getName() + "Res", e.getLocale());
         OK.setText( translaterRes.getString("OK.Text"));
         Cancel.setText( translaterRes.getString("cancel.Text"));
      }
      catch (Exception e1) {

      }
   }

 class TranslateData {
   public String localText;
   public String foreignText;
   public String keyText;

   public TranslateData (String originalText, String newText, String key) {
       localText = originalText;
       foreignText = newText;
       keyText = key;
   }
 }

  class TranslateComparator implements Comparator {
     private int column;

      public TranslateComparator(int col) {
         column = col;
      }

      /**
       * Column 0 compares original text without regard to case, and any other column compares the
       * new text. For example, "apple" sorts before "Banana". Objects that are not TranslateData
       * count as equal.
       */
      public int compare(Object first, Object second) {
         if( first instanceof TranslateData &&  second instanceof TranslateData ) {
            TranslateData t1 = (TranslateData)first;
            TranslateData t2 = (TranslateData)second;

            if( column == 0 ) {
               return t1.localText.compareToIgnoreCase( t2.localText );
            }
            else  {
               String f1 = t1.foreignText == null ? "" : t1.foreignText;
               String f2 = t2.foreignText == null ? "" : t2.foreignText;
               return f1.compareToIgnoreCase( f2 );
            }
         } else {
            return 0;
         }
       }
   }
}

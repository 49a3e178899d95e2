/*
 * Lets the user choose and order columns in a modal dialog with two lists: available columns on
 * the left and selected columns on the right. The constructor builds a fixed column catalogue and
 * pre-fills the selected list from the static e left by an earlier Save. The arrow buttons move
 * items between the lists, and Up and Down reorder the selected list. The static actual flag
 * controls whether Element shows and builds a raw column name or a labelled one, and the checkbox
 * sets it for every list. Save writes the selected list back into e and opens DialogDbTables with
 * it; Close clears e.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;

public class DialogColumnSelect extends JDialog
{
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton jButton4 = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1 = new JList();
  JScrollPane jScrollPane2 = new JScrollPane();
  JList jList2 = new JList();
  JButton btnUp = new JButton();
  JButton btnDown = new JButton();
  JPanel jPanel5 = new JPanel();
  JButton btnClose = new JButton();
  JButton btnSave = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JCheckBox jCheckBox1 = new JCheckBox();

  /**
   * The checkbox handler sets this flag and Element.toString and getFullColumnName read it.
   * Because it is static, a new dialog starts with the value the last one left.
   */
  public static boolean actual;
  /**
   * Holds the last selection written by btnSave, in the order of the selected list, and btnClose
   * sets it back to null. jbInit reads it, and null or an empty array means every column starts in
   * the available list.
   */
  public static Element[] e = null;
  /**
   * Builds the layout, then sizes, centres and shows the dialog. With m true, setVisible blocks
   * until the dialog is hidden or disposed, so the caller continues only after Save or Close. Any
   * exception during setup is printed and swallowed, which can leave the dialog unshown.
   */
  public DialogColumnSelect(Frame f, String t, boolean m)
  {
    super(f, t, m);
    try
    {
      jbInit();
      pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = getSize();
      // The size is clamped to the screen first so the computed origin is never negative. For
      // example, a 600x300 dialog on a 1024x768 screen is placed at (212, 234).
      if (frameSize.height > screenSize.height)
        frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
        frameSize.width = screenSize.width;
      setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      setVisible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Connects each control to its adapter and lays out three columns in jPanel1: the available
   * list, the move buttons and the selected list, with Save and Close in jPanel5 below. It then
   * fills both lists from the catalogue and e, so it must run after e is set.
   */
  private void jbInit() throws Exception
  {
    jPanel1.setLayout(gridBagLayout1);
    jPanel3.setLayout(gridBagLayout2);
    jPanel2.setLayout(gridBagLayout3);
    jPanel4.setLayout(gridBagLayout4);
    jButton1.setText(">");
    jButton1.addActionListener(new DialogColumnSelect_jButton1_actionAdapter(this));
    jButton2.setText(">>");
    jButton2.addActionListener(new DialogColumnSelect_jButton2_actionAdapter(this));
    jButton3.setText("<");
    jButton3.addActionListener(new DialogColumnSelect_jButton3_actionAdapter(this));
    jButton4.setPreferredSize(new Dimension(70, 24));
    jButton4.setText("<<");
    jButton4.addActionListener(new DialogColumnSelect_jButton4_actionAdapter(this));
    btnUp.setMaximumSize(new Dimension(30, 30));
    btnUp.setMinimumSize(new Dimension(30, 30));
    btnUp.setPreferredSize(new Dimension(30, 30));
    btnUp.setText("");
    btnUp.addActionListener(new DialogColumnSelect_btnUp_actionAdapter(this));
    btnDown.setMaximumSize(new Dimension(30, 30));
    btnDown.setMinimumSize(new Dimension(30, 30));
    btnDown.setPreferredSize(new Dimension(30, 30));
    btnDown.setMnemonic('0');
    btnDown.setText("");
    btnDown.addActionListener(new DialogColumnSelect_btnDown_actionAdapter(this));
    btnClose.setMaximumSize(new Dimension(32, 32));
    btnClose.setMinimumSize(new Dimension(32, 32));
    btnClose.setPreferredSize(new Dimension(32, 32));
    btnClose.setText("");
    btnClose.addActionListener(new DialogColumnSelect_btnClose_actionAdapter(this));
    btnSave.setLocation(new Point(122, 5));
    btnSave.setSize(new Dimension(32, 32));
    btnSave.setMaximumSize(new Dimension(32, 32));
    btnSave.setMinimumSize(new Dimension(32, 32));
    btnSave.setPreferredSize(new Dimension(32, 32));
    btnSave.setText("");
    btnSave.addActionListener(new DialogColumnSelect_btnSave_actionAdapter(this));
    jPanel5.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    btnSave.setBorder(OperatorSecurityConstants.borderBtn);
    btnClose.setBorder(OperatorSecurityConstants.borderBtn);
    btnSave.setIcon(IconTools.setIcon("apply.gif"));
    btnClose.setIcon(IconTools.setIcon("close.gif"));
    btnUp.setBorder(OperatorSecurityConstants.borderBtn);
    btnDown.setBorder(OperatorSecurityConstants.borderBtn);
    btnUp.setIcon(IconTools.setIcon("up.jpg"));
    btnDown.setIcon(IconTools.setIcon("down.jpg"));
    jLabel1.setText("Available Columns");
    jLabel2.setText("Selected Columns and Sort Order");
    jCheckBox1.setText("Use Actual Column names");
    jCheckBox1.setSelected(actual);
    jCheckBox1.addActionListener(new DialogColumnSelect_jCheckBox1_actionAdapter(this));
    jScrollPane2.setMinimumSize(new Dimension(259, 131));
    jScrollPane2.setPreferredSize(new Dimension(259, 131));
    jScrollPane1.setMinimumSize(new Dimension(259, 131));
    jScrollPane1.setPreferredSize(new Dimension(259, 131));
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    // The horizontal weights 45, 10 and 45 divide extra width. The two list panels grow equally,
    // and the button column gets one tenth of any added width.
    jPanel1.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 45.0, 1.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 5), 0, 0));
    jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(jCheckBox1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 0), 0, 0));
    jScrollPane1.getViewport().add(jList1, null);
    jPanel1.add(jPanel3, new GridBagConstraints(1, 0, 1, 1, 10.0, 0.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(jButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(jButton2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    jPanel3.add(jButton3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    jPanel3.add(jButton4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(jPanel4, new GridBagConstraints(2, 0, 1, 1, 45.0, 0.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The scroll pane spans two grid columns so that btnUp (anchored east) and btnDown (anchored
    // west) sit side by side, centred beneath it.
    jPanel4.add(jScrollPane2, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
                                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 10), 0, 0));
    jPanel4.add(btnUp, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                              ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 2), 0, 0));
    jPanel4.add(btnDown, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                                                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 5, 0), 0, 0));
    jPanel4.add(jLabel2, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    getContentPane().add(jPanel5, BorderLayout.SOUTH);
    jPanel5.add(btnSave, null);
    jPanel5.add(btnClose, null);
    jScrollPane2.getViewport().add(jList2, null);

    // vec becomes the model of the available list and vec2 the model of the selected list.
    Vector vec = new Vector();
    Vector vec2 = new Vector();

    // The catalogue fixes the display order of the available list. getFullColumnName writes the
    // alias before the dot and uses simpleName as the readable label.
    Element[] allElements =
        new Element[] {new Element("a", "APPLICATION_ID", "Application id"),
        new Element("a", "APPLICATION_NAME", "Application name"),
        new Element("c", "FEAT_CAT_ID", "Feature Category id"),
        new Element("c", "FEAT_CAT_NAME", "Feature Category name"),
        new Element("c", "DISPLAY_TYPE", "Report view"),
        new Element("f", "FEAT_ID", "Feature id"),
        new Element("f", "SUB_FEAT_NO", "Sub-Feature id"),
        new Element("f", "FEAT_NAME", "Component name"),
        new Element("f", "CLASSNAME", "Class Component found"),
        new Element("f", "FEAT_DESC", "Feature resource lookup"),
        new Element("f", "FEAT_ENUMERATED", "is Feature Enumerated"),
        new Element("f", "FEAT_ENUM_TABLE", "Enumerated table"),
        new Element("f", "FEAT_ENUM_COLUMNNAME", "Enumerated Column name"),
        new Element("f", "REF_FEAT_NO", "Feature linker")};

    // Walks the catalogue once and searches the saved elements for each column. A match goes to
    // the selected list, and every other column goes to the available list. For
    // example, with e = [APPLICATION_NAME, FEAT_ID], APPLICATION_NAME and FEAT_ID are selected and
    // the other twelve are available. The selected list keeps catalogue order, not saved order.
    if (e != null &&e.length != 0)
    {
      for (int i = 0; i < allElements.length; i++)
      {
        int j = 0;
        while (j + 1 < e.length && allElements[i].compareTo(e[j]) != 1)
          j++;
        // compareTo returns 1 only when columnName is equal, so this tests for a match with the
        // saved element at j.
        if (allElements[i].compareTo(e[j]) == 1)
        {
          vec2.add(allElements[i]);
        }
        else
          vec.add(allElements[i]);
      }
    }
    else {
      // With no saved selection, every column starts as available and the selected list is empty.
      for (int i = 0; i < allElements.length; i++)
        vec.add(allElements[i]);
    }
    // setListData replaces the whole model. Every handler below rebuilds Vectors this way instead
    // of editing a model in place.
    jList1.setListData(vec);
    jList2.setListData(vec2);
    setComponentNames();
  }

  /**
   * sets the names for components on screen
   */
  public void setComponentNames()
  {
    jButton1.setName(getClass().getName() + ".jButton1");
    jButton2.setName(getClass().getName() + ".jButton2");
    jButton3.setName(getClass().getName() + ".jButton3");
    jButton4.setName(getClass().getName() + ".jButton4");
    btnUp.setName(getClass().getName() + ".btnUp");
    btnDown.setName(getClass().getName() + ".btnDown");
    btnClose.setName(getClass().getName() + ".btnClose");
    btnSave.setName(getClass().getName() + ".btnSave");
    jCheckBox1.setName(getClass().getName() + ".jCheckBox1");
  }

  /**
   * Appends every available column after the current selected ones, keeping both orders, and then
   * empties the available list.
   */
  void jButton2_actionPerformed(ActionEvent e)
  {
    Vector vec = new Vector();
    for (int i = 0; i < jList2.getModel().getSize(); i++)
        vec.add(jList2.getModel().getElementAt(i));
    for (int i = 0; i < jList1.getModel().getSize(); i++)
        vec.add(jList1.getModel().getElementAt(i));

    jList2.setListData(vec);
    jList1.setListData(new Vector());
  }

  /**
   * Appends every selected column after the current available ones, keeping both orders, and then
   * empties the selected list.
   */
  void jButton4_actionPerformed(ActionEvent e)
  {
    Vector vec = new Vector();
    for (int i = 0; i < jList1.getModel().getSize(); i++)
        vec.add(jList1.getModel().getElementAt(i));
    for (int i = 0; i < jList2.getModel().getSize(); i++)
        vec.add(jList2.getModel().getElementAt(i));

    jList1.setListData(vec);
    jList2.setListData(new Vector());
  }

  /**
   * Each Element is an inner instance tied to a dialog, but how it displays depends on the static
   * actual flag shared by all dialogs.
   */
  class Element implements Comparable
  {
    String alias;
    String columnName;
    String simpleName;
    Element(String alias, String columnName, String simpleName)
    {
      this.alias = alias;
      this.columnName = columnName;
      this.simpleName = simpleName;
    }

    /**
     * When actual is false, APPLICATION_ID gives a.APPLICATION_ID AS "Application id". When actual
     * is true, it gives just a.APPLICATION_ID.
     */
    public String getFullColumnName()
    {
      String s = alias + "." + columnName;
      if (! actual)
        s += " AS \"" + simpleName + "\"";
      return s;
    }

    /**
     * JList renders each cell through this method, so changing actual changes the visible text
     * after a repaint.
     */
    public String toString()
    {
      if (actual)
        return columnName;
      return simpleName;
    }

    /**
     * Returns 1 for an equal columnName and 0 otherwise, including for non-Element arguments. It
     * never returns a negative value, so it gives no ordering; jbInit uses it only as a match
     * test.
     */
    public int compareTo(Object obj)
    {
      if (! (obj instanceof Element))
        return 0;
      if ( ( (Element) obj).columnName.equals(columnName))
        return 1;
      return 0;
    }
  }

  /**
   * Copies the checkbox state into the shared flag, then calls updateUI on both lists so their
   * cells are rendered again through Element.toString.
   */
  void jCheckBox1_actionPerformed(ActionEvent e)
  {
    if (jCheckBox1.isSelected())
        actual = true;
    else
        actual = false;

    jList2.updateUI();
    jList1.updateUI();

  }

  /**
   * getSelectedIndices returns indices in ascending order, so one pass with pointer j splits the
   * available list. For example, from [A,B,C] with 0 and 2 selected, A and C are appended to the
   * selected list and [B] remains available. With nothing selected, both lists keep their
   * contents.
   */
  void jButton1_actionPerformed(ActionEvent e)
  {
    int[] index = jList1.getSelectedIndices();
    Vector vec = new Vector();
    for (int i = 0; i < jList2.getModel().getSize(); i++)
        vec.add(jList2.getModel().getElementAt(i));

    Vector vec2 = new Vector();
    int j = 0;

    for (int i = 0; i < jList1.getModel().getSize(); i++)
    {
      if ( (j < index.length) && (i == index[j]))
      {
        vec.add(jList1.getModel().getElementAt(i));
        j++;
      }
      else
        vec2.add(jList1.getModel().getElementAt(i));
    }

    jList2.setListData(vec);
    jList1.setListData(vec2);

  }

  /**
   * Mirrors jButton1_actionPerformed in the other direction. The chosen selected columns are
   * appended to the available list in their current order, and the rest stay selected.
   */
  void jButton3_actionPerformed(ActionEvent e)
  {
    int[] index = jList2.getSelectedIndices();
    Vector vec = new Vector();
    for (int i = 0; i < jList1.getModel().getSize(); i++)
        vec.add(jList1.getModel().getElementAt(i));

    Vector vec2 = new Vector();
    int j = 0;

    for (int i = 0; i < jList2.getModel().getSize(); i++)
    {
      if ( (j < index.length) && (i == index[j]))
      {
        vec.add(jList2.getModel().getElementAt(i));
        j++;
      }
      else
          vec2.add(jList2.getModel().getElementAt(i));
    }

    jList1.setListData(vec);
    jList2.setListData(vec2);
  }

  /**
   * Copies the selected list, in its shown order, into both the static e and vec.
   */
  void btnSave_actionPerformed(ActionEvent e)
  {
    Vector vec = new Vector();
    DialogColumnSelect.e = new Element[jList2.getModel().getSize()];
    for (int i = 0; i < jList2.getModel().getSize(); i++)
    {
      vec.add(jList2.getModel().getElementAt(i));
      DialogColumnSelect.e[i] = (Element) jList2.getModel().getElementAt(i);
    }
    // With at least one column, hides this dialog and opens DialogDbTables owned by it. With none,
    // e is left as an empty array and the dialog stays open.
    if (DialogColumnSelect.e.length > 0)
    {
      this.setVisible(false);
      new DialogDbTables(this, "", true, vec);
    }
  }

  /**
   * Clearing e makes the next dialog start with every column available.
   */
  void btnClose_actionPerformed(ActionEvent e)
  {
    DialogColumnSelect.e = null;
    this.dispose();
  }

  /**
   * Swaps the selected item with the one above it. For example, [A,B,C] with C selected at index 2
   * becomes [A,C,B], and index 1 is then selected.
   */
  void btnUp_actionPerformed(ActionEvent e)
  {
    //should move the selected up only one position
    if (jList2.getSelectedIndex() == -1)
        return;
    Object obj = jList2.getSelectedValue();
    int in = jList2.getSelectedIndex();
    Vector vec = new Vector();
    for (int i = 0; i < jList2.getModel().getSize(); i++)
    {
      // On reaching the item just above the selection, the selected item is written first and that
      // item second. The selected item is then skipped at its own position. At index 0 nothing
      // matches, so the list is copied unchanged.
      if (i + 1 == in)
      {
        vec.add(obj);
        vec.add(jList2.getModel().getElementAt(i));
      }
      else if (i == in && i != 0)
      {}
      else
        vec.add(jList2.getModel().getElementAt(i));
    }
    jList2.setListData(vec);
    // The selection follows the moved item, clamped at 0.
    if (in - 1 > 0)
        jList2.setSelectedIndex(in - 1);
    else
        jList2.setSelectedIndex(0);
  }

  /**
   * Swaps the selected item with the one below it. For example, [A,B,C] with A selected becomes
   * [B,A,C], and index 1 is then selected.
   */
  void btnDown_actionPerformed(ActionEvent e)
  {
    //should move the selected down only one position
    if (jList2.getSelectedIndex() == -1)
        return;
    Object obj = jList2.getSelectedValue();
    int in = jList2.getSelectedIndex();
    Vector vec = new Vector();
    for (int i = 0; i < jList2.getModel().getSize(); i++)
    {
      // Writes the next item before the selected one, and i++ skips that next item on the
      // following pass. The last item has no next item, so it is copied in place.
      if (i == in &&i + 1 < jList2.getModel().getSize())
      {
        vec.add(jList2.getModel().getElementAt(i + 1));
        vec.add(obj);
        i++;
      }
      else
        vec.add(jList2.getModel().getElementAt(i));
    }
    jList2.setListData(vec);
    // The selection follows the moved item. With three items and index 1 selected, the item moves
    // to 2; since 2 is not less than 2, the else branch selects size-1, which is also 2.
    if (in + 1 < jList2.getModel().getSize() - 1)
        jList2.setSelectedIndex(in + 1);
    else
        jList2.setSelectedIndex(jList2.getModel().getSize() - 1);
  }
}

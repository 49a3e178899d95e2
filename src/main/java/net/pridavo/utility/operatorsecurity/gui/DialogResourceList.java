/*
 * Shows a list of resource names read from a text file and lets the user pick one. The choice is
 * left in the static field resource for the caller to read after the dialog closes. The
 * constructor builds the widgets through jbInit, parses every line into ResourceElement pairs,
 * sorts them without regard to case, and shows the dialog centred on screen. The three adapter
 * classes forward button and mouse events to the handlers here. Apply stores the selected name,
 * while cancel or closing the window stores null, and all three paths dispose the dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;

public class DialogResourceList extends JDialog {
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1 = new JList();

  /**
   * File parsed once in the constructor and not read again afterwards.
   */
  File resourceFile;

  /**
   * Static, so it is shared by every instance and holds only the outcome of the most recent
   * dialog: the chosen resource name, or null after cancel or window close.
   */
  static String resource;


  /**
   * When modal is true, setVisible at the end blocks until a handler disposes the dialog, so
   * resource is already set when the constructor returns. A failure while reading, such as a
   * missing file, is only printed, and the dialog is then never shown.
   */
  public DialogResourceList(Dialog frame, String title, boolean modal, File f) {
    super(frame, title, modal);
    resourceFile = f;

    try {
      jbInit();

      Vector vec = new Vector();
      Vector vec0 = new Vector();
      BufferedReader in = new BufferedReader(new FileReader(resourceFile));
      try {
      while (in.ready()) {
        String line = in.readLine();
        // every line holds quoted pairs: "resource" ... "value"
        StringTokenizer st = new StringTokenizer(line, "\"");
        // Tokens split on the quote character alternate: the 1st, 3rd and later odd tokens are
        // skipped, and the 2nd, 4th and later even tokens are kept. For the line key "res" "val"
        // the tokens are 'key ', 'res', ' ', 'val', so one element (res, val) is added. A line
        // that starts with a quote has its first quoted text skipped instead.
        boolean isValue = false;
        String r = null;
        String rn = null;
        String rv = null;

        while (st.hasMoreTokens()) {
          String token = "";

          if (isValue) {
            isValue = false;
            rv = st.nextToken();
            // The first kept token becomes the resource name; every later kept token on the same
            // line adds another element paired with that same name.
            if (r == null) r = ""+rv;
            else {
              rn = ""+rv;
              ResourceElement re = new ResourceElement(r, rn);
              vec.add(re);
            }
          }
          else {
            isValue = true;
            // Consumed only to keep the alternation; its text is never used.
            token = st.nextToken();
          }
        }
      }
      } finally {
        in.close();
      }
      jList1.setCellRenderer(new MyCellRenderer());
      // Sorting the subList view sorts vec itself in place with ResourceElement.compareTo, so the
      // list shows names in case-insensitive order.
      Collections.sort(vec.subList(0, vec.size()));
      jList1.setListData(vec);

      // pack sizes the dialog from preferred sizes, including the 200x231 scroll pane, before that
      // size is read for centring.
      this.pack();
      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      // Clamping keeps the offsets from going negative; for example, a 300x300 dialog on a
      // 1920x1080 screen is placed at (810, 390).
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);

    } catch (Exception ex) {
      resource = null;
      ex.printStackTrace();
    }
  }

  /**
   * Lays out the list in a scroll pane that fills the centre with 10-pixel insets, with two 32x32
   * icon buttons below it. The apply button starts disabled and is enabled only by a click that
   * leaves a row selected.
   */
  private void jbInit() throws Exception {
    this.setTitle("Resource List");

    jPanel1.setMaximumSize(new Dimension(32767, 32767));
    jPanel1.setLayout(borderLayout1);
    jButton1.setEnabled(false);
    jButton1.setMaximumSize(new Dimension(32, 32));
    jButton1.setMinimumSize(new Dimension(32, 32));
    jButton1.setPreferredSize(new Dimension(32, 32));
    jButton1.setText("");
    jButton1.setBorder(OperatorSecurityConstants.borderBtn);
    jButton2.setBorder(OperatorSecurityConstants.borderBtn);
    jButton1.setIcon(IconTools.setIcon("apply.gif"));
    jButton2.setIcon(IconTools.setIcon("close.gif"));
    jButton1.addActionListener(new DialogResourceList_jButton1_actionAdapter(this));
    jButton2.setMaximumSize(new Dimension(32, 32));
    jButton2.setMinimumSize(new Dimension(32, 32));
    jButton2.setPreferredSize(new Dimension(32, 32));
    jButton2.setText("");
    jButton2.addActionListener(new DialogResourceList_jButton2_actionAdapter(this));
    jPanel2.setLayout(gridBagLayout1);
    jScrollPane1.setMinimumSize(new Dimension(200, 22));
    jScrollPane1.setPreferredSize(new Dimension(200, 231));
    jList1.addMouseListener(new DialogResourceList_jList1_mouseAdapter(this));
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 10, 10), 0, 0));
    jScrollPane1.getViewport().add(jList1, null);
    jPanel1.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jButton1, null);
    jPanel3.add(jButton2, null);
    setComponentNames();
  }

  /**
   * Each button is named after the runtime class plus its field, e.g.
   * net.pridavo.utility.operatorsecurity.gui.DialogResourceList.jButton1, so a subclass would
   * produce its own prefix.
   */
  public void setComponentNames() {
    jButton1.setName(this.getClass().getName()+".jButton1");
    jButton2.setName(this.getClass().getName()+".jButton2");
  }


  /**Closing the window cancels the selection*/
  protected void processWindowEvent(WindowEvent e) {
    // The superclass handles the event first; a closing event is then treated exactly like the
    // cancel button, so resource becomes null.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jButton2_actionPerformed(null);
    }
  }

  /**
   * The renderer returns itself as the component for every row, showing the resource name with its
   * value as the tooltip. It never calls the superclass method, so selected rows get fixed blue
   * and yellow colours. Unselected rows copy the default colours of the spare label.
   */
  class MyCellRenderer extends DefaultListCellRenderer {
    JLabel label = new JLabel();

    public MyCellRenderer() {}

    public Component getListCellRendererComponent(
        JList list,
        Object value,           // value to display
        int index,              // cell index
        boolean isSelected,     // is the cell selected
        boolean cellHasFocus)   {

      if (value instanceof ResourceElement) {
        setToolTipText(((ResourceElement)value).getValue());
        setText(((ResourceElement)value).toString());
      }

      if (isSelected) {
        setBackground(Color.blue);
        setForeground(Color.yellow);
      }
      else {
        setBackground(label.getBackground());
        setForeground(label.getForeground());
      }

      return this;
    }
  }

  /**
   * Pairs a resource name with its value; toString supplies the name used for display, sorting and
   * the returned result.
   */
  class ResourceElement implements Comparable {
    String resource;
    String value;

    public ResourceElement(String r, String v) {
      resource = r;
      value = v;
    }

    public String toString() {
      return resource;
    }
    public String getValue() {
      return value;
    }

    /**
     * Compares upper-cased names in natural order, so 'alpha' sorts before 'Beta'. A
     * non-ResourceElement argument yields -2, which places this element first.
     */
    public int compareTo(Object o) {
      if (! (o instanceof ResourceElement)) return -2;

      String str1 = ((ResourceElement)o).toString().toUpperCase();
      String str2 = (this.toString()).toUpperCase();

      return str2.compareTo(str1);
    }

  }

  /**
   * Cancel path, also reached on window closing; it clears the shared result before disposing.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    resource = null;
    this.dispose();
  }

  /**
   * Expects a selected row: the button is enabled only after a click that leaves a selection, and
   * a double click reaches here the same way.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    resource = ((ResourceElement)jList1.getSelectedValue()).toString();
    this.dispose();
  }

  /**
   * A click that leaves no selection is ignored. Otherwise apply is enabled, and a click count
   * above one, such as a double click, applies at once.
   */
  void jList1_mouseClicked(MouseEvent e) {
    if (jList1.getSelectedIndex() == -1) return;

    jButton1.setEnabled(true);
    if (e.getClickCount() > 1) jButton1_actionPerformed(null);
  }
}

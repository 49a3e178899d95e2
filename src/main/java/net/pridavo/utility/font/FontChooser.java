/*
 * Shows a modal Swing dialog where the user picks one of five logical font families, bold and
 * italic, a size from 1 to 49, a text colour and a line of text, and showDialog returns them as a
 * list of font, text and colour. The font, the colour and the text field are static, so they are
 * shared by every instance and the last accepted font and colour become the starting values of the
 * next call. The constructor builds the layout in jbInit, copies any non-null defaults into the
 * shared fields, then setDefaults loads the controls and sets initIsDone. From then on each
 * control change rebuilds the shared font at once. Cancel, Escape or closing the window set the
 * shared font to null, and showDialog reads that as cancellation, restores the font and colour it
 * opened with and throws FontChooserException.
 */
package net.pridavo.utility.font;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** This class is a custom-start font chooser, where the user gets to
 * select a font, a colour and a piece of text which will all be used
 * as default parameters in some other application.
 */
public class FontChooser extends JDialog{
    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JButton btnCancel = new JButton();
    private JButton btnOK = new JButton();
    private JPanel jPanel3 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Static, so showDialog can read the typed text after the dialog is disposed, and every
     * instance shows this same component.
     */
    private static JTextField tfUserText = new JTextField();
    private JPanel jPanel4 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    private JPanel jPanel6 = new JPanel();
    private JScrollPane scrollpane = new JScrollPane();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JList list = new JList();
    private JCheckBox chkBold = new JCheckBox();
    private JCheckBox chkItalic = new JCheckBox();
    private JComboBox comboSize = new JComboBox();
    private JLabel jLabel1 = new JLabel();
    private GridLayout gridLayout1 = new GridLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /** The constructor initialises the GUI, and allows one to pass along
     * default values for the colour, text string and font. */
    public FontChooser(Frame frame, String title, boolean modal,
                       Color colour, String text, Font font)
{
        // With modal true, showDialog's call to show blocks until the dialog is disposed.
        super(frame, title, modal);
        try{
            jbInit();
            pack();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        if (colour != null){
            System.out.println(colour);
            // Writes the shared static field, so this colour outlives the dialog and stays the
            // default for later calls that pass null.
            FontChooser.colour = colour;
        }
        if (text != null){
            System.out.println(text);
            this.userText = text;
        }
        if (font != null){
            System.out.println(font);
            FontChooser.f = font;
        }
        // Must come after the overrides above, because setDefaults loads the controls from
        // userText, f and colour.
        setDefaults();
    }

    /**
     * Builds the component tree: list and style controls side by side in a one-row grid, the text
     * field below them, and OK and Cancel at the bottom. It also wires every listener.
     */
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(borderLayout2);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setPreferredSize(new Dimension(0, 45));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnCancel_actionPerformed(e);
            }
        });
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnOK_actionPerformed(e);
            }
        });
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setPreferredSize(new Dimension(0, 50));
        jPanel3.setLayout(gridBagLayout1);
        // userText still holds its initializer text here; setDefaults later replaces it with any
        // text passed in.
        tfUserText.setText(userText);
        tfUserText.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel4.setLayout(gridLayout1);
        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setLayout(borderLayout3);
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel6.setLayout(gridBagLayout2);
        scrollpane.setBorder(null);
        // A zero preferred size keeps a long font list from enlarging the dialog; the grid cell
        // decides the list's real size.
        scrollpane.setPreferredSize(new Dimension(0, 0));
        chkBold.setText("Bold");
        chkBold.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                chkBold_actionPerformed(e);
            }
        });
        chkItalic.setText("Italic");
        chkItalic.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                chkItalic_actionPerformed(e);
            }
        });
        jLabel1.setText("Size");
        comboSize.setPreferredSize(new Dimension(80, 21));
        comboSize.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                comboSize_actionPerformed(e);
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                list_valueChanged(e);
            }
        });
        panel1.setPreferredSize(new Dimension(400, 240));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing from the title bar counts as a cancel.
                FontChooser.this.this_windowClosing(e);
            }
        });
        btnColour.setText("Colour");
        btnColour.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnColour_actionPerformed(e);
            }
        });
        // Enter presses OK and Escape presses Cancel, through doClick, so both keys follow the
        // same path as the buttons.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                dlg_keyReleased(e);
            }
        });
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(tfUserText, new GridBagConstraints(0, 0, 1, 1, 1.0,
                                                       1.0, GridBagConstraints.CENTER,
                                                       GridBagConstraints.BOTH,
                                                       new Insets(2, 15, 2, 15), 0, 0));
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel5, null);
        jPanel5.add(scrollpane, BorderLayout.CENTER);
        scrollpane.getViewport().add(list, null);
        jPanel4.add(jPanel6, null);
        jPanel6.add(chkBold, new GridBagConstraints(0, 0, 2, 1, 0.0,
                                                    0.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 10, 1, 1), 0, 0));
        jPanel6.add(chkItalic, new GridBagConstraints(0, 1, 2, 1, 0.0,
                                                      0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(1, 10, 1, 1), 0, 0));
        jPanel6.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0,
                                                    1.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 10, 0, 1), 0, 0));
        jPanel6.add(comboSize, new GridBagConstraints(1, 2, 1, 2, 0.0,
                                                      1.0, GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(10, 5, 0, 10), 0, 0));
        jPanel6.add(btnColour, new GridBagConstraints(0, 3, 1, 2, 0.0,
                                                      0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(5, 10, 10, 0), 0, 0));
        panel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(btnOK, null);
        jPanel2.add(btnCancel, null);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setSize(400, 260);
        //centre dialog
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();

        // Clamping to the screen keeps the computed location from going negative. Example: a
        // 1920x1080 screen and a 400x260 dialog give location (760, 410).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation( (screenSize.width - frameSize.width) / 2,
                                    (screenSize.height - frameSize.height) / 2);
        tfUserText.requestFocus();
        tfUserText.grabFocus();
        setComponentNames();
    }
    /**
     * Names each control with the runtime class name as prefix, e.g.
     * "net.pridavo.utility.font.FontChooser.btnOK", so a subclass gets its own prefix.
     */
    public void setComponentNames(){
        btnCancel.setName(this.getClass().getName()+".btnCancel");
        btnOK.setName(this.getClass().getName()+".btnOK");
        tfUserText.setName(this.getClass().getName()+".tfUserText");
        chkBold.setName(this.getClass().getName()+".chkBold");
        chkItalic.setName(this.getClass().getName()+".chkItalic");
        comboSize.setName(this.getClass().getName()+".comboSize");
        btnColour.setName(this.getClass().getName()+".btnColour");
    }
    public void dlg_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER){
            btnOK.doClick();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
            btnCancel.doClick();
        }
    }
    /**
     * Always true, so the dialog can take key focus and receive the Enter and Escape releases.
     */
    public boolean isFocusable(){
        return true;
    }
    private void setDefaults(){
        tfUserText.setText(userText);
        list.setListData(fontList);
        // Adds the sizes 1 to 49, so the item at index i is size i+1. Example: a 12-point font
        // selects index 11, and a 72-point font is clamped to index 48, size 49.
        for (int  i = 1; i < 50; i++){
            comboSize.addItem(new Integer(i));
        }
        // A font size outside 1 to 49 selects the nearest size the combo box holds.
        comboSize.setSelectedIndex(Math.min(Math.max(f.getSize(), 1), comboSize.getItemCount())-1);
        chkBold.setSelected(f.isBold());
        chkItalic.setSelected(f.isItalic());
        // Case is ignored, so "Monospaced" matches "MonoSpaced". With no match the list stays
        // unselected and rewriteText keeps the font's own name.
        for (int i = 0; i < fontList.length; i++){
            if (f.getName().compareToIgnoreCase(fontList[i]) == 0){
                list.setSelectedIndex(i);
                break;
            }
        }
        tfUserText.setFont(f);
        tfUserText.setForeground(colour);
        // Set last, because adding combo items and selecting list rows fire the listeners. Without
        // the flag, the first addItem would rebuild f as plain size 1 before the next line read
        // f.getSize().
        initIsDone = true;
    }

    void chkBold_actionPerformed(ActionEvent e) {
        rewriteText();
    }

    void chkItalic_actionPerformed(ActionEvent e) {
        rewriteText();
    }
    /**
     * Rebuilds the shared font from the current controls; before initIsDone it does nothing.
     */
    void rewriteText(){
        if (initIsDone){
            // The two check boxes map to the four style values; both ticked give Font.BOLD |
            // Font.ITALIC, which is 3.
            int style = Font.PLAIN;
            if (chkBold.isSelected() && (chkItalic.isSelected()))
                style = Font.BOLD | Font.ITALIC;
            else if (chkBold.isSelected() && (!chkItalic.isSelected()))
                style = Font.BOLD;
            else if ((!chkBold.isSelected()) && (chkItalic.isSelected()))
                style = Font.ITALIC;
            // The size is the combo index plus one. Example: "Serif" selected, Bold ticked and
            // index 13 give Serif bold 14. With no list selection the previous family is kept.
            f = new Font(list.getSelectedValue() != null ? (String)list.getSelectedValue() : f.getName(),
                         style, comboSize.getSelectedIndex()+1);
            tfUserText.setFont(f);
        }
    }
    private void list_valueChanged(ListSelectionEvent e) {
        rewriteText();
    }
    /**
     * A JComboBox fires an action on every selection change, so each new size rebuilds the font.
     */
    private void comboSize_actionPerformed(ActionEvent e) {
        rewriteText();
    }
/** This is the main call: pass a pointer to the enclosing object,
 * and pass along the default values for text string, font and colour.
 * Will throw a FontChooserException when the input is cancelled. */
    public static ArrayList showDialog(Frame frame, Color c, String text, Font font)
                                        throws FontChooserException{
        FontChooser fc = new FontChooser(frame, "Select text and font...", true,
                                         c, text, font);
        // Taken after the constructor, so these are the defaults the dialog actually opened with,
        // including any passed in.
        Color previousColour = colour;
        Font previousFont = f;
        fc.show();
        // The list is built before the cancel check, in the fixed order font, text, colour;
        // callers cast each element.
        ArrayList res = new ArrayList(3);
        res.add(FontChooser.f);
        res.add(tfUserText.getText());
        res.add(colour);
        // A null font means Cancel, Escape or the close box was used. Restoring both fields also
        // undoes a colour picked before cancelling, so the next call starts from the opening
        // values.
        if (FontChooser.f == null){
            colour = previousColour;
            FontChooser.f = previousFont;
            throw new FontChooserException("FontChooser",
                                           FontChooserException.OPERATION_CANCELLED);
        }
        return res;
    }
    private void btnOK_actionPerformed(ActionEvent e) {
        // OK only closes the dialog, because every control change has already updated the shared
        // font and colour.
        this.dispose();
    }

    private void btnCancel_actionPerformed(ActionEvent e) {
        // Clearing the shared font is how showDialog learns the input was cancelled; showDialog
        // then puts the font it opened with back.
        FontChooser.f = null;
        this.dispose();
    }
    void this_windowClosing(WindowEvent e) {
        // Only marks the cancel; DISPOSE_ON_CLOSE then disposes the dialog.
        FontChooser.f = null;
    }

    /**
     * Java's logical font names, which every platform maps to a real font; list rows are matched
     * to these strings by index.
     */
    private final String[] fontList = {"Dialog", "SansSerif", "Serif",
                                       "MonoSpaced", "DialogInput"};
    private String userText = "Write text here";
    /**
     * Shared default font, plain 12-point Dialog, used when showDialog is given no font.
     */
    private static Font f = new Font("Dialog", 0, 12);
    private static Color colour = Color.black;
    /**
     * Per instance, so a new dialog ignores control events until its own setDefaults finishes.
     */
    private boolean initIsDone = false;
    /**
     * Instance field initializers run before the constructor body, so this button already exists
     * when jbInit wires it, though it is declared down here.
     */
    JButton btnColour = new JButton();
    void btnColour_actionPerformed(ActionEvent e) {
        // Opens a modal colour chooser that starts from the current shared colour; a picked colour
        // takes effect at once in the text field.
        Color chosen = JColorChooser.showDialog(this, "Text colour...", colour);
        // a cancelled colour dialog keeps the previous colour
        if (chosen != null){
            colour = chosen;
            tfUserText.setForeground(colour);
        }
    }
}

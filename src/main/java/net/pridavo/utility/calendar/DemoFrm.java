/*
 * Shows a frame with a DatePicker filling its center, and places a text field and a DateEdit
 * inside the picker at fixed XYConstraints positions. A DateChangedListener copies each new date
 * from the picker into the text field, and closing the window ends the process.
 */
package net.pridavo.utility.calendar;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class DemoFrm extends JFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    DatePicker datePicker = new DatePicker();
    JTextField txtDate = new JTextField();
    DateEdit dateEdit = new DateEdit();

    public DemoFrm() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(borderLayout1);
        setSize(new Dimension(400, 300));
        setTitle("Frame Title");
        // txtDateShow casts the event source back to DatePicker, so this listener must only be
        // registered on a DatePicker.
        datePicker.addDateChangedListener(new DateChangedListener() {
            public void dateChanged(DateEvent e) {
                txtDateShow(e);
            }
        });
        getContentPane().add(datePicker, BorderLayout.CENTER);
        datePicker.add(txtDate, new XYConstraints(2, 192, 250, 25));
        datePicker.add(dateEdit, new XYConstraints(8, 238, 204, 23));
        datePicker.setYearVisible(false);
        dateEdit.setFormat(DateEdit.FORMAT_SHORT);
        setComponentNames();
    }

    public static void main(String[] args) {
        DemoFrm frame = new DemoFrm();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * setComponentNames
     */
    public void setComponentNames() {
        // The field name is built from the class name, so it is the same for every instance.
        txtDate.setName(getClass().getName() + ".txtDate");
    }

    /**
     * txtDateShow
     *
     * @param e DateEvent
     */
    protected void txtDateShow(DateEvent e) {
        DatePicker dp = (DatePicker) e.getSource();
        txtDate.setText(dp.getDate().toLocaleString());
    }

    /**
     * processWindowEvent
     *
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Ends the whole JVM after the superclass has handled the closing event.
            System.exit(0);
        }
    }

    void jComboBox1_actionPerformed(ActionEvent e) {

    }
}

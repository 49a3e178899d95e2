/*
 * Modal busy indicator: an indeterminate progress bar in a small dialog that the window's close
 * button cannot dismiss until taskComplete has run.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DlgBussy extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private JPanel jContentPane = null;
	private boolean blComplete = false;
	private String title;
	
	private JProgressBar	pb = new JProgressBar();

	public DlgBussy(Frame owner, String title) {
		super(owner, true);
		this.title = title;
		initialize();
	}

	private void initialize() {
		setSize(400, 60);
		setContentPane(getJContentPane());
		setTitle(title);
		setLocationRelativeTo(this);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(new JPanel(), BorderLayout.CENTER);
			jContentPane.setOpaque(true);
			// The bar is added with no constraint, so BorderLayout places it in CENTER, the slot
			// the blank JPanel was just given.
			jContentPane.add(pb);
			pb.setSize(380,20);
			pb.setIndeterminate(true);
			pb.setMinimum(1);
			pb.setMaximum(100);
			pb.setValue(0);
			pb.setVisible(true);
			
			pb.repaint();
		}
		return jContentPane;
	}
	
	public void bussy(String bussy) {
		setTitle(bussy);
		
		// On a modal dialog this call blocks the caller until the dialog is hidden, so
		// taskComplete must come from another thread or from an event handled while the dialog is
		// open.
		setVisible(true);
		
	}
	
	public void taskComplete() {
		blComplete = true;
		setVisible(false);
		dispose();
	}
	
	protected void processWindowEvent(WindowEvent e)	 {

		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			if(blComplete) {
				super.processWindowEvent(e);
			}
		}
		else {
			super.processWindowEvent(e);
		}
	}
	
}

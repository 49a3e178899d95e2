package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Start-up card: the splash image over a 0-100 progress bar that the loader thread in FrmMain
 * moves while the controller tables are fetched.
 */
public class PnlSplash extends PnlColoured
{
	private static final long serialVersionUID = 1L;

	public JProgressBar progressBar = new JProgressBar(0, 100);
	private JLabel lblSplash = new JLabel();

	public PnlSplash()
	{
		super();
		this.setLayout(new BorderLayout());
		lblSplash.setHorizontalAlignment(JLabel.CENTER);
		lblSplash.setName(this.getClass().getName() + ".lblSplash");
		progressBar.setStringPainted(true);
		progressBar.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		progressBar.setName(this.getClass().getName() + ".progressBar");
		this.add(lblSplash, BorderLayout.CENTER);
		this.add(progressBar, BorderLayout.SOUTH);
		this.setIcon(AppletStart.TYPE.equalsIgnoreCase("1") ? Icons.icoSplashA : Icons.icoSplash);
		this.setOpaque(true);
	}

	public void setIcon(ImageIcon icon)
	{
		lblSplash.setIcon(icon);
	}
}

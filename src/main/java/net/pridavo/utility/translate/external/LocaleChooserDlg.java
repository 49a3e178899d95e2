/*
 * A dialog that builds a Locale from three combo boxes. Language and country list {code, text}
 * String arrays from ISOLanguages and ISOCountries, with only the text shown through PairRenderer.
 * The variant is a free, editable text box. setSelectedLocale preloads the boxes, showDialog
 * blocks until OK or Cancel hides the dialog, and getLocale reads the boxes back. Because the
 * buttons only hide the dialog, the same instance can be shown again with its last choices intact.
 */
package net.pridavo.utility.translate.external;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import net.pridavo.utility.translate.ISOCountries;
import net.pridavo.utility.translate.ISOLanguages;

/**
 * Modal chooser of the target locale of the translation files (language, country, variant). It
 * only reports the choice; the application locale is left alone.
 */
public class LocaleChooserDlg extends JDialog
{
	public static int		IDOK		= 1;
	public static int		IDCANCEL	= 2;

	private boolean			bOkPressed	= false;

	JPanel					panel1		= new JPanel();
	JLabel					jLabel1		= new JLabel();
	JLabel					jLabel2		= new JLabel();
	JLabel					jLabel3		= new JLabel();
	/**
	 * Each item is a String[] whose element 0 is the code and element 1 the display text.
	 * getLocale and PairRenderer rely on that shape.
	 */
	JComboBox				cmbLanguage	= new JComboBox(ISOLanguages.list);
	JComboBox				cmbCountry	= new JComboBox(ISOCountries.list);
	/**
	 * Starts with no items. Being editable, it returns whatever text the user typed.
	 */
	JComboBox				cmbVariant	= new JComboBox();
	JButton					btnOk		= new JButton();
	JButton					btnCancel	= new JButton();
	GridBagLayout			gridBagLayout1 = new GridBagLayout();

	public LocaleChooserDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		panel1.setLayout(gridBagLayout1);
		jLabel1.setText("Language:");
		jLabel2.setText("Country:");
		jLabel3.setText("Variant:");
		// One renderer instance serves both boxes, since it holds no state of its own.
		PairRenderer renderer = new PairRenderer();
		cmbLanguage.setRenderer(renderer);
		cmbCountry.setRenderer(renderer);
		// Without this the empty variant box could never hold a value, and getLocale would always
		// get an empty variant.
		cmbVariant.setEditable(true);
		btnOk.setText("OK");
		btnOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOk_actionPerformed(e);
			}
		});
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
		panel1.add(cmbLanguage, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 7, 0, 15), 0, 0));
		panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 15, 0, 0), 0, 0));
		panel1.add(cmbCountry, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 7, 0, 15), 0, 0));
		panel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 15, 0, 0), 0, 0));
		panel1.add(cmbVariant, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 7, 0, 15), 0, 0));
		panel1.add(btnOk, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 15, 5), 20, 0));
		panel1.add(btnCancel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 5, 15, 15), 0, 0));
		setComponentNames();
	}

	public void setComponentNames()
	{
		cmbLanguage.setName(getClass().getName() + ".cmbLanguage");
		cmbCountry.setName(getClass().getName() + ".cmbCountry");
		cmbVariant.setName(getClass().getName() + ".cmbVariant");
		btnOk.setName(getClass().getName() + ".btnOk");
		btnCancel.setName(getClass().getName() + ".btnCancel");
	}

	/**
	 * Preselects the boxes; a code that is not in the lists selects the blank entry.
	 */
	public void setSelectedLocale(Locale loc)
	{
		String[] lang = ISOLanguages.getPair(loc.getLanguage());
		String[] country = ISOCountries.getPair(loc.getCountry());
		cmbLanguage.setSelectedItem(lang == null ? ISOLanguages.list[0] : lang);
		cmbCountry.setSelectedItem(country == null ? ISOCountries.list[0] : country);
		// The box is editable, so any variant text is shown, even one that is not in its list.
		cmbVariant.setSelectedItem(loc.getVariant());
	}

	/**
	 * The blank entries give empty codes, e.g. German with no country gives Locale("de", "").
	 */
	public Locale getLocale()
	{
		// Element 0 of the selected pair is the code. Trimming turns a blank code into "", which
		// Locale takes as "no language" or "no country".
		String lang = ((String[]) cmbLanguage.getSelectedItem())[0].trim();
		String country = ((String[]) cmbCountry.getSelectedItem())[0].trim();
		Object var = cmbVariant.getSelectedItem();
		// A variant box with nothing typed or selected can return null, which is mapped to "" so
		// the Locale constructor gets a string.
		return new Locale(lang, country, var == null ? "" : var.toString().trim());
	}

	public int showDialog()
	{
		// Cleared first, so an OK from an earlier showing of this same dialog cannot make a later
		// Cancel or window close report IDOK.
		bOkPressed = false;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return bOkPressed ? IDOK : IDCANCEL;
	}

	void btnOk_actionPerformed(ActionEvent e)
	{
		bOkPressed = true;
		// Hides the dialog rather than disposing it, which keeps the selections for getLocale and
		// lets showDialog be called again.
		setVisible(false);
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		// Also only hides the dialog, so the boxes keep what the user set even though the result
		// is IDCANCEL.
		bOkPressed = false;
		setVisible(false);
	}

	/**
	 * Shows the display text, element 1, of the {code, text} pairs.
	 */
	class PairRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			// Replaces the pair with its display text before the default renderer draws it.
			// Otherwise the cell would show the array's toString instead of a name.
			return super.getListCellRendererComponent(list, ((String[]) value)[1], index,
					isSelected, cellHasFocus);
		}
	}
}

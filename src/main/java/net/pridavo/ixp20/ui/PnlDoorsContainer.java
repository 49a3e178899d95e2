/*
 * Door setup screen: a list on the left picks the door, and myInit pushes that door into both the
 * list and the detail tab. Save commits the entry reader, exit reader and door tabs in that order,
 * then reloads the door. Delete clears the selected door after a confirmation, except for the
 * all-doors template. The list listener and myInit call each other, so the blListMuted flag stops
 * the selection change made by myInit from starting another myInit.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.util.translations.Translations;

/**
 * Door configuration: the door list (doors 1-8, then "all doors" = 9, the template) beside the
 * tabs for the door itself and its entry and exit readers.
 */
public class PnlDoorsContainer extends PnlColoured
{
	private static final long serialVersionUID = 1L;

	/**
	 * The two reader tabs are built once and kept for the life of the container. They differ only
	 * in their constructor argument: 0 for the entry tab, 1 for the exit tab.
	 */
	PnlDoorEntryExit pnlEntry = new PnlDoorEntryExit(0);
	PnlDoorEntryExit pnlExit = new PnlDoorEntryExit(1);
	JTabbedPane tabbedPane = new JTabbedPane();
	private PnlDoorDetail pnlDetail = null;
	private JList list = new JList();
	/**
	 * The door now shown, counted from 1; save and delete act on this door.
	 */
	private int door = 1;
	/**
	 * This is true only while myInit sets the list selection itself.
	 */
	private boolean blListMuted = false;

	public PnlDoorsContainer()
	{
		super();
		initialize();
	}

	/** Shows door 1-8, or 9 for all doors. */
	public void myInit(int door)
	{
		this.door = door;
		blListMuted = true;
		// Door N sits at list index N-1, so door 9 selects the all-doors entry that follows the
		// eight doors.
		list.setSelectedIndex(door - 1);
		blListMuted = false;
		// Of the three tabs, only the detail tab is told the door here.
		pnlDetail.myInit(door);
	}

	private void initialize()
	{
		this.setLayout(new BorderLayout());
		pnlDetail = new PnlDoorDetail(this);
		tabbedPane.addTab(Translations.DOOR_CONFIG, pnlDetail);
		tabbedPane.addTab(Translations.ENTRY_READER, null, pnlEntry, Translations.SELECT_READER_IN_DOOR_SETUP);
		tabbedPane.addTab(Translations.EXIT_READER, null, pnlExit, Translations.SELECT_READER_IN_DOOR_SETUP);
		tabbedPane.setName(this.getClass().getName() + ".tabbedPane");

		Vector<String> doors = new Vector<String>();
		for (int i = 1; i <= Reader_85.MAX_DOORS; i++)
			doors.add(Translations.DOOR + " " + i);
		doors.add(Translations.ALL + " " + Translations.DOORS);
		list.setListData(doors);
		list.setName(this.getClass().getName() + ".list");
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// This skips three kinds of event: those raised by myInit, the interim events of a
				// drag, and a cleared selection (index -1). List index i shows door i+1.
				if (!blListMuted && !e.getValueIsAdjusting() && list.getSelectedIndex() != -1)
					myInit(list.getSelectedIndex() + 1);
			}
		});
		JScrollPane scrollPane = new JScrollPane(list);
		// A height of 0 is fine, because the WEST region stretches the list to the panel's height;
		// only the 100-pixel width counts.
		scrollPane.setPreferredSize(new Dimension(100, 0));

		JButton btnSave = new JButton(new AbstractAction(Translations.SAVE, Icons.icoTick) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		btnSave.setName(this.getClass().getName() + ".btnSave");
		JButton btnDelete = new JButton(new AbstractAction(Translations.DELETE, Icons.icoDeleteSmall) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		btnDelete.setToolTipText(Translations.DELETE_SELECTED_DOOR);
		btnDelete.setName(this.getClass().getName() + ".btnDelete");
		JPanel pnlButtons = new PnlColoured();
		pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnDelete);
		pnlButtons.add(btnSave);

		this.add(scrollPane, BorderLayout.WEST);
		this.add(tabbedPane, BorderLayout.CENTER);
		this.add(pnlButtons, BorderLayout.SOUTH);
	}

	/** The reader tabs only change their Reader objects, so they go before the door uploads them. */
	protected void save()
	{
		// The && stops at the first tab whose save returns false. The later tabs are then not
		// saved, and no message or reload follows.
		if (pnlEntry.save() && pnlExit.save() && pnlDetail.save())
		{
			JOptionPane.showMessageDialog(this, Translations.SAVED, Translations.DOOR_CONFIG, JOptionPane.INFORMATION_MESSAGE);
			myInit(door);
		}
	}

	protected void delete()
	{
		if (door == Reader_85.INDEX_DOOR_TEMPLATE)
		{
			JOptionPane.showMessageDialog(this, Translations.ALL_DOOR_CANNOT_BE_DELETED, Translations.INVALID_SELECTION, JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, Translations.CONFRIM_DELETE_SELECTED_DOOR, Translations.DELETE_SELECTED_DOOR, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// The detail tab does the deletion, and then Reader_85.getAllReaders(true) is called. Any
		// failure in that call is shown, but it does not stop the reload that follows.
		pnlDetail.delete();
		try
		{
			Reader_85.getAllReaders(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, String.valueOf(e.getMessage()), Translations.DOOR_CONFIG, JOptionPane.ERROR_MESSAGE);
		}
		myInit(door);
	}
}

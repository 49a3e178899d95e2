/*
 * Builds a two-list chooser in which items start in the left list and four arrow buttons move them
 * to the right list and back. Each item is wrapped in a SelectionObject, and its selected flag
 * alone decides which side it shows on. A move flips that flag on the chosen items, then loadItems
 * gathers both lists and runs them back through setModel, which splits them and optionally sorts
 * them. getSelectedItems and getNonSelectedItems unwrap the current contents. Selection changes in
 * the right list are passed on to listeners registered through addListSelectionListener.
 */
package net.pridavo.utility.wizard.selectpanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.pridavo.utility.wizard.resources.International;

public class SelectionPanel extends javax.swing.JPanel implements
		ActionListener,ListSelectionListener  {

	private static final long serialVersionUID = 1L;

	private JPanel pnlLeft = null;

	private JPanel PnlCenter = null;

	private JPanel pnlRight = null;

	private JButton btnRightAll = null;

	private JButton btnRight = null;

	private JButton btnLeft = null;

	private JButton btnLeftAll = null;

	private JLabel lblLeftTitle = null;

	private JLabel lblRighTitle = null;

	private javax.swing.JScrollPane jPanel = null;

	private javax.swing.JScrollPane jPanel1 = null;

	private JList lbLeft = null;

	private JList lbRight = null;

	/**
	 * When true, setModel sorts each side with Collections.sort, so the wrapped items must be
	 * mutually comparable.
	 */
	private boolean sort = true;
	
	/**
	 * Listeners that receive the right list's selection events; being a HashSet, a listener added
	 * twice is still notified once per event.
	 */
	private HashSet<ListSelectionListener> selectlistener = new HashSet<ListSelectionListener>();
	
	public SelectionPanel() {
		initialize();

	}
	
	public synchronized void addListSelectionListener(ListSelectionListener listener) {
		this.selectlistener.add(listener);
	}
	
	public synchronized void removeListSelectionListener(ListSelectionListener selectlistener) {
		this.selectlistener.remove(selectlistener);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		// The two list panels sit in columns 0 and 2 with weightx 1.0, so they share extra width
		// equally, while the button column 1 has no weightx and keeps its preferred width.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
		gridBagConstraints3.gridy = 1;

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new Insets(5, 0, 5, 0);
		gridBagConstraints2.gridy = 1;

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		gridBagConstraints1.gridy = 1;
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		this.add(getPnlLeft(), gridBagConstraints1);
		this.add(getPnlCenter(), gridBagConstraints2);
		this.add(getPnlRight(), gridBagConstraints3);

		// Starting with an empty model gives both JLists empty data, so the get*Items methods work
		// before the caller supplies any items.
		Vector v = new Vector<Object>();

		setModel(v);

		// Must run after the center panel is built, since it dereferences the button fields
		// directly and would throw NullPointerException while they are still null.
		setComponentNames();
	}

	/**
	 * Names are prefixed with the runtime class name, so a subclass gets its own prefix rather
	 * than SelectionPanel's.
	 */
	public void setComponentNames() {

		this.btnRightAll.setName(this.getClass().getName() + ".btnRightAll");
		this.btnRight.setName(this.getClass().getName() + ".btnRight");
		this.btnLeft.setName(this.getClass().getName() + ".btnLeft");
		this.btnLeftAll.setName(this.getClass().getName() + ".btnLeftAll");
	}

	/**
	 * This method initializes pnlLeft
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlLeft() {
		// Builds the left panel only once; later calls return the same instance, so calling the
		// getter again never adds duplicate children.
		if (pnlLeft == null) {
			lblLeftTitle = new JLabel();
			lblLeftTitle.setText(International.getString("SP_Choice"));
			lblLeftTitle.setHorizontalAlignment(SwingConstants.CENTER);
			pnlLeft = new JPanel();
			pnlLeft.setLayout(new BorderLayout());
			pnlLeft.setBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
			// The 20-pixel heights are nominal; the vertical size comes from weighty in the outer
			// grid.
			pnlLeft.setMinimumSize(new java.awt.Dimension(100, 20));
			pnlLeft.setPreferredSize(new java.awt.Dimension(300, 20));
			pnlLeft.add(lblLeftTitle, java.awt.BorderLayout.NORTH);
			pnlLeft.add(getJPanel(), java.awt.BorderLayout.CENTER);
		}
		return pnlLeft;
	}

	/**
	 * This method initializes pnlCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCenter() {
		if (PnlCenter == null) {
			// Constraints 7 leaves gridx and gridy at RELATIVE, so the first button added lands in
			// cell (0,0) above rows 1 to 3; top to bottom the buttons are move-all-right,
			// move-right, move-left, move-all-left.
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new Insets(0, 5, 5, 5);
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints6.gridy = 3;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(0, 5, 5, 5);
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			// The 10-pixel bottom inset separates the two rightward buttons from the two leftward
			// ones.
			gridBagConstraints4.insets = new Insets(0, 5, 10, 5);
			gridBagConstraints4.gridy = 1;
			PnlCenter = new JPanel();
			PnlCenter.setLayout(new GridBagLayout());
			PnlCenter.setPreferredSize(new java.awt.Dimension(70, 115));
			PnlCenter.setMinimumSize(new java.awt.Dimension(70, 115));
			PnlCenter.add(getBtnRightAll(), gridBagConstraints7);
			PnlCenter.add(getBtnRight(), gridBagConstraints4);
			PnlCenter.add(getBtnLeft(), gridBagConstraints5);
			PnlCenter.add(getBtnLeftAll(), gridBagConstraints6);
		}
		return PnlCenter;
	}

	/**
	 * This method initializes pnlRight
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlRight() {
		if (pnlRight == null) {
			lblRighTitle = new JLabel();
			lblRighTitle.setText(International.getString("SP_Selection"));
			lblRighTitle.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRight = new JPanel();
			pnlRight.setLayout(new BorderLayout());
			pnlRight.setBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
			pnlRight.setMinimumSize(new java.awt.Dimension(100, 20));
			pnlRight.setPreferredSize(new java.awt.Dimension(300, 20));
			pnlRight.add(lblRighTitle, java.awt.BorderLayout.NORTH);
			pnlRight.add(getJPanel1(), java.awt.BorderLayout.CENTER);
		}
		return pnlRight;
	}

	/**
	 * This method initializes btnRightAll
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRightAll() {
		if (btnRightAll == null) {
			btnRightAll = new JButton();
			btnRightAll.setMaximumSize(new java.awt.Dimension(24, 24));
			btnRightAll.setMinimumSize(new java.awt.Dimension(24, 24));
			btnRightAll.setPreferredSize(new java.awt.Dimension(24, 24));
			btnRightAll.setBorder(BorderFactory.createEmptyBorder());
			// ImageIcon(String) treats this as a file path resolved against the process's working
			// directory, not as a classpath resource.
			btnRightAll.setIcon(new javax.swing.ImageIcon(
					"./net/pridavo/icons/wizard/double-right_small.png"));
			btnRightAll.setToolTipText(International
					.getString("SP_Btn_MoveAllRight"));
			// All four buttons share this panel as listener; actionPerformed tells them apart by
			// event source.
			btnRightAll.addActionListener(this);
		}
		return btnRightAll;
	}

	/**
	 * This method initializes btnRight
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRight() {
		if (btnRight == null) {
			btnRight = new JButton();
			btnRight.setMaximumSize(new java.awt.Dimension(24, 24));
			btnRight.setMinimumSize(new java.awt.Dimension(24, 24));
			btnRight.setPreferredSize(new java.awt.Dimension(24, 24));
			btnRight.setBorder(BorderFactory.createEmptyBorder());
			btnRight.setIcon(new javax.swing.ImageIcon(
					"./net/pridavo/icons/wizard/right_small.png"));
			btnRight.setToolTipText(International.getString("SP_Btn_MoveRight"));

			btnRight.addActionListener(this);
		}
		return btnRight;
	}

	/**
	 * This method initializes btnLeft
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnLeft() {
		if (btnLeft == null) {
			btnLeft = new JButton();
			btnLeft.setMaximumSize(new java.awt.Dimension(24, 24));
			btnLeft.setMinimumSize(new java.awt.Dimension(24, 24));
			btnLeft.setPreferredSize(new java.awt.Dimension(24, 24));
			btnLeft.setBorder(BorderFactory.createEmptyBorder());
			btnLeft.setIcon(new javax.swing.ImageIcon(
					"./net/pridavo/icons/wizard/left_small.png"));

			btnLeft.setToolTipText(International.getString("SP_Btn_MoveLeft"));
			btnLeft.addActionListener(this);
		}
		return btnLeft;
	}

	/**
	 * This method initializes btnLeftAll
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnLeftAll() {
		if (btnLeftAll == null) {
			btnLeftAll = new JButton();
			btnLeftAll.setMaximumSize(new java.awt.Dimension(24, 24));
			btnLeftAll.setMinimumSize(new java.awt.Dimension(24, 24));
			btnLeftAll.setPreferredSize(new java.awt.Dimension(24, 24));
			btnLeftAll.setBorder(BorderFactory.createEmptyBorder());
			btnLeftAll.setIcon(new javax.swing.ImageIcon(
					"./net/pridavo/icons/wizard/double-left_small.png"));
			btnLeftAll.setToolTipText(International
					.getString("SP_Btn_MoveAllLeft"));
			btnLeftAll.addActionListener(this);
		}
		return btnLeftAll;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJPanel() {
		if (jPanel == null) {
			jPanel = new javax.swing.JScrollPane();
			jPanel.setViewportView(this.getNonSelectedJlist());
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new javax.swing.JScrollPane();
			jPanel1.setViewportView(this.getSelectedJlist());
		}
		return jPanel1;
	}

	/**
	 * This method initializes lbLeft
	 * 
	 * @return javax.swing.JList
	 */
	public JList getNonSelectedJlist() {
		if (lbLeft == null) {
			lbLeft = new JList();
			lbLeft.setOpaque(true);
			lbLeft.setBorder(BorderFactory
					.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
		}
		return lbLeft;
	}

	/**
	 * This method initializes lbRight
	 * 
	 * @return javax.swing.JList
	 */
	public JList getSelectedJlist() {
		if (lbRight == null) {
			lbRight = new JList();
			lbRight.setOpaque(true);
			lbRight.setBorder(BorderFactory
					.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
			// Only the right list is watched, so registered listeners hear about selection changes
			// among the chosen items but never in the left list.
			lbRight.addListSelectionListener(this);
		}
		return lbRight;
	}

	
	
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// JPanel.setEnabled does not cascade to children, so the recursive helper also enables or
		// disables the lists, buttons and labels.
		this.setEnable(this, enable);
	}

	private void setEnable(JComponent comp, boolean enable) {
		// Depth-first: each child's descendants are updated before the child itself, which reaches
		// scroll panes, viewports and the lists inside them.
		for (int i = 0; i < comp.getComponentCount(); i++) {
			if (comp.getComponent(i) instanceof JComponent)
				this.setEnable((JComponent) comp.getComponent(i), enable);
			comp.getComponent(i).setEnabled(enable);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Left buttons move items from the selected list to the non-selected one and right buttons
		// do the reverse; any other source is ignored.
		if (e.getSource().equals(this.btnLeft))
			this.moveData(this.getSelectedJlist(), this.getNonSelectedJlist());
		else if (e.getSource().equals(this.btnLeftAll))
			this
					.moveAllData(this.getSelectedJlist(),
							this.getNonSelectedJlist());
		else if (e.getSource().equals(this.btnRight))
			this.moveData(this.getNonSelectedJlist(), this.getSelectedJlist());
		else if (e.getSource().equals(this.btnRightAll))
			this
					.moveAllData(this.getNonSelectedJlist(),
							this.getSelectedJlist());

	}

	/**
	 * Moving is done by flipping flags, not by editing either list: each highlighted item's
	 * selected value is inverted, then loadItems rebuilds both sides. With nothing highlighted no
	 * flag changes, but the lists are still rebuilt.
	 */
	private void moveData(JList from, JList to) {
		if (from.getSelectedIndices().length > 0) {
			for (int i = 0; i < from.getSelectedValues().length; i++) {
				// The cast holds for lists filled by setModel, which puts only SelectionObject
				// instances into either list.
				SelectionObject so = ((SelectionObject) from.getSelectedValues()[i]);

				// Inverting works in both directions: right-list items are selected and become
				// unselected, and left-list items the reverse.
				if (so.selected)
					so.selected = false;
				else
					so.selected = true;

			}

		}
		this.loadItems();

	}

	/**
	 * Flips every item in the source list regardless of highlighting; for example, three items on
	 * the left all become selected and the left list ends up empty.
	 */
	private void moveAllData(JList from, JList to) {
		for (int i = 0; i < from.getModel().getSize(); i++) {
			SelectionObject so = ((SelectionObject) from.getModel()
					.getElementAt(i));
			if (so.selected)
				so.selected = false;
			else
				so.selected = true;
		}
		this.loadItems();

	}

	/**
	 * With no indices, every plain value starts on the left, while values already wrapped keep
	 * their own flag.
	 */
	public void setModel(Vector allItems) {
		this.setModel(allItems, new int[0]);
	}

	/**
	 * Each plain value is wrapped with its position in allItems and a flag set when that position
	 * appears in selectedIndices; elements that are already SelectionObjects are reused as they
	 * are and ignore selectedIndices. For example, values a, b, c with selectedIndices {2} give
	 * left [a, b] and right [c]. Indices outside the vector are never matched.
	 */
	public void setModel(Vector allItems, int selectedIndices[]) {

		Vector leftList = new Vector();
		Vector rightList = new Vector();

		SelectionObject item;

		for (int i = 0; i < allItems.size(); i++) {
			item = null;

			if (!(allItems.get(i) instanceof SelectionObject)) {
				boolean selected = false;

				// Linear search per item, so the cost is items times indices; duplicate indices
				// change nothing.
				for (int j = 0; j < selectedIndices.length; j++) {
					if (selectedIndices[j] == i) {
						selected = true;
						break;
					}
				}

				item = new SelectionObject(i, allItems.get(i), selected);

			} else
				item = (SelectionObject) allItems.get(i);

			if (item.selected)
				rightList.add(item);
			else
				leftList.add(item);
		}

		if (sort) {
			// set items automaticly sorted
			Collections.sort(leftList.subList(0, leftList.size()));
			Collections.sort(rightList.subList(0, rightList.size()));
		}

		// setListData replaces each list's model, which also clears any highlight in that list.
		this.getNonSelectedJlist().setListData(leftList);

		this.getSelectedJlist().setListData(rightList);

	}

	/**
	 * Gathers the SelectionObjects from both lists, left first and then right, and feeds them back
	 * through setModel; because all are already wrapped, their flags alone decide where each ends
	 * up, and their original index values are kept.
	 */
	private void loadItems() {
		Vector tmp = new Vector();
		for (int i = 0; i < this.getNonSelectedJlist().getModel().getSize(); i++) {
			tmp.add(this.getNonSelectedJlist().getModel().getElementAt(i));
		}

		for (int i = 0; i < this.getSelectedJlist().getModel().getSize(); i++) {
			tmp.add(this.getSelectedJlist().getModel().getElementAt(i));
		}

		this.setModel(tmp);

	}

	/**
	 * Returns the unwrapped values in the right list's display order, which is sorted when
	 * auto-sort is on; a new Vector is built on each call, so changing it leaves the lists
	 * untouched.
	 */
	public Vector getSelectedItems() {
		Vector v = new Vector();
		for (int i = 0; i < this.getSelectedJlist().getModel().getSize(); i++) {
			v.add(((SelectionObject) this.getSelectedJlist().getModel()
					.getElementAt(i)).val);
		}

		return v;
	}

	/**
	 * The left-list counterpart of getSelectedItems, built the same way.
	 */
	public Vector getNonSelectedItems() {
		Vector v = new Vector();
		for (int i = 0; i < this.getNonSelectedJlist().getModel().getSize(); i++) {
			v.add(((SelectionObject) this.getNonSelectedJlist().getModel()
					.getElementAt(i)).val);
		}

		return v;
	}

	public boolean isAutoSort() {
		return sort;
	}

	/**
	 * Only stores the flag; the lists are re-sorted on the next setModel call or button move.
	 */
	public void setAutoSort(boolean sort) {
		this.sort = sort;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged( ListSelectionEvent e ){
		
		// The event is forwarded unchanged, so its source is the right JList, not this panel.
		this.notifySelectListeners( e );

	}

	/**
	 * Synchronized with add and remove, and iterates over a copy of the set. A listener
	 * that registers or removes a listener from inside valueChanged on another thread will wait
	 * until this loop finishes.
	 */
	private synchronized void notifySelectListeners( ListSelectionEvent e ){
				Iterator i = new HashSet<ListSelectionListener>( this.selectlistener ).iterator();
				
				while( i.hasNext() ){
					ListSelectionListener listener = ( ListSelectionListener )i.next();
					listener.valueChanged( e );
				}
	}
}

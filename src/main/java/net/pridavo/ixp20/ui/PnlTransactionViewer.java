/*
 * Shows a live log of controller transactions, newest first, in a five-column table. The
 * constructor builds the layout and then registers the panel with the TransactionManager. Each
 * transactionReceived call queues an UpdateTable on the Swing event thread, which formats the time
 * in GMT, resolves the source reader and the tag holder name, and inserts one row at the top.
 * Transactions of type 3 add no row.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import net.pridavo.ixp20.listeners.TransactionListener;
import net.pridavo.ixp20.listeners.TransactionManager;
import net.pridavo.ixp20.types.EventCodes;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.types.Transaction_98;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.table.CustomTableModel;

public class PnlTransactionViewer extends PnlColoured implements TransactionListener{

	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JScrollPane scrollPane = null;
	private CustomTableModel myModel = new CustomTableModel(new String[] {Translations.DATE, Translations.TIME, Translations.NAME, Translations.EVENT, Translations.SOURCE});
	private JTable table = new JTable(myModel);
	private TableColumn dateColumn = table.getColumn(Translations.DATE);
	private TableColumn timeColumn = table.getColumn(Translations.TIME);
	private TableColumn nameColumn = table.getColumn(Translations.NAME);
	private TableColumn eventColumn = table.getColumn(Translations.EVENT);
	private TableColumn doorColumn = table.getColumn(Translations.SOURCE);
	private JPanel pnlHeader = null;

	/**
	 * Both formatters get a GMT calendar in initialize, so a timestamp of 0 shows as 1970-01-01
	 * and 00:00:00 on any machine.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Gates the console dump of each transaction's raw fields in UpdateTable.run; it is false as
	 * initialized.
	 */
	private boolean blDebug = false;
	
	/**
	 * This is the default constructor
	 */
	public PnlTransactionViewer() {
		
		super();
		///////////////////////////////////
		//   INITIALISE COMPONENTS       //
		///////////////////////////////////
		initialize();
		// Registration comes after initialize, so the table and the formatters exist before any
		// transaction can arrive.
		myInit();
	}

	private void myInit(){
		TransactionManager.getManager(). addListener(this);
	}
		/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(300, 200);
        this.setLayout(new BorderLayout());
        this.add(getJPanel(), BorderLayout.CENTER);
        this.add(getPnlHeader(), BorderLayout.NORTH);
        this.setOpaque(true);
        
        // The date and time columns are held at fixed widths, and the name, event and source
        // columns share the remaining width.
        dateColumn.setMaxWidth(75);
        dateColumn.setMinWidth(75);
        timeColumn.setMaxWidth(60);
        timeColumn.setMinWidth(60);
        
		Calendar calTimeZoneNoOffset = Calendar.getInstance();
		calTimeZoneNoOffset.setTimeZone(TimeZone.getTimeZone("GMT"));
		dateFormat.setCalendar(calTimeZoneNoOffset);
		timeFormat.setCalendar(calTimeZoneNoOffset);
	}

		
	private JPanel getJPanel(){
		if(jPanel == null){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			jPanel = new PnlColoured();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getScrollPane(), gridBagConstraints);
			jPanel.setOpaque(false);
		}
		return jPanel;
	}
	
	private JScrollPane getScrollPane(){
		if(scrollPane == null){
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}
	
	private JTable getTable(){
		return table;
	}

	public void transactionReceived(Transaction_98 t) {
		// The update is queued on the event dispatch thread because it changes the table model.
		// invokeLater only calls run on the object and does not start it as a thread.
		SwingUtilities.invokeLater(new UpdateTable(t));
	}
	
	/**
	 * Extends Thread but is used as a Runnable, so run executes on the event dispatch thread.
	 */
	public class UpdateTable extends Thread{
		
		Transaction_98 t;
		public UpdateTable (Transaction_98 transac){
			t = transac;
		}
		public void run(){
			try{
				int event = t.getEvent();		
				int type = t.getType();			
				// Seconds are converted to milliseconds for Date; getDateTime returns a long, so
				// 1700000000 seconds becomes 1700000000000 ms with no int overflow.
				long dateTime = t.getDateTime()*1000;
				Date d = new Date(dateTime);
				String sourceName = Translations.CONTROLLER;
				// The reader list is fetched for every transaction, including the type 3 ones that
				// return just below.
				Vector<Reader_85> door = Reader_85.getAllReaders(false);
				
				if (type == 3) {
					return;
				}
								
				// A zero value keeps the controller as the source. Otherwise the loop stops at the
				// reader whose table index matches; if none matches, the source stays the
				// controller.
				if(t.getLa() != 0){
					for(int i = 0; i < door.size(); i++){
							
						if (door.get(i).getTableIndexNumber() == t.getLa()){
							sourceName = door.get(i).getName();
							break;
						}				
					}
				}

				if(blDebug){
					System.out.println("SEQ NO    - " + t.getSq());
				}
				if(blDebug){
					System.out.println("DATE TIME - " + t.getDateTime());
				}
				if(blDebug){
					System.out.println("EVENT     - " + t.getEvent());
				}
				if(blDebug){
					System.out.println("LA        - " + t.getLa());
				}
				if(blDebug){
					System.out.println("LA HEX    - " + Integer.toHexString(t.getLa()));
				}
				if(blDebug){
					System.out.println("TYPE      - " + t.getType());
				}
				
				// Inserts at row 0 so the newest transaction is on top; each cell is addressed by
				// its column's model index.
				myModel.addRowTop();
				myModel.setValueAt(dateFormat.format(d), 0, dateColumn.getModelIndex());
				myModel.setValueAt(timeFormat.format(d), 0, timeColumn.getModelIndex());
				myModel.setValueAt(EventCodes.getEventName(event), 0, eventColumn.getModelIndex());
				myModel.setValueAt(sourceName, 0, doorColumn.getModelIndex());
				
				// Type 1 carries a tag holder number: a known holder shows first and last name,
				// and an unknown one shows the translated unknown text. Type 2 shows N/A, and for
				// any other type the name cell is not set here.
				if (type == 1) {
					TagHolder_87 master = TagHolder_87.getTagholder(t.getTagholderNumber());
					if (master == null){
						myModel.setValueAt(Translations.UNKNOWN, 0, nameColumn.getModelIndex());
					}
					else{
						myModel.setValueAt(master.getFirstName() + " " + master.getLastName(), 0, nameColumn.getModelIndex());
					}
				}
				
				else if (type == 2) {		
					myModel.setValueAt("N/A", 0, nameColumn.getModelIndex());
					
					t.getStatusID();
					t.getStatusInfo();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
	}
	/**
	 * This method initializes pnlHeader	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlHeader() {
		if (pnlHeader == null) {
			pnlHeader = new PnlHeader(Translations.TRANSATCION_VIEWER, "Home");
		}
		return pnlHeader;
	}
}

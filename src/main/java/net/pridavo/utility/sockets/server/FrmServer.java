/*
 * Swing test window that starts two socket servers on ports 26662 and 26672, each on its own
 * thread, and shows the address of each handler of the first server in a one-column table. Send
 * broadcasts a greeting ending in a carriage return through the first server only. Stop shuts both
 * servers down and clears the references so Start can build new ones. Exit ends the JVM, and
 * client add and remove events are only printed.
 */
package net.pridavo.utility.sockets.server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class FrmServer extends JFrame implements SocketInfoListener,
	ServerStatusListener {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton btnSend = new JButton();
    JButton btnExit = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane scrollPane = new JScrollPane();
    private TableModel myModel=new TableModel();
    private JTable table = new JTable(myModel);
    private SocketInfoManager SIM;
    private SocketServer server;
    private SocketServer server2;
    private int port=26662;
    JButton btnStart = new JButton();
    JButton btnStop = new JButton();

    public FrmServer() {
	    try {
		    jbInit();
	    } catch (Exception ex) {
		    ex.printStackTrace();
	    }
    }
    
    void jbInit() throws Exception {
	this.getContentPane().setLayout(borderLayout1);
	jPanel2.setBorder(BorderFactory.createEtchedBorder());
	jPanel2.setPreferredSize(new Dimension(0, 45));
	jPanel1.setBorder(BorderFactory.createEtchedBorder());
	jPanel1.setLayout(borderLayout2);
	btnSend.setText("Send message");
	btnSend.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		btnSend_actionPerformed(e);
	    }
	});
	btnExit.setText("Exit");
	btnExit.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		btnExit_actionPerformed(e);
	    }
	});
	btnStart.setText("Start");
	btnStart.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		btnStart_actionPerformed(e);
	    }
	});
	btnStop.setText("Stop");
	btnStop.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		btnStop_actionPerformed(e);
	    }
	});
	this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
	jPanel2.add(btnStart, null);
	jPanel2.add(btnStop, null);
	jPanel2.add(btnSend, null);
	jPanel2.add(btnExit, null);
	jPanel1.add(scrollPane, BorderLayout.CENTER);
	scrollPane.getViewport().add(table, null);
	this.setSize(300,300);
	this.setLocation(100,100);
	this.setTitle("Test Server");
	this.setComponentNames();
    }
    
    public void setComponentNames() {
	    btnSend.setName(this.getClass().getName()+".btnSend");
	    btnExit.setName(this.getClass().getName()+".btnExit");
	    table.setName(this.getClass().getName()+".table");
	    btnStart.setName(this.getClass().getName()+".btnStart");
	    btnStop.setName(this.getClass().getName()+".btnStop");
    }

    public static void main(String[] args) {
	FrmServer frmServer = new FrmServer();
	frmServer.show();
    }
    
    /**
     * Does nothing before Start or after Stop, because server is null then.
     */
    void btnSend_actionPerformed(ActionEvent e) {
	if(server!=null) {
	    server.sendMessageGlobal("Howdy client dude\r");
	}
    }
    
    void btnExit_actionPerformed(ActionEvent e) {
	System.exit(0);
    }

    /**
     * Backing model for the table, with one row per handler in data; size tracks the row count, so
     * it matches getRowCount after addRow or clearTable.
     */
    static class TableModel extends AbstractTableModel {
	int size=0;
	/**
	 * Starts empty with two columns per row, but addRow and clearTable rebuild it with one column,
	 * matching the single column name.
	 */
	private Object[][] data=new Object[size][2];

	private String[] columnNames={"Host"};

	/**
	 * Grows the array by one row, copies column 0 of each old row and returns the new count. For
	 * example, with size 2 data becomes 3 rows, rows 0 and 1 are copied, and row 2 stays null
	 * until setValueAt fills it. No event is fired here.
	 */
	public int addRow() {
	    // expand data
	    Object[][] temp=data;
	    size++;
	    data=new Object[size][1];
	    for(int i=0;i<size-1;i++) {
		for(int j=0;j<1;j++) {
		    data[i][j]=temp[i][j];
		}
	    }
	    return size;
	}

	private void clearTable() {
	    data=new Object[0][1];
	    // Fires the event with last index equal to the final row that existed, if any.
	    if(size>0) {
		this.fireTableRowsDeleted(0,size-1);
	    }
	    size=0;
	}

	public int getColumnCount() {
	    return columnNames.length;
	}
	public int getRowCount() { return data.length;}
	public String getColumnName(int col) {
	    return columnNames[col];
	}
	public Object getValueAt(int row, int col) {
	    return data[row][col];
	}

	/**
	 * Fires both a cell-update and a row-insert event for the row, since addRow adds rows without
	 * telling the table.
	 */
	public void setValueAt(Object value, int row, int col) {
	    try {
			data[row][col] = value;
			this.fireTableCellUpdated(row, col);
			this.fireTableRowsInserted(row, row);
    
	    } catch(NumberFormatException nfe) {
		    System.err.println("NumberFormatException. Unexepected data");
	    }
	}
    }

    /**
     * Rebuilds the table on every change: it clears all rows, then for handler i adds a row and
     * sets its address at row i, column 0. JTable.setValueAt passes through to the model's
     * setValueAt. Only the first server's handlers are listed, and each must be a
     * TestSocketHandler for the cast to succeed.
     */
    public void handlerListChanged() {
	    myModel.clearTable();
	    if(server!=null) {
		SocketHandler handlers[]=server.getClientList();
		for(int i=0;i<handlers.length;i++) {
		    System.out.println(i);
		    myModel.addRow();
		    table.setValueAt(((TestSocketHandler)handlers[i]).getAddress(),i,0);
		}
	    }
    }

    /**
     * The frame registers with SocketInfoManager after each server starts, and with a separate
     * ServerStatusManager for each server. If the first constructor throws, nothing starts; if the
     * second throws, the first keeps running.
     */
    void btnStart_actionPerformed(ActionEvent e) {
	try {
	    server=new SocketServer(port,"net.pridavo.utility.sockets.server.TestSocketHandler");
	    Thread t1=new Thread(server);
	    t1.setName("Server1");
	    t1.start();
	    SocketInfoManager.getManager().addSocketInfoListener(this);
	    ServerStatusManager.getManager(server).addListener(this);

	    server2=new SocketServer(port+10,"net.pridavo.utility.sockets.server.TestSocketHandler");
	    Thread t2=new Thread(server2);
	    t2.setName("Server2");
	    t2.start();
	    SocketInfoManager.getManager().addSocketInfoListener(this);
	    ServerStatusManager.getManager(server2).addListener(this);
	} catch(Exception err) {
	    err.printStackTrace();
	}
    }

    void btnStop_actionPerformed(ActionEvent e) {
	// Stops only the servers that are running.
	if(server!=null) {
	    server.stopServer();
	    server=null;
	}
	if(server2!=null) {
	    server2.stopServer();
	    server2=null;
	}
    }
    
    public void clientAdded(String ip,long id) {
	System.out.println("add ip: "+ip+"(id: "+id+")");
    }
    
    public void clientRemoved(String ip,long id) {
	System.out.println("removed ip: "+ip+"(id: "+id+")");
    }

}

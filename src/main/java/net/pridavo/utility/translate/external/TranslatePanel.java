/*
 * Shows the keys of one resource in a table so that each source text can get a translation for a
 * chosen locale, and writes the translations back. Resources come from a directory or from a
 * database. From a directory it reads a properties file, or a ResourceBundle class loaded through
 * MyClassLoader. From a database it runs a query on a table:column source through a Borland
 * Database. The two loadNode methods set the shared state: the open node, the directory, the
 * connection and bTranProperty. The locale, save and import actions then read that state. Any
 * table edit enables the save action through mdlListener, and each load or save disables it again.
 */
package net.pridavo.utility.translate.external;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class TranslatePanel extends JPanel implements ContentTreeInterface {
	/**
	 * Kept between table loads and replaced only when checkDBConnection is given a different db
	 * node.
	 */
	Database	database = null;
	private NodeObject dbNode;
	/**
	 * Set to true by the directory loadNode for property, report and installer nodes, and set to
	 * false by the table loadNode once it connects; saveData picks its save path from it.
	 */
	boolean bTranProperty ;
	private NodeObject currentNode;
	/**
	 * Directory of the last loaded source; the translated file name and the import dialog's start
	 * folder are built from it.
	 */
	private String appPath;
	private Locale currentLocale = Locale.getDefault(); 
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
  /**
   * Created by loadSourceResourceFile and rebuilt whenever the directory changes.
   */
  MyClassLoader loader = null;
	/**
	 * Added to both kinds of table model, so an edit in either one enables the save action.
	 */
	TableModelListener mdlListener = new TableModelListener(){
		@Override
		public void tableChanged( TableModelEvent te){
			contentChanged( te);
		}
	};
  public TranslatePanel() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Registers the named actions here, because frmMain looks them up by name right after it builds
   * this panel.
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(300, 250));
    jScrollPane1.setPreferredSize(new Dimension(300, 250));
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTable1, null);
    actions.put("locale",new LocaleAction());
    actions.put("save",new SaveTranAction());
    actions.put("import", new ImportAction());
    setComponentNames();
  }

	public void setComponentNames(){
		jTable1.setName(this.getClass().getName() + ".jTable1");
	}

	/**
	 * Walks up the parent chain to the nearest Frame, and returns null when the panel is not
	 * inside one.
	 */
	private Frame getTopFrame(){
		Container	cn = this;
		do{
			cn = cn.getParent();
		}while( cn != null && !( cn instanceof Frame));
		return (Frame)cn;
	}

	/**
	 * Builds the file name from the source, for example res/Labels_en.properties with locale
	 * de_DE. The extension is cut to give res/Labels_en, the _en is stripped to give res/Labels,
	 * and "_de_DE" is appended, giving appPath/res/Labels_de_DE.properties. A report gets only
	 * "_de". A source with no dot leaves name empty.
	 */
	private String getTranslatedPropertyFile(){
		String src = currentNode.getSource();
		String name = "";
		int pos = src.lastIndexOf( ".");
		if( pos > 0){
			name = src.substring( 0, pos);
			name.replace( '.', '/');
		}
		// Only a trailing _en is stripped, so an English source maps to the base name before the
		// locale suffix is added; any other suffix stays in the name.
		pos = name.lastIndexOf( "_");
		if( pos > 0){
			String lId = name.substring( pos + 1).trim();
			if( lId.equals( "en")){
				name = name.substring( 0, pos);
			}
		}
		String lang = currentLocale.getLanguage().trim();
		String lName = "";
		if( lang.length() > 0){
			lName += ("_" + lang);
		}
// NO COUNTRY IS USED FOR REPORTS AND INSTALLERS
		if( currentNode.getType() != NodeObject.TYPE_REPORT && currentNode.getType() != NodeObject.TYPE_INSTALLER){
			String country = currentLocale.getCountry().trim();
			if( country.length() > 0){
				lName += ("_" + country);
			}
		}
		String fileName = appPath + "/" + name + lName+ ".properties";
		System.out.println( "GetTranslatedPropertyFile - filename : " + fileName );
		return fileName;
	}

	/**
	 * Returns null when the file doesn't exist. Reports are split by hand at the first '=' with
	 * both sides trimmed, so backslashes stay as they are. Other files go through Properties.load,
	 * which handles escapes and reads ISO 8859-1.
	 */
	private Properties getProperty( String fileName)throws IOException{
		Properties p = new Properties();
		if( currentNode.getType() == NodeObject.TYPE_REPORT){
			// The line buffer starts at 400 entries and grows when a longer file is read.
			String prop[] = new String[400];
			String buf;
			int k = 0;
			File file = new File( fileName);
			if( !file.exists()){
				return null;
			}
			BufferedReader bis = new BufferedReader( new FileReader( file));
			try{
			// When ready() is false no lines are read, and an empty Properties comes back.
			if( bis.ready())
			do{
				buf = bis.readLine();
				if( buf != null){
					if( k == prop.length){
						// The buffer doubles when full, for example from 400 to 800 when the 401st
						// line arrives.
						prop = Arrays.copyOf( prop, k * 2);
					}
					prop[k++] = buf;
				}
			}while( buf != null);
			}finally{
			bis.close();
			}
			bis = null;
			// Runs over the k lines read; the null check below skips any empty slot.
			for( int i = 0 ; i < k; i++){
				// SKIP EMPTY LINES
				if( prop[i] != null && prop[i].length() > 0){
// IS COMMENT
					if( prop[i].charAt( 0) == '#' || prop[i].charAt( 0) == '!'){
						continue;
					}
					int eqPos = prop[i].indexOf( '=');
					// Lines with no '=' or with '=' first are dropped, so a key is never empty.
					if( eqPos > 0){
						String	name = prop[i].substring( 0, eqPos).trim();
						String	value = prop[i].substring( eqPos + 1, prop[i].length()).trim();
						p.setProperty( name, value);
					}
				}
			}
			return p;
		}
		else{
			File file = new File( fileName);
			if( !file.exists()){
				return null;
			}
			FileInputStream in = new FileInputStream( file);
			try{
			p.load( in);
			}finally{
			in.close();
			}
			return p;
		}
	}

	/**
	 * Makes one row per source key, using the translation from the locale's file. Keys that
	 * contain any of the listed words, in any case, are left out, such as fileEncoding or
	 * IMAGEPATH2. The rows follow the Hashtable's key order, not the order of the file.
	 */
	private Vector	loadPropertyFile( String fileName){
		Vector v = new Vector();
		try{
			Properties p = getProperty( fileName);
			Properties tranP = getProperty( getTranslatedPropertyFile());
			// With no translated file yet, every translation starts as its source text.
			if( tranP == null){
				tranP = p;
			}
			Enumeration			keys = p.keys();
			while( keys.hasMoreElements()){
				String	key = (String)keys.nextElement();
				if( !shouldIgnoreKey( key, "encoding") && !shouldIgnoreKey( key, "imageName") &&
						!shouldIgnoreKey( key, "imagePath") && !shouldIgnoreKey( key, "resourcePath") && 
						!shouldIgnoreKey( key, "args") && !shouldIgnoreKey( key, "workingDir") && 
						!shouldIgnoreKey( key, "resourceName") && !shouldIgnoreKey( key, "commandLineArgs")){
					String	val = p.getProperty(key);
					// A key missing from the translated file starts out as its source text.
					String	val1 = tranP.getProperty( key, val);
					v.add( new PropertyItem( key, val, val1));
				}
			}
			return v;
		}
		catch( IOException	ie){
			ie.printStackTrace();
		}
		return v;
	}

	/**
	 * The word is wrapped so it matches anywhere in the key and is used as a regex, not as literal
	 * text; the pattern is compiled again on each call.
	 */
	boolean shouldIgnoreKey( String key, String regex){
		boolean matches = false;
		Pattern pattern = Pattern.compile( ".*(" + regex + ").*",  Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher( key);
		if( m.matches()){
			matches = true;
		}
		return matches;
	}
	/**
	 * Turns a slash path into a class name, for example res/Labels into res.Labels, and creates it
	 * with its no-argument constructor. A value from the locale's properties file replaces the
	 * bundle's own text as the translation; when there is no such file, the bundle's own value is
	 * used.
	 */
	private Vector	loadResourceBundleClass( String name){
		Vector v = new Vector();
		String clsName = name.replace( '/', '.');
		ResourceBundle res = null;
		try{
			// Any of the caught failures leaves res null, and an empty list is then returned.
			res = (ResourceBundle)loader.loadClass( clsName).newInstance();
		}catch( IllegalAccessException	ie){
			ie.printStackTrace();
		}catch( InstantiationException	ie){
			ie.printStackTrace();
		}catch( ClassNotFoundException	ce){
			ce.printStackTrace();
		}
		if( res == null){
			return v;
		}
		Enumeration			keys = res.getKeys();
		Properties p = null ;
		 try{
		 	// An IOException leaves p null, so every row keeps the bundle value.
		 	p = getProperty( getTranslatedPropertyFile());
		}catch( IOException	ie){
			ie.printStackTrace();
		}
		while( keys.hasMoreElements()){
			String	key = (String)keys.nextElement();
			String	val = res.getString(key);
			String	val1 = res.getString(key);
			if( p != null){
				String	tmp = p.getProperty( key);
				if( tmp != null)
					val1 = tmp;
			}
			v.add( new PropertyItem( key, val, val1));
		}
		return v;
	}
	/**
	 * Creates the class loader again whenever the directory changes. Returns null when src has no
	 * extension.
	 */
	protected Vector loadSourceResourceFile( String directory, String src){
		Vector v = null;
		if( loader == null || !directory.equals( appPath)){
			loader = new MyClassLoader(this.getClass().getClassLoader(), directory);
		}
		// appPath is updated only after the check above, so that check compares against the
		// previous directory.
		appPath = directory;
		System.out.println( "loadSourceResourceFile: appPath=" + appPath);
		// Labels.class goes to loadResourceBundleClass("Labels"); any other extension is read as a
		// properties file. Because pos must be above 0, a name that starts with a dot counts as
		// having no extension.
		int pos = src.lastIndexOf( ".");
		if( pos > 0){
			String ext = src.substring( pos + 1).toLowerCase();
			if( ext.equals( "class")){
			// resource class
				src = src.substring( 0, pos);
				v = loadResourceBundleClass( src);
			}
			else{
			// property file
				v = loadPropertyFile( directory + "/" + src);
			}
		}
		return v;
	}

	private void contentChanged( TableModelEvent te){
		markAsSaved( false);
	}

	/**
	 * Passing true means saved, which disables the save action; false enables it.
	 */
	private void markAsSaved( boolean b){
		Action action = (Action)actions.get( "save");
		if( action != null){
			action.setEnabled( !b);
		}
	}

	/**
	 * For a table ITEMS with key ID and column NAME_DE this gives "select ID,NAME_DE from ITEMS",
	 * or "select NAME_DE from ITEMS" when there is no key. When the database isn't open it returns
	 * just "select ".
	 */
	private String createSql( String tName, String cName) throws SQLException{
		StringBuffer sql = new StringBuffer( "select ");
		if( database != null && database.getConnection() != null){
			if( database.isOpen()){
				DatabaseMetaData	md = database.getMetaData();
				ResultSet rSet = md.getPrimaryKeys( null, null, tName);
				int count = 0;
				try{
				while( rSet.next()){
					if( count > 0){
						sql.append( ",");
					}
					sql.append( rSet.getString( "COLUMN_NAME"));
					count ++;
				}
				}finally{
				rSet.close();
				}
				if( count > 0){
					sql.append( ",");
				}
				sql.append( cName + " ");
				sql.append( "from " + tName);
			}
		}
		return sql.toString();
	}

	/**
	 * The source has the form TABLE:COLUMN and is split at the first colon. Without a colon, or on
	 * an SQLException, the table keeps the empty model that loadNode set.
	 */
	protected void loadDataFromTable( String src){
		Vector v = null;
		QueryDataSet qds = new QueryDataSet();
		int pos = src.indexOf( ":");
		if( pos >= 0){
			String tblName = src.substring( 0, pos);
			String colName = src.substring( pos + 1);
			try{
				String sql = createSql( tblName, colName);
				qds.setQuery( new QueryDescriptor( database, sql));
			}catch( SQLException se){
				se.printStackTrace();
				return;
			}
			qds.executeQuery();
			DbTableModel dbModel = new DbTableModel();
			jTable1.setModel( dbModel);
			dbModel.setData( qds);
			// Events fired while setData fills the model reach no listener of this panel, because
			// mdlListener is added afterwards.
			dbModel.addTableModelListener( mdlListener);
		}
	}
	/**
	 * Reports are written with saveDataEncoded and other files with saveDataEscaped, matching how
	 * getProperty reads each kind back. On an IOException the save action stays enabled.
	 */
	protected void savePropertyFile(){
		String fileName = getTranslatedPropertyFile();
		PropertyTableModel model = (PropertyTableModel)jTable1.getModel();
		try{
			if( currentNode.getType() == NodeObject.TYPE_REPORT){
				model.saveDataEncoded( fileName);
			}
			else{
				model.saveDataEscaped( fileName);
			}
			markAsSaved( true);
		}
		catch( IOException ie){
			ie.printStackTrace();
		}
	}
	protected void saveTableData(){
		DbTableModel	model = (DbTableModel)jTable1.getModel();
		model.saveData();
	}
	public void saveData(){
		if( bTranProperty){
			savePropertyFile();
		}
		else{
			saveTableData();
			// In the table branch the save action is disabled as soon as model.saveData returns.
			markAsSaved( true);
		}
	}

	@Override
	public void loadNode( String directory, NodeObject obj){
		Vector data = null;
		currentNode = obj;
		PropertyTableModel model = new PropertyTableModel();
		jTable1.setModel( model);
		if( obj.getType() == NodeObject.TYPE_PROPERTY ||
			obj.getType() == NodeObject.TYPE_REPORT ||
			obj.getType() == NodeObject.TYPE_INSTALLER){
			data = loadSourceResourceFile( directory, obj.getSource());
			model.setData( data);
			model.addTableModelListener( mdlListener);
			TableColumn colTranslate = jTable1.getColumn( "Translation");
			colTranslate.setCellEditor( new MyCellEditor());
			bTranProperty = true;
			// Import is offered only while a file-based resource is shown.
			getAction( "import").setEnabled( true);
		}
  	markAsSaved( true);
	}

	@Override
	public void loadNode(  NodeObject db, NodeObject table){
		Vector data = null;
		currentNode = table;
		PropertyTableModel model = new PropertyTableModel();
		jTable1.setModel( model);
		if( table.getType() != NodeObject.TYPE_PROPERTY && table.getType() == NodeObject.TYPE_TABLE ){
				if( checkDBConnection( db)){
					System.out.println( "obj is a table");
					loadDataFromTable( table.getSource());
					bTranProperty = false;
					getAction( "import").setEnabled( false);
				}
		}
		markAsSaved( true);
	}

	/**
	 * Opens the connection only if none is open for this db node, and reuses it afterwards; another
	 * db node gets a connection of its own. Only DataSetException turns into false.
	 */
	public boolean checkDBConnection( NodeObject db){
		// For an oracle driver the URL is the host alone; otherwise it is host + "/" + source, for
		// example jdbc:firebirdsql:localhost/data/app.fdb. The encoding is sent as lc_ctype for
		// Firebird and as charSet for InterClient.
		String	driver = db.getDriver();
		String	host = db.getHost();
		String	path = db.getSource();
		String	encoding = db.getEncoding();
		boolean	connected = true;

		try{
			// The old connection is closed before a new db node takes over.
			if( database == null || db != dbNode){
				if( database != null){
					database.closeConnection();
				}
				database = new Database();
				dbNode = db;
			}
			if( database.getConnection() == null || !database.isOpen()){
					String URL = "";
					if( driver.startsWith( "oracle"))
						URL = host;
					else
						URL = host + "/" + path;
					Properties pty = new Properties();
					if( db.getDriver().equalsIgnoreCase( "org.firebirdsql.jdbc.FBDriver")){
						pty.setProperty( "lc_ctype", encoding);
					}
					else 	if( db.getDriver().equalsIgnoreCase( "interbase.interclient.Driver")){
						pty.setProperty( "charSet", encoding);
					}
					ConnectionDescriptor con = new ConnectionDescriptor( URL, null, null ,true, driver, pty);
					database.setConnection( con);
					database.openConnection();
			}
		}
		catch( DataSetException dse){
			connected = false;
		}
		return connected;
	}

	/**
	 * Returns null for a name that was not registered in jbInit.
	 */
	public Action getAction( String cmd){
		return (Action)actions.get( cmd);
	}

	private Hashtable actions = new Hashtable();

	/**
	 * The modal dialog is made once and reused, and it is preset to the current locale each time.
	 */
	class LocaleAction extends AbstractAction{
		LocaleChooserDlg	dlg = null;
		LocaleAction(){
			super("locale");
		}
		@Override
		public void actionPerformed( ActionEvent ae){
			if( dlg == null){
				dlg = new LocaleChooserDlg( getTopFrame(), "Locale", true);
			}
			dlg.setSelectedLocale( currentLocale);
			if( dlg.showDialog() == LocaleChooserDlg.IDOK){
				currentLocale = dlg.getLocale();

        System.out.println(currentLocale.getDisplayName());
				// The open file node is reloaded, so the table shows the new locale's translations.
				if( currentNode != null && bTranProperty){
					loadNode( appPath, currentNode);
				}
			}
		}
	}

	class SaveTranAction extends AbstractAction{
		SaveTranAction(){
			super("save");
			setEnabled( false);
		}
		@Override
		public void actionPerformed( ActionEvent ae){
			saveData();
		}
	}

	/**
	 * Copies translations in from another properties file, either into all matching rows at once
	 * or row by row. In the row-by-row mode, sP and dlg are shared with the replace, skip and
	 * cancel callbacks.
	 */
	class ImportAction extends AbstractAction implements ReplaceListener{
		short 	sBtn = -1;
		ReplaceIndicateDlg dlg;
		Properties sP;
		ImportAction(){
			super("import");
			setEnabled( false);
		}

		/**
		 * Declares its own local sP, so the field keeps the file used by the row-by-row mode. Each
		 * row whose key is in the file gets that value at column index 1.
		 */
		private void doReplaceAll( String fileName)throws IOException{
			Properties	sP = getProperty( fileName);

		   // get the model from the jtable
		   PropertyTableModel model = (PropertyTableModel)jTable1.getModel();
		   int num = model.getRowCount();
		   for( int i = 0; i < num; i++){
		   	PropertyItem item = (PropertyItem) model.getRow( i);
		   	Object obj = sP.getProperty( item.getId());
		   	if( obj != null){
		   		model.setValueAt( obj, i, 1);
		   	}
		   }
		}

		@Override
		public void replace(){

		   int i = jTable1.getSelectedRow();
		   if( i >= 0){
			   PropertyTableModel model = (PropertyTableModel)jTable1.getModel();
		   	PropertyItem item = (PropertyItem) model.getRow( i);
		  		Object obj = sP.getProperty( item.getId());
		  		model.setValueAt( obj, i, 1);
		  		skip();
		   }
		}

		@Override
		public void skip(){
		   int i = jTable1.getSelectedRow();
		   int num = jTable1.getRowCount();
		   if( (i >= 0) && (i < num-1)){
			   PropertyTableModel model = (PropertyTableModel)jTable1.getModel();
				for( int j = i + 1; j < num; j ++){
				   PropertyItem item = (PropertyItem) model.getRow( j);
				   Object obj = sP.getProperty( item.getId());
				   if( obj != null){
				   	jTable1.setRowSelectionInterval( j,j);
					dlg.setSourceValue( item.getValue());
					dlg.setDestValue( (String)obj);
					 return ;
				   }
				}
		   }
		   else
			dlg.setVisible( false);
		}
		@Override
		public void cancel(){
			dlg.setVisible( false);
		}
		/**
		 * The dialog is modeless, so the table stays usable while it is open. It opens on the
		 * first row with a match; if no row matches, it never appears.
		 */
		private void doReplaceOneByOne( String fileName) throws IOException, InterruptedException{
			dlg = new ReplaceIndicateDlg( getTopFrame(),"Replace", false);
			dlg.addReplaceListener( this);
			sP= getProperty( fileName);

		   // get the model from the jtable
		   PropertyTableModel model = (PropertyTableModel)jTable1.getModel();
		   int num = model.getRowCount();
		   for( int i = 0; i < num; i++){
		   	PropertyItem item = (PropertyItem) model.getRow( i);
		   	Object obj = sP.getProperty( item.getId());
		   	if( obj != null){
				jTable1.setRowSelectionInterval( i,i);
				dlg.setSourceValue( item.getValue());
				dlg.setDestValue( (String)obj);
			 	dlg.setVisible( true);
				break;
		   	}
		   }
		}

		@Override
		public void actionPerformed( ActionEvent ae){
			// The start folder is the source's own folder, for example appPath /apps/x with
			// res/Labels.properties gives /apps/x/res. It is null before any directory node has
			// been loaded.
			ImportTranDlg	dlg = new ImportTranDlg( getTopFrame(), "Import Translation", true);

			String path = null;
			if( appPath != null){
				path = appPath + "/" + currentNode.getSource();
				System.out.println( "actionPerformed: path=" + path);
			  int pos = path.lastIndexOf( '/');
			  if( pos > 0){
			  	path = path.substring( 0, pos);
			  }
			}
			System.out.println( "actionPerformed: Dlg current directory path=" + path);
			dlg.setCurrentDirectory( path);
			if( dlg.showDialog() == ImportTranDlg.IDOK){
				try{
					if( dlg.isReplaceAllMatch()){
						doReplaceAll( dlg.getSourceFile());
					}
					else{
						doReplaceOneByOne( dlg.getSourceFile());
					}
				}catch( IOException ie){
					ie.printStackTrace();
				}catch( InterruptedException ine){
					ine.printStackTrace();
				}
			}
		}
	}
	/**
	 * Shows null as empty text and selects all of it, so typing replaces the whole value.
	 */
	public class MyCellEditor extends DefaultCellEditor {

		public MyCellEditor() {
			super( new JTextField());
		}

	  @Override
	  public Component getTableCellEditorComponent(
		  JTable table, Object value, boolean isSelected, int row, int column) {
		if( value == null){
			value = "";
		}
		((JTextField)getComponent()).setText( value.toString());
		table.repaint();
		((JTextField)getComponent()).selectAll();
		return (JTextField)getComponent();
	  }
	}
}

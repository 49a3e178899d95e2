/*
 * Copies table rows from the source connection to the destination connection held by
 * FrmMain.connector, so setConnection must have run before either module is first requested. Two
 * lazily built singletons share the work: DM1 reads from the source, and DM2, whose connection
 * writeTable uses, inserts. getRowCount stores a count in a static field that readTable then uses
 * for batch size and progress-bar length. readTable dispatches on FrmMain.DB_TYPE: Firebird pages
 * through the table with FIRST/SKIP, and SQL Server streams one result set. Both paths trim
 * trailing whitespace from strings and hand batches to DM2.writeTable.
 */
package net.pridavo.utility.pump;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class DataModule {
	private static DataModule DM1;    
    private static DataModule DM2;    
    private Connection connection;
    /**
     * One statement field is reused by every method, each one overwriting and closing it, so a
     * module runs one query at a time.
     */
    private PreparedStatement temp;
    
    /**
     * Stores itself in DM1 or DM2. The getters build a module only while its slot is null, so each
     * side is created once and keeps the connection it fetched at that moment.
     */
    private DataModule(boolean originalDatabase) throws Exception{        
        if(originalDatabase){
            connection=FrmMain.connector.getOriginalConnection();
            System.out.println("connection "+this.connection);
            DM1=this;
        }
        else{
            this.connection=FrmMain.connector.getNewConnection();
            DM2=this;
        }        
    }
    
    protected static DataModule getDataModuleOriginal() throws Exception{
        if(DM1==null){
            DM1=new DataModule(true);
        }
        return DM1;
    }
    
    protected static DataModule getDataModuleNew() throws Exception{
        if(DM2==null){
            DM2=new DataModule(false);
        }
        return DM2;
    }
    
    /**
     * Returns true as soon as the grouping yields any EMP_EMPLOYEENO that occurs more than once;
     * only the first result row is checked.
     */
    protected boolean isEmployeeDuplicate() throws SQLException{
            temp=connection.prepareStatement("SELECT EMP_EMPLOYEENO, COUNT(*) FROM EMPLOYEE GROUP BY EMP_EMPLOYEENO HAVING COUNT(*) > 1");
            ResultSet rs=temp.executeQuery();
            boolean duplicatesFound=false;
            if(rs.next()){
                duplicatesFound=true;
            }
            rs.close();
            temp.close();
            return duplicatesFound;
    }
    
    protected boolean isMasterDuplicate() throws SQLException{
        temp=connection.prepareStatement("SELECT MST_ID,COUNT(*) FROM MASTER GROUP BY MST_ID HAVING COUNT(*) > 1");
        ResultSet rs=temp.executeQuery();
        boolean duplicatesFound=false;
        if(rs.next()){
            duplicatesFound=true;
        }
        rs.close();
        temp.close();
        return duplicatesFound;
    }
    
    /**
     * Also resets the current progress bar to 1 and stores the count in the static rowCount shared
     * by both modules. It returns -1 only if COUNT(*) yields no row. The table name is
     * concatenated into the SQL, not bound.
     */
    public int getRowCount(String tableName) throws SQLException{        
    	SwingUtilities.invokeLater(new FrmMain.UpdateCurrentProgressBar(1));
    	String sql="SELECT COUNT(*) FROM "+tableName;        
        temp=connection.prepareStatement(sql);
        temp.clearParameters();
        ResultSet rs=temp.executeQuery();
        int result=-1;
        if(rs.next()){
            result=rs.getInt(1);
        }        
        rs.close();
        temp.close();
        rowCount=result;
        return result;    
    }
    
    /**
     * FIRST (1) is Firebird syntax and TOP 1 is SQL Server's. One row is enough because only the
     * result-set metadata is read. JDBC columns are 1-based while the array is 0-based.
     */
    public  Table  getMetadata(String table) throws SQLException{
    	String query="SELECT FIRST (1) * FROM "+table;
    	if(FrmMain.DB_TYPE==2)
    		query="SELECT TOP 1 * FROM "+table;    	
    	temp=connection.prepareStatement(query);
    	temp.clearParameters();
        ResultSet rs=temp.executeQuery();           
        ResultSetMetaData rsmd=rs.getMetaData();        
        String[] names=new String[rsmd.getColumnCount()];
        for(int i=0;i<rsmd.getColumnCount();i++){
            names[i]=rsmd.getColumnName(i+1);                       
        }        
        rs.close();
        temp.close();
        return new Table(names);        
    }
    
    /**
     * Deletes in reverse order of FrmMain.tables. If that list puts referenced tables before the
     * tables pointing to them, the dependent ones are emptied first.
     */
    protected void clearTables() throws SQLException{        
        for(int i=FrmMain.tables.length-1;i>=0;i--){
            System.out.println("Deleting table "+FrmMain.tables[i]);                        
            String query="DELETE FROM "+FrmMain.tables[i];
            temp=connection.prepareStatement(query);
            temp.executeUpdate();            
            temp.close();
        }
    }
    
    public void readTable(String tableName) throws SQLException{    	
    	if(FrmMain.DB_TYPE==1){
    		this.readTableFirebird(tableName);    		
    	}
    	else if(FrmMain.DB_TYPE==2){
    		this.readTableSQLServer(tableName);    		
    	}
    	else{
    		throw new IllegalStateException("Unknown DB type"+FrmMain.DB_TYPE);
    	}
    }
    
    /**
     * The SELECT lists the columns from getMetadata in the same order writeTable uses for its
     * INSERT, so values line up by position.
     */
    private void readTableSQLServer(String tableName) throws SQLException{
    	
    	System.out.println("Processing table "+tableName+"...");    	
    	BATCH_SIZE=5000;
    	if(tableName.indexOf("IMAGE")>=0||tableName.indexOf("image")>=0){
    		BATCH_SIZE=50;
    		System.out.println("CHANGED BATCH SIZE TO 50");
    	}
    	 
    	Table table=getMetadata(tableName);    	
        StringBuffer query=new StringBuffer("SELECT ");
        String[] columnNames=table.getColumnNames();
        for(int i=0;i<columnNames.length;i++){
            query.append(columnNames[i]+",");
        }
        query.deleteCharAt(query.length()-1);        
        query.append(" FROM "+tableName);
        temp=connection.prepareStatement(query.toString());
        temp.clearParameters();
        ResultSet rs=temp.executeQuery();
        packDataSQLServer(table,tableName,columnNames,rs);
        temp.close();
        // The skip flags are read from this module, the counters from DM2. A counter is printed
        // and reset only when its flag is on; otherwise it keeps growing across tables.
        if(this.skipDuplicateRowErrors){
			if(DM2.duplicateRowErrors>0){
				System.err.println("Duplicate Errors: "+DM2.duplicateRowErrors);
				System.out.println("Duplicate Errors: "+DM2.duplicateRowErrors);
				DM2.duplicateRowErrors=0;				
			}
		}
		if(this.skipForeignKeyErrors){
			if(DM2.foreignKeyErrors>0)	{
				System.err.println("Foreign Key Errors: "+DM2.foreignKeyErrors);
				System.out.println("Foreign Key Errors: "+DM2.foreignKeyErrors);
				DM2.foreignKeyErrors=0;				
			}
		}
    }
    
    /**
     * Auto-commit is off on DM2 while the table is copied, with a commit after each flushed batch
     * and one at the end. The progress length is 1 plus whole batches: 12000 rows with batch 5000
     * give 1+2=3.
     */
    private void packDataSQLServer(Table table,String tableName,String[] columnNames,ResultSet rs) throws SQLException{
    	DM2.connection.setAutoCommit(false);    	
    	ArrayList batch=new ArrayList(BATCH_SIZE);
    	System.out.println("Batch size : "+BATCH_SIZE);
    	SwingUtilities.invokeLater(new FrmMain.UpdateCurrentProgressBar(1+(rowCount/BATCH_SIZE)));
    	
    	int counter=0;
    	while(rs.next()){	    		
    		counter++;
    		ArrayList row=new ArrayList(columnNames.length);
    		
    		// counter is incremented before this check and the current row is added after it. So
    		// the first flush holds BATCH_SIZE-1 rows and later flushes hold BATCH_SIZE: with
    		// 5000, rows 1-4999 go first, then rows 5000-9999.
    		if(counter%BATCH_SIZE==0){	    			
    			DM2.writeTable(table, tableName, batch);
    			batch.clear();
    			DM2.connection.commit();    			
    		}    		    		
    		for(int i=0;i<columnNames.length;i++){
    			Object data=rs.getObject(i+1);
    			if(data instanceof String){
    				// Strips trailing whitespace only: a padded "ABC   " becomes "ABC", and
    				// leading spaces stay.
    				row.add(i, ((String)data).replaceAll("\\s+$",""));
    			}
    			else{    			
    				row.add(i,data);
    			}
    		}
    		batch.add(row);
    	}
    	// Writes the leftover partial batch; with 12000 rows that is rows 10000-12000.
    	if(batch.size()>0){    		    		
    		DM2.writeTable(table, tableName, batch);
    		batch.clear();
    	}
    	rs.close();
    	DM2.connection.commit();
    	DM2.connection.setAutoCommit(true);
    }
    
	
    /**
     * Batch size comes from the rowCount left by the last getRowCount call, and image tables are
     * forced to 50. Example: 25000 rows give batch 2000 and a progress length of 1+25000/2000 =
     * 13.
     */
    private void readTableFirebird(String tableName) throws SQLException{
		System.out.println("Processing table "+tableName+"...");    	 
    	Table table=getMetadata(tableName);
    	
    	if(rowCount<500){
    		BATCH_SIZE=50;    		
    	}
    	else if(rowCount<2000){
    		BATCH_SIZE=100;    		
    	}
    	else if(rowCount<10000){
    		BATCH_SIZE=500;    		
    	}
    	else if(rowCount<100000){
    		BATCH_SIZE=2000;    		
    	}
    	else{
    		BATCH_SIZE=5000;    		    	
    	}    	
    	if(tableName.indexOf("IMAGE")>=0||tableName.indexOf("image")>=0){
    		BATCH_SIZE=50;
    		System.out.println("CHANGED BATCH SIZE TO 50");
    	}    	
    	SwingUtilities.invokeLater(new FrmMain.UpdateCurrentProgressBar(1+(rowCount/BATCH_SIZE)));
    	
        // pages through the source table with FIRST/SKIP, one batch per query
        StringBuffer query=new StringBuffer("SELECT FIRST "+BATCH_SIZE+" SKIP ? ");
        String[] columnNames=table.getColumnNames();
        for(int i=0;i<columnNames.length;i++){
            query.append(columnNames[i]+",");
        }
        query.deleteCharAt(query.length()-1);        
        query.append(" FROM "+tableName);
        // every page reads the rows in the same order, so the pages neither skip nor repeat rows
        query.append(" ORDER BY RDB$DB_KEY");
        
        System.out.println("BATCH_SIZE "+BATCH_SIZE);
        System.err.println("BATCH_SIZE "+BATCH_SIZE);
        
        int counter=0;
        boolean tableInProgress=true;        
        readTime=0;
        writeTime=0;
        DM2.connection.setAutoCommit(false);
        // DM2 is committed before pages 0, 10, 20 and so on. A failed write therefore rolls back
        // only the pages since the last such commit, at most ten.
        while(tableInProgress){        	    		    	
        	if(counter%10==0){
        		DM2.connection.commit();
        	}        	
        	long lastTime=System.currentTimeMillis();
        	System.out.print("R");            
        	temp=connection.prepareStatement(query.toString());
            temp.clearParameters();
            // SKIP is page number times batch size: page 3 with batch 500 skips 1500 rows and
            // reads rows 1501-2000.
            temp.setInt(1,counter*BATCH_SIZE);
            ResultSet rs=temp.executeQuery();
            ArrayList row=new ArrayList(columnNames.length);
            ArrayList batch=new ArrayList(BATCH_SIZE);
            
            while(rs.next()){
                row=new ArrayList(columnNames.length);
                for(int i=0;i<columnNames.length;i++){
                	Object data=rs.getObject(i+1);
                    if(data instanceof String){
                    	row.add(i, ((String)data).replaceAll("\\s+$",""));
                    }
                    else{
                    	row.add(i, data);
                    }
                }
                batch.add(row);	                
            }            
            // readTime covers preparing, running and fetching the page, not the inserts, which
            // writeTable adds to writeTime.
            readTime+=System.currentTimeMillis()-lastTime;
            if(batch.size()>0){
            	try{
            		DM2.writeTable(table,tableName,batch);
            	}
            	catch(SQLException sqle){
            		// Closes the page, rolls back everything DM2 wrote since its last commit and
            		// restores auto-commit before rethrowing, so this table stops partway.
            		rs.close();
            		temp.close();
            		DM2.connection.rollback();
            		DM2.connection.setAutoCommit(true);
            		throw sqle;
            	}
            }            
            // A short page marks the end. When the row count is an exact multiple of the batch
            // size, one extra query returns 0 rows and ends the loop: 1000 rows in batches of 100
            // take pages 0-9 plus an empty page 10.
            if(batch.size()!=BATCH_SIZE){
                tableInProgress=false;
            }
            row=null;
            batch=null;
            rs.close();
            temp.close();            
            counter++;
        }        
        DM2.connection.commit();        
        System.out.println("Done");  
        // Milliseconds are split into minutes and seconds: 125000 ms prints 2m 5s.
        System.err.println("Read time "+(readTime/60000)+"m "+((readTime%60000)/1000)+"s");
        System.out.println("Read time "+(readTime/60000)+"m "+((readTime%60000)/1000)+"s");
        System.err.println("Write time "+(writeTime/60000)+"m "+((writeTime%60000)/1000)+"s");
        System.out.println("Write time "+(writeTime/60000)+"m "+((writeTime%60000)/1000)+"s");
        
        if(this.skipDuplicateRowErrors){
			if(DM2.duplicateRowErrors>0){
				System.err.println("Duplicate Errors: "+DM2.duplicateRowErrors);
				System.out.println("Duplicate Errors: "+DM2.duplicateRowErrors);
				DM2.duplicateRowErrors=0;				
			}
		}
		if(this.skipForeignKeyErrors){
			if(DM2.foreignKeyErrors>0)	{
				System.err.println("Foreign Key Errors: "+DM2.foreignKeyErrors);
				System.out.println("Foreign Key Errors: "+DM2.foreignKeyErrors);
				DM2.foreignKeyErrors=0;				
			}
		}
    }
	
	/**
	 * Both read paths call this on DM2, so the connection, flags and counters here are the
	 * destination module's. It builds one INSERT with a placeholder per column, e.g. INSERT INTO t
	 * (A,B) VALUES (?,?). It then runs that INSERT once per row, not as a JDBC batch, so each
	 * failing row raises its own SQLException.
	 */
	private void writeTable(Table table,String tableName,ArrayList batch) throws SQLException{
		
		
		try{
        long lastTime=System.currentTimeMillis();    	
        StringBuffer query=new StringBuffer("INSERT INTO ");
        query.append(tableName+" (");
        String[] columnNames=table.getColumnNames();
        for(int i=0;i<columnNames.length;i++){
            query.append(columnNames[i]+",");
        }
        query.deleteCharAt(query.length()-1);
        query.append(") VALUES (");
        for(int i=0;i<columnNames.length;i++){
            query.append("?,");
        }
        query.deleteCharAt(query.length()-1);
        query.append(")");            
        temp=connection.prepareStatement(query.toString());
        temp.clearParameters();            
        for(int i=0;i<batch.size();i++){            	
            ArrayList row=(ArrayList)batch.get(i);
            temp.clearParameters();
            for(int j=0;j<columnNames.length;j++){	  
            	// Matches columns whose upper-case name contains SLA after the first character,
            	// such as SITE_SLA, but not a name starting with SLA. The value is cast to String,
            	// so a non-string value ends in the wrapped ClassCastException below.
            	if(columnNames[j].toUpperCase().indexOf("SLA")>0){            		
					String val=(String)row.get(j);	            					
					if(!this.changesites.isEmpty()){						
						if(val!=null){
							if(val.length()==8){						
			            		String curSLA=val.substring(0, 2);
								// Remaps the first two characters of an 8-character value through
								// changesites. With AB mapped to CD, AB123456 becomes CD123456;
								// nulls and other lengths pass unchanged.
								if(changesites.containsKey(curSLA)){
				            		String newSLA=String.valueOf(changesites.get(curSLA));
									if(newSLA!=null){
				            			val=newSLA+val.substring(2);
				            		}
				            	}
				           }
			           }
					}
					if(fixHostSLA){
						if(!columnNames[j].equalsIgnoreCase("SITE_SLA")){
							if(val!=null){							
								if(val.length()==8){
									// For every matching column except SITE_SLA, an 8-character
									// value whose fourth character is not 1 gets its third and
									// fourth characters set to 01: CD123456 becomes CD013456.
									if(val.charAt(3)!='1'){
										val=val.substring(0,2)+"01"+val.substring(4);
									}
								}
							}
						}
					}	            				            		
					temp.setObject(j+1, val);             		
            	}
            	else{
            		temp.setObject(j+1, row.get(j));  
            	}
            }
            try{ 
                temp.executeUpdate();
            }	                	
           	catch(SQLException sqle){	                		                		
           		// The first two tests match Firebird codes and the constants match SQL Server
           		// ones. The DM2 counters rise whether or not the matching skip flag is set; the
           		// flag only decides between logging the row and rethrowing.
           		int errorCode=sqle.getErrorCode();
           		System.out.println("Error code : "+errorCode);
           		StringBuffer troublesomeRow=new StringBuffer();
           		boolean throwExceptionAndQuit=true;
           		
           		// Firebird unique key and foreign key violation codes
           		if(errorCode==335544665){
           			troublesomeRow.append("Duplicate:");	                  				
	                DM2.duplicateRowErrors++;
	                if(skipDuplicateRowErrors){
	    				throwExceptionAndQuit=false;                					
	    			}	                				
           		}
           		else if(errorCode==335544466){
           			troublesomeRow.append("Foreign Key Missing:");	                    				
                    DM2.foreignKeyErrors++;
                    if(skipForeignKeyErrors){
	    				throwExceptionAndQuit=false;                					
	    			}                    				
           		}
           		else if(errorCode==SQLSERVER_DULPICATE_TRANSACTION_ERROR){
           			troublesomeRow.append("Duplicate:");	                  				
	                DM2.duplicateRowErrors++;
	                if(skipDuplicateRowErrors){
	    				throwExceptionAndQuit=false;                					
	    			}	                				
           		}
           		else if(errorCode==SQLSERVER_FOREIGN_KEY_ERROR){
           			troublesomeRow.append("Foreign Key Missing:");	                    				
                    DM2.foreignKeyErrors++;
                    if(skipForeignKeyErrors){
	    				throwExceptionAndQuit=false;                					
	    			}                    				
           		}
           		else{
           			troublesomeRow.append("Problem row: ");
           		}
                // Builds a line such as Duplicate: ID = 7 NAME = X, printed to stderr.
                for(int j=0;j<columnNames.length;j++){	                    			
                   	troublesomeRow.append(" "+columnNames[j]+" = "+row.get(j));
                }	                    
                System.err.println(troublesomeRow);	                    
                // Skipped rows are logged and counted; any other error rethrows and ends the
                // table; the caller handles the uncommitted transaction.
                if(throwExceptionAndQuit){ 
                	throw sqle;
                }
            }                	                	                	                	                                   
        }
        temp.close();
        // Posts one progress-bar update per written batch.
        SwingUtilities.invokeLater(new FrmMain.UpdateCurrentProgressBar());
        writeTime+=System.currentTimeMillis()-lastTime;
	}
	catch(SQLException sqle){
		throw sqle;
	}
	catch(Exception err){
		err.printStackTrace();
		SQLException wrapped=new SQLException(err.toString());
		wrapped.initCause(err);
		throw wrapped;
	}
	finally{
		if(temp!=null){
			temp.close();
		}
	}
}
	
				
	/**
	 * Both read paths set this for each table before using it.
	 */
	protected int BATCH_SIZE=500;
	
	/**
	 * Static millisecond totals shared by both modules; the Firebird path zeroes them for each
	 * table.
	 */
	static long readTime;
	static long writeTime;
	
	/**
	 * Set by getRowCount on either module and read by both read paths for batch and progress
	 * sizing.
	 */
	private static int rowCount;
    public boolean skipDuplicateRowErrors=false;
    public boolean skipForeignKeyErrors=false;
    /**
     * The error tallies are incremented on DM2.
     */
    public int duplicateRowErrors=0;
    public int foreignKeyErrors=0;
    public boolean fixHostSLA=false;
    /**
     * Keys are compared with the two-character prefix of SLA values. Each mapped value passes
     * through String.valueOf before it replaces that prefix.
     */
    public HashMap changesites=new HashMap();
    private final int SQLSERVER_DULPICATE_TRANSACTION_ERROR=2627;
    private final int SQLSERVER_FOREIGN_KEY_ERROR=547;
}

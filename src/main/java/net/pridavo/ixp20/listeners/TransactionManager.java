/*
 * Keeps one shared list of listeners and fans each received transaction out to them. Callers get
 * the single instance from getManager, register or remove listeners, then call
 * transactionReveived, which notifies, in registration order, every listener registered when the
 * call takes its copy.
 */
package net.pridavo.ixp20.listeners;

import java.util.Vector;

import net.pridavo.ixp20.types.Transaction_98;

public class TransactionManager 
{
/**
 * Static, so the list is shared by all callers and emptied by clear even before any instance
 * exists.
 */
private static Vector<TransactionListener> dbListeners = new Vector<TransactionListener>();

private static TransactionManager DBM = null;
//=================================================================================================
private TransactionManager()
{
	
}//Constructor
//=================================================================================================
public static TransactionManager getManager()
{
	// Created on the first call; later calls return that same instance.
	if (DBM == null)
		DBM = new TransactionManager();
	
	return DBM;
}//getManager
//=================================================================================================
public void addListener(TransactionListener listener)
{
	dbListeners.add(listener);	
}//addListener
//=================================================================================================
public void removeListener(TransactionListener listener)
{
	dbListeners.removeElement(listener);
}//removeListener
//=================================================================================================
public void transactionReveived(Transaction_98 t)
{
	int i;
	Vector<TransactionListener> listeners;
	
	synchronized (this)
	{
		// Copying under the lock lets a listener add or remove listeners during notification
		// without shifting this loop's indexes.
		listeners = (Vector<TransactionListener>) dbListeners.clone();
		i = 0;
	}//synch

	//Notify from the copy outside the lock
	for (; i < listeners.size(); i++)
	{
		// A listener that throws stops notification of the listeners after it.
		listeners.elementAt(i).transactionReceived(t);	
	}
}//transactionReceived
//=================================================================================================
protected int getListenerCount()
{
	return dbListeners.size();
}//getListenerCount
//=================================================================================================
protected static void clear()
{
	dbListeners.clear();
}//clear
}//TransactionManager

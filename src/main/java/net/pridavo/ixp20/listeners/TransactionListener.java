/*
 * Callback for code that wants to be handed received transactions.
 */
package net.pridavo.ixp20.listeners;

import net.pridavo.ixp20.types.Transaction_98;

public interface TransactionListener 
{
public void transactionReceived(Transaction_98 t);
}//TransactionListener

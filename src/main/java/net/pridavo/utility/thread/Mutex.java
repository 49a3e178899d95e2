/*
 * A reentrant lock: the owning thread may take it again, each take raises a count, and release
 * lowers that count. When the count reaches zero the lock is freed and one waiting thread is
 * woken. nb_aquire never blocks, aquire() waits until it succeeds, and aquire(long) gives up after
 * the timeout in milliseconds.
 */
package net.pridavo.utility.thread;

import java.io.Serializable;
import java.util.Date;

public class Mutex implements Serializable{

	synchronized public boolean nb_aquire(){
		if (owner == null){
			owner = Thread.currentThread();
			lock_count = 1;
			return true;
		}
		if (owner == Thread.currentThread()){
			lock_count ++;
			return true;
		}
		return false;
	}

	synchronized public void aquire(){
		// Waits with a timeout and retries until the lock is taken
		while(!nb_aquire()){
			try{
				// The 30-second bound makes a waiter re-check even when the notify wakes another
				// thread; an interrupt is logged and the wait resumes.
				wait(30000);
			} catch(InterruptedException ie) {
				System.err.println(new Date().toString()+" Thread: " + 
									Thread.currentThread().getName() + 
									" Mutex aquire interrrupted " + ie);
			}
		}
	}

	//returns true if aquired in time
	public synchronized boolean aquire(long timeout){
		long startTime, currentTime;
		boolean aquired = false;
		
		startTime = currentTime = System.currentTimeMillis();
		
		aquired = nb_aquire();
		// A timeout of zero or less skips the loop, leaving only the first try; the loop condition
		// keeps the remaining wait above zero.
		while( !aquired && ((startTime + timeout) > currentTime) ){
			try{
				wait(timeout - (currentTime-startTime));
				aquired = nb_aquire();
			} catch(InterruptedException ie) {
				System.err.println(new Date().toString()+" Thread: " + 
									Thread.currentThread().getName() + 
									" Mutex aquire-long interrrupted " + ie);
			}
			currentTime = System.currentTimeMillis();
			aquired = aquired || nb_aquire();
		}
		return (aquired);
	}

	public synchronized boolean release(){
		// A call from a thread that does not own the lock changes nothing and returns false.
		if (owner != Thread.currentThread()){
			return false;
		}
		lock_count--;
		if (lock_count <= 0){
			owner = null;
			notify();
		}
		return true;
	}

	private int lock_count = 0;
	private Thread owner = null;

}

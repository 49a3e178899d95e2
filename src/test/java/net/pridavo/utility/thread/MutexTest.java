package net.pridavo.utility.thread;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The lock that guards the T&A export's database module.
 */
public class MutexTest {

  // A timed acquire that has to wait for the holder takes the lock once, so one release frees it
  // for the next thread.
  @Test
  public void timedAcquireAfterWaitingIsFreedByOneRelease() throws Exception {
    final Mutex lock = new Mutex();
    final boolean[] got = new boolean[1];
    lock.aquire();
    Thread waiter = new Thread() {
      public void run() {
        got[0] = lock.aquire(5000);
        lock.release();
      }
    };
    waiter.start();
    Thread.sleep(300);
    lock.release();
    waiter.join(10000);
    assertTrue(got[0]);
    assertTrue(lock.aquire(1000));
  }
}

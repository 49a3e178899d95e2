/*
 * Stand-in for the JGL Queue class (no registry serves it): a first-in first-out
 * queue over java.util.LinkedList with the members this project calls.
 */
package com.objectspace.jgl;

import java.util.LinkedList;

public class Queue {
  private LinkedList items = new LinkedList();

  /** Adds an object at the back. */
  public synchronized void push(Object o) {
    items.addLast(o);
  }

  /** Removes and returns the object at the front, null when empty. */
  public synchronized Object pop() {
    return items.isEmpty() ? null : items.removeFirst();
  }

  public synchronized boolean isEmpty() {
    return items.isEmpty();
  }

  public synchronized int size() {
    return items.size();
  }

  public synchronized void clear() {
    items.clear();
  }
}

/*
 * Stand-in for the DataExpress DataModule interface (no registry serves it): a marker
 * for the classes that hold a program's datasets.
 */
package com.borland.dx.dataset;

public interface DataModule {
}

/*
 * Contract for a test that accepts or rejects a single string argument, such as a drive letter.
 */
package com.ibm.upgrader;

/*****************************************************************************/
/* Filter:                                                                   */
/*****************************************************************************/
public interface Filter {

  public boolean accept( String in_arg );
}

/*
 * A list that numbers its items: each li tag raises a per-instance counter and passes the new
 * number to the panel.
 */
package com.ibm.upgrader;

/*****************************************************************************/
/* OrderedList.                                                              */
/*****************************************************************************/
class OrderedList extends List {

  private int m_count;

  /*****************************************************************************/
  /* tag_li:                                                                   */
  /*****************************************************************************/
  public void tag_li( HTMLPanel in_panel )
  {
    // The int field starts at 0, so the first item is numbered 1, the second 2, and so on.
    m_count = m_count + 1;
    in_panel.addOrderedListItem( m_count );
  }
}

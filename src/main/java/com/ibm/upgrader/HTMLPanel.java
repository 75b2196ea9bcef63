/*
 * A FormattedPanel that shows HTML lists: each list item starts a new line, indented by
 * LIST_INDENT, with the item's number ("1.") or bullet in front of the words that follow.
 */
package com.ibm.upgrader;

import com.ibm.formatter.FormattedPanel;
import com.ibm.formatter.Formattable;
import com.ibm.formatter.Formatter;

public class HTMLPanel extends FormattedPanel {

  public static int LIST_INDENT = 30;

  /** Bullet characters, chosen by the bullet number given to addUnorderedListItem. */
  public static String BULLETS = "\u2022o-";

  public void addOrderedListItem( int in_number )
  {
    addListItem( in_number + "." );
  }

  public void addUnorderedListItem( int in_bullet )
  {
    addListItem( BULLETS.substring( in_bullet % BULLETS.length(), in_bullet % BULLETS.length() + 1 ) );
  }

  private void addListItem( String in_mark )
  {
    add( new Formatter() {
      public void format( Formattable in_layout )
      {
        in_layout.addNewline();
        in_layout.setMargins( LIST_INDENT, in_layout.getRightMargin() );
      }
    } );
    add( in_mark );
  }
}

/*
 * An HTML list of an HTMLPanel: each <li> tag of the list is handed to tag_li, which starts the
 * next item on the panel.
 */
package com.ibm.upgrader;

abstract class List {

  public abstract void tag_li( HTMLPanel in_panel );
}

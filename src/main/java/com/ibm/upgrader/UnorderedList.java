/*
 * List type whose list-item tag adds an unordered item to the given HTMLPanel, using the bullet
 * passed at construction.
 */
package com.ibm.upgrader;

class UnorderedList extends List {

    private int m_bullet;


    /**
     * Constructor
     */
    public UnorderedList(int pBullet) {
        m_bullet = pBullet;
    }

    /**
     * Tag
     */
    public void tag_li(HTMLPanel pHTMLPanel)
    {
        pHTMLPanel.addUnorderedListItem(m_bullet);
    }
            
}

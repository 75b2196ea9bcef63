/*
 * Splits a string by consuming it from the front: each parse call returns the text before a
 * delimiter and keeps only the text after it. right() then returns that remainder. The no-argument
 * parse methods use a stored default delimiter. replace and replaceAll are built from these same
 * consuming calls.
 */
package com.ibm.upgrader;

public class StringParser
{
    /**
     * Unconsumed remainder; every parse call shortens it and right() reads it.
     */
    private String m_source = "";
    private String m_target = "";

    public static void main(String[] args)
    {
        StringParser s;
        // Parsing on "=" returns "File Server Version" and leaves "4.11.0", which is what gets
        // printed.
        s = new StringParser("File Server Version=4.11.0");
        s.parse("=");
        System.out.println(s.right());
        
    }

    public StringParser(String pSource)
    {
        m_source = pSource;
    }

    public StringParser(String pSource, String pTarget)
    {
        m_source = pSource;
        m_target = pTarget;
    }

    public String replace(String oldString, String newString)
    {
        if(m_source.indexOf(oldString) != -1)
            m_source = parse(oldString) + newString + right();
        return m_source;
    }
    
    public String replaceAll(String oldString, String newString)
    {
        String temp = "";
        while(m_source.indexOf(oldString) != -1)
            temp = temp + parse(oldString) + newString;
        m_source = temp + right();
        return m_source;
    }

    public String getTarget()
    {
        return m_target;
    }

    public void setTarget(String pNewTarget)
    {
        m_target = pNewTarget;
    }

    public String right()
    {
        return m_source;
    }

    public boolean hasMoreTokens()
    {
        if(m_source.equals(""))
            return false;
        return true;
    }

    public String parse()
    {
        return parse(m_target);
    }

    public String parseIgnoreCase()
    {
        return parseIgnoreCase(m_target);
    }

    public String parse(String pDelimiter)
    {
        // An empty delimiter returns the whole source without consuming any of it.
        if(pDelimiter.equals(""))
        {
            return m_source;
        } else
        {
            int i = m_source.indexOf(pDelimiter);
            return parseToIndex(i, pDelimiter.length());
        }
    }

    public String parseIgnoreCase(String pDelimiter)
    {
        if(pDelimiter.equals(""))
        {
            return m_source;
        } else
        {
            int i = m_source.toUpperCase().indexOf(pDelimiter.toUpperCase());
            return parseToIndex(i, pDelimiter.length());
        }
    }

    // Returns the text before the delimiter and keeps the text after it.
    private String parseToIndex(int pIndex, int pDelimiterLength)
    {
        String temp;
        // With no match everything is returned and the source empties, so hasMoreTokens becomes
        // false.
        if(pIndex == -1)
        {
            temp = m_source;
            m_source = "";
        } else
        {
            temp = m_source.substring(0, pIndex);
            try
            {
                m_source = m_source.substring(pIndex + pDelimiterLength);
            }
            catch (Exception e)
            {
                m_source = "";
            }
        }
        return temp;
    }


}

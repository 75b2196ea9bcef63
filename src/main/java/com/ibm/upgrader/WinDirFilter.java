/*
 * Filter that accepts a name only when java.io.File reports it as an existing directory that can
 * be written.
 */
package com.ibm.upgrader;

import java.io.File;

public class WinDirFilter implements Filter {
    
    /**
     * Accepts existing, writable directories.
     * @param name the name to be decided upon
     * @return true if <em>name</em> is an existing, writable directory
     */
	public boolean accept(String name) {
		File f = new File(name);
        if(f.isDirectory() && f.canWrite() && f.exists())
            return true;
		return false;

	}
}

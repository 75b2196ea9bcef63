/*
 * Filter for drive letters: ":\" is appended to the name, so "C" is tested as C:\, and it is
 * accepted when that root exists and is writable.
 */
package com.ibm.upgrader;

import java.io.File;

public class WinDriveFilter implements Filter {
    
    /**
     * Accepts drive letters whose root exists and is writable.
     * @param name the drive letter to be decided upon
     * @return true if the root of drive <em>name</em> exists and is writable
     */
	public boolean accept(String name) {
		File f = new File(name + ":\\");
        if(f.exists() && f.canWrite())
            return true;
		return false;

	}
}

/*
 * Stand-in, not the real thing: the Windows program readbios.exe, which reads the machine's
 * firmware, for "readbios <file>". It writes the BIOS version, serial number, model and BIOS date
 * of the firmware data (UC_FIRMWARE, see uc.h) into the file at the fixed columns that
 * ToolsForWindows.getBios reads, each value cut or filled with blanks to its width.
 */
#include "uc.h"

#include <stdio.h>

int main(int argc, char **argv)
{
    char data[4][128];
    FILE *f = argc > 1 ? fopen(argv[1], "w") : NULL;
    if (!f) {
        fprintf(stderr, "readbios: cannot write %s\n", argc > 1 ? argv[1] : "(no file given)");
        return 1;
    }
    uc_bios(data);
    fprintf(f, "%13s%-9.9s%-7.7s%11s%-7.7s %-10.10s\r\n", "", data[0], data[1], "", data[2], data[3]);
    return fclose(f) ? 1 : 0;
}

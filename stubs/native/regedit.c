/*
 * Stand-in, not the real thing: the Windows program regedit, for "regedit [-s] <file.reg>". It
 * imports the keys and values of a REGEDIT4 file into the registry that the UCTools stand-in
 * keeps (UC_REGISTRY, see uc.h): "name"="text", @="text", "name"=dword:hex, "name"=- and [-key].
 */
#define _GNU_SOURCE
#include "uc.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Reads a quoted .reg string at s, undoing \\ and \", and returns the text after it. */
static char *quoted(char *s, char *out)
{
    for (s++; *s && *s != '"'; s++)
        *out++ = (*s == '\\' && s[1]) ? *++s : *s;
    *out = 0;
    return *s ? s + 1 : s;
}

int main(int argc, char **argv)
{
    const char *name = argc > 1 ? argv[argc - 1] : NULL;
    char *path = name && argc > 1 && strcmp(name, "-s") ? uc_path(name) : NULL;
    FILE *f = path ? fopen(path, "r") : NULL;
    if (!f) {
        fprintf(stderr, "regedit: cannot open %s\n", name ? name : "(no file given)");
        return 1;
    }
    char line[16384], root[256] = "", key[8192] = "", value[16384], data[16384];
    int failed = 0;
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        char *s = line;
        if (*s == '[') {
            int remove = s[1] == '-';
            char *end = strrchr(s, ']');
            if (!end)
                continue;
            *end = 0;
            char *full = s + 1 + remove, *slash = strchr(full, '\\');
            snprintf(root, sizeof root, "%.*s", slash ? (int)(slash - full) : (int)strlen(full), full);
            snprintf(key, sizeof key, "%s", slash ? slash + 1 : "");
            if (remove) {
                reg_delete(root, key, "");
                root[0] = 0;
            }
            continue;
        }
        if (!root[0] || (*s != '"' && *s != '@'))
            continue;
        if (*s == '@') {
            value[0] = 0;
            s++;
        }
        else
            s = quoted(s, value);
        if (*s++ != '=')
            continue;
        if (*s == '"') {
            quoted(s, data);
            failed |= reg_set(root, key, value, 'S', data);
        }
        else if (strncmp(s, "dword:", 6) == 0) {
            snprintf(data, sizeof data, "%ld", strtol(s + 6, NULL, 16));
            failed |= reg_set(root, key, value, 'D', data);
        }
        else if (*s == '-')
            reg_delete(root, key, value);
        else
            fprintf(stderr, "regedit: value type not read: %s\n", line);
    }
    fclose(f);
    free(path);
    return failed ? 1 : 0;
}

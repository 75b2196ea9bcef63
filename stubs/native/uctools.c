/*
 * Stand-in, not the real thing: the Windows library UCTools (UCTools.dll) that
 * ibm.upgrader.tools.windows.ToolsForWindows loads, built here as libUCTools.so. Drives, the
 * registry and the Windows directory are the settings named in uc.h.
 */
#define _GNU_SOURCE
#define CLS(name) Java_ibm_upgrader_tools_windows_ToolsForWindows_##name
#include "files.inc"

#include <ctype.h>
#include <glob.h>
#include <ifaddrs.h>
#include <netinet/in.h>

static int exists_glob(const char *pattern)
{
    glob_t g;
    int found = glob(pattern, 0, NULL, &g) == 0;
    if (found)
        globfree(&g);
    return found;
}

JNIEXPORT jboolean JNICALL CLS(IsTCPIPInstalled)(JNIEnv *env, jobject self)
{
    struct ifaddrs *list, *i;
    int found = 0;
    if (getifaddrs(&list) == 0) {
        for (i = list; i; i = i->ifa_next)
            found |= i->ifa_addr && i->ifa_addr->sa_family == AF_INET;
        freeifaddrs(list);
    }
    return found;
}

JNIEXPORT jboolean JNICALL CLS(IsDUNInstalled)(JNIEnv *env, jobject self)
{
    return access("/usr/sbin/pppd", X_OK) == 0;
}

JNIEXPORT jboolean JNICALL CLS(IsModemInstalled)(JNIEnv *env, jobject self)
{
    return exists_glob("/dev/modem") || exists_glob("/dev/ttyACM*") || exists_glob("/dev/ttyUSB*");
}

JNIEXPORT jboolean JNICALL CLS(IsDUAdapterInstalled)(JNIEnv *env, jobject self)
{
    return exists_glob("/sys/class/net/ppp*");
}

/* ------------------------------------------------------------ registry */

static jstring get_value(JNIEnv *env, jstring jroot, jstring jkey, jstring jname)
{
    char *root = uc_str(env, jroot), *key = uc_str(env, jkey), *name = uc_str(env, jname), *data = NULL;
    int rc = reg_get(root, key, name, &data);
    if (rc == REG_NO_KEY)
        uc_throw(env, "RegOpenKeyException", "No such key", key);
    else if (rc == REG_NO_VALUE)
        uc_throw(env, "RegQueryValueExException", "No such value", name);
    jstring r = rc == REG_OK ? uc_jstr(env, data) : NULL;
    free(root); free(key); free(name); free(data);
    return r;
}

static void set_value(JNIEnv *env, jstring jroot, jstring jkey, jstring jname, char type, const char *data)
{
    char *root = uc_str(env, jroot), *key = uc_str(env, jkey), *name = uc_str(env, jname);
    if (reg_set(root, key, name, type, data))
        uc_throw(env, "RegCreateKeyException", "Cannot write the registry", key);
    free(root); free(key); free(name);
}

JNIEXPORT jint JNICALL CLS(getIRegData)(JNIEnv *env, jobject self, jstring r, jstring k, jstring v)
{
    jstring s = get_value(env, r, k, v);
    if (!s)
        return 0;
    char *text = uc_str(env, s);
    jint n = (jint)strtol(text, NULL, 0);
    free(text);
    return n;
}

JNIEXPORT void JNICALL CLS(setIRegData)(JNIEnv *env, jobject self, jstring r, jstring k, jstring v, jint data)
{
    char text[16];
    snprintf(text, sizeof text, "%d", data);
    set_value(env, r, k, v, 'D', text);
}

JNIEXPORT jstring JNICALL CLS(getRegData)(JNIEnv *env, jobject self, jstring r, jstring k, jstring v)
{
    return get_value(env, r, k, v);
}

static void set_text(JNIEnv *env, jstring r, jstring k, jstring v, jstring jdata, char type)
{
    char *data = uc_str(env, jdata);
    set_value(env, r, k, v, type, data);
    free(data);
}

JNIEXPORT void JNICALL CLS(setRegData)(JNIEnv *env, jobject self, jstring r, jstring k, jstring v, jstring d)
{
    set_text(env, r, k, v, d, 'S');
}

/* A multi-string is kept as the text it is given, its strings ended by '%'. */
JNIEXPORT void JNICALL CLS(setMultiSzRegData)(JNIEnv *env, jobject self, jstring r, jstring k, jstring v, jstring d)
{
    set_text(env, r, k, v, d, 'M');
}

static void delete_key(JNIEnv *env, const char *root, const char *key, const char *name)
{
    int rc = reg_delete(root, key, name);
    if (rc == REG_NO_KEY)
        uc_throw(env, "RegOpenKeyException", "No such key", key);
    else if (rc)
        uc_throw(env, "RegistryException", "Nothing to delete named", name);
}

JNIEXPORT void JNICALL CLS(deleteRegData)(JNIEnv *env, jobject self, jstring jroot, jstring jkey, jstring jname)
{
    char *root = uc_str(env, jroot), *key = uc_str(env, jkey), *name = uc_str(env, jname);
    delete_key(env, root, key, name);
    free(root); free(key); free(name);
}

/* "HKLM\Software\X" or "HKEY_LOCAL_MACHINE\Software\X": the key and all below it. */
JNIEXPORT void JNICALL CLS(zapRegKey)(JNIEnv *env, jobject self, jstring jpath)
{
    char *path = uc_str(env, jpath);
    char *slash = strchr(path, '\\');
    if (slash)
        *slash = 0;
    delete_key(env, path, slash ? slash + 1 : "", "");
    free(path);
}

JNIEXPORT jstring JNICALL CLS(enumKeys)(JNIEnv *env, jobject self, jstring jroot, jstring jkey)
{
    char *root = uc_str(env, jroot), *key = uc_str(env, jkey), *list = NULL;
    jstring r = NULL;
    if (reg_enum(root, key, &list))
        uc_throw(env, "RegOpenKeyExException", "No such key", key);
    else
        r = uc_jstr(env, list);
    free(root); free(key); free(list);
    return r;
}

/* ------------------------------------------------------------ files and drives */

JNIEXPORT jint JNICALL CLS(fileSize)(JNIEnv *env, jobject self, jstring jpath)
{
    PATH_OR(0);
    long long size = uc_size(path);
    if (size < 0)
        uc_throw(env, "PathNotFoundException", "No such file", path);
    free(path);
    return (jint)size;
}

JNIEXPORT void JNICALL CLS(setDateTimeLastWrite)(JNIEnv *env, jobject self, jstring jpath, jint y, jint mo,
                                                  jint d, jint h, jint mi, jint s, jint ms)
{
    PATH_OR();
    if (uc_set_write_time(path, y, mo, d, h, mi, s, ms))
        uc_throw(env, "CBlewUpException", strerror(errno), path);
    free(path);
}

/* The free bytes on the drive, or on the current directory's for the char 0. */
JNIEXPORT jint JNICALL CLS(remainingDriveSpace)(JNIEnv *env, jobject self, jchar drive)
{
    char folder[4096] = ".";
    if (drive && !uc_drive_folder((char)drive, folder, sizeof folder)) {
        uc_throw(env, "CBlewUpException", "No folder set in UC_DRIVES for the drive", NULL);
        return 0;
    }
    long long free_bytes = uc_free_space(folder);
    if (free_bytes < 0)
        uc_throw(env, "CBlewUpException", "Cannot read the free space of", folder);
    return free_bytes > 0x7FFFFFFF ? 0x7FFFFFFF : (jint)free_bytes;
}

JNIEXPORT void JNICALL CLS(disableSystemMessages)(JNIEnv *env, jobject self, jboolean disable)
{
    /* this machine shows no system message boxes, so there is nothing to switch */
}

JNIEXPORT void JNICALL CLS(copyFile)(JNIEnv *env, jobject self, jstring f, jstring t) { copy(env, f, t); }

/* Appends the entry to the PendingFileRenameOperations multi-string: "\??\<from>%!\??\<to>%",
   or "\??\<from>%%" for a delete, that is for an empty destination. */
JNIEXPORT void JNICALL CLS(delayedMoveFileNT)(JNIEnv *env, jobject self, jstring jfrom, jstring jto)
{
    static const char *root = "HKEY_LOCAL_MACHINE", *key = "SYSTEM\\CurrentControlSet\\Control\\Session Manager",
                      *name = "PendingFileRenameOperations";
    char *from = uc_str(env, jfrom), *to = uc_str(env, jto), *old = NULL;
    if (reg_get(root, key, name, &old) != REG_OK)
        old = strdup("");
    char *value = malloc(strlen(old) + strlen(from) + strlen(to) + 16);
    if (*to)
        sprintf(value, "%s\\??\\%s%%!\\??\\%s%%", old, from, to);
    else
        sprintf(value, "%s\\??\\%s%%%%", old, from);
    if (reg_set(root, key, name, 'M', value))
        uc_throw(env, "CBlewUpException", "Cannot write the registry", name);
    free(value); free(old); free(from); free(to);
}

/* The shortcut is a text file <folderOut>\<iconOut>.lnk naming the command, icon and description. */
JNIEXPORT jstring JNICALL CLS(setProgramIcon)(JNIEnv *env, jobject self, jstring jin, jstring jout, jstring jicon,
                                              jstring jcmd, jstring jloc, jstring jdesc)
{
    char *dir = uc_jpath(env, jout);
    if (!dir)
        return NULL;
    char *icon = uc_str(env, jicon), *cmd = uc_str(env, jcmd), *loc = uc_str(env, jloc), *desc = uc_str(env, jdesc);
    char *file = malloc(strlen(dir) + strlen(icon) + 8);
    sprintf(file, "%s/%s.lnk", dir, icon);
    mkdir(dir, 0777);
    FILE *f = fopen(file, "w");
    jstring r = NULL;
    if (!f)
        uc_throw(env, "CBlewUpException", "Cannot write", file);
    else {
        fprintf(f, "command=%s\nicon=%s\ndescription=%s\n", cmd, loc, desc);
        fclose(f);
        r = uc_jstr(env, file);
    }
    free(file); free(dir); free(icon); free(cmd); free(loc); free(desc);
    return r;
}

/* This machine keeps no 8.3 names, so a file's short name is the name it has. */
JNIEXPORT jstring JNICALL CLS(getShortName)(JNIEnv *env, jobject self, jstring jname)
{
    return jname;
}

JNIEXPORT jstring JNICALL CLS(getWindowsPath)(JNIEnv *env, jobject self)
{
    const char *dir = getenv("UC_WINDIR");
    char *path = dir ? uc_path(dir) : NULL;
    if (!path) {
        uc_throw(env, "CBlewUpException", "UC_WINDIR names no folder", dir);
        return NULL;
    }
    jstring r = uc_jstr(env, path);
    free(path);
    return r;
}

/* The letters of UC_DRIVES whose folders exist, in order. */
JNIEXPORT jstring JNICALL CLS(getDrives)(JNIEnv *env, jclass cls)
{
    char letters[27] = "", folder[4096];
    int n = 0;
    for (char c = 'A'; c <= 'Z'; c++)
        if (uc_drive_folder(c, folder, sizeof folder) && access(folder, F_OK) == 0)
            letters[n++] = c;
    letters[n] = 0;
    return uc_jstr(env, letters);
}

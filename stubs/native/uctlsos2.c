/*
 * Stand-in, not the real thing: the OS/2 library UCTLSOS2 (UCTLSOS2.DLL) that
 * ibm.upgrader.tools.os2.ToolsForOS2 loads, built here as libUCTLSOS2.so. Drives and the OS/2
 * directory (UC_OS2DIR) are the settings named in uc.h.
 */
#define _GNU_SOURCE
#define CLS(name) Java_ibm_upgrader_tools_os2_ToolsForOS2_##name
#include "files.inc"

JNIEXPORT jstring JNICALL CLS(getOSPath)(JNIEnv *env, jobject self)
{
    const char *dir = getenv("UC_OS2DIR");
    char *path = dir ? uc_path(dir) : NULL;
    if (!path) {
        uc_throw(env, "CBlewUpException", "UC_OS2DIR names no folder", dir);
        return NULL;
    }
    jstring r = uc_jstr(env, path);
    free(path);
    return r;
}

/* The machine's own firmware data, in the "label;value;" pairs that ToolsForWindows.getBios builds. */
JNIEXPORT jstring JNICALL CLS(getBios)(JNIEnv *env, jobject self)
{
    char data[4][128], all[640];
    uc_bios(data);
    snprintf(all, sizeof all, "BIOS Version;%s;Serial Number;%s;Model Number;%s;BIOS Date;%s;", data[0], data[1],
             data[2], data[3]);
    return uc_jstr(env, all);
}

/* The free bytes on a drive given by its letter alone, on a path, or on the current directory. */
JNIEXPORT jlong JNICALL CLS(driveSpace)(JNIEnv *env, jobject self, jstring jpath)
{
    char *given = uc_str(env, jpath), folder[4096] = ".";
    char *path = NULL;
    if (strlen(given) == 1 && !uc_drive_folder(given[0], folder, sizeof folder))
        uc_throw(env, "CBlewUpException", "No folder set in UC_DRIVES for", given);
    else if (strlen(given) > 1 && !(path = uc_path(given)))
        uc_throw(env, "CBlewUpException", "No folder set in UC_DRIVES for", given);
    long long n = (*env)->ExceptionCheck(env) ? 0 : uc_free_space(path ? path : folder);
    free(given);
    free(path);
    return n;
}

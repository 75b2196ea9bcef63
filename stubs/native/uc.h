/*
 * Stand-in, not the real thing: shared core of the native libraries UCTools (Windows), UCTLSOS2
 * (OS/2) and clnt95 (NetWare client), which these machines lack. It does their work on this
 * machine. Settings, read from the environment:
 *   UC_DRIVES    drive letters, each naming a folder of this machine: "C=/tmp/c;W=/tmp/w"
 *   UC_REGISTRY  the plain text file that holds the registry (default ucreg.txt)
 *   UC_WINDIR    the Windows directory that getWindowsPath reports (UC_OS2DIR for OS/2)
 *   NW_VOLUMES   the NetWare server's volumes: "SYS=/tmp/w;C=/tmp/server-c"
 *   UC_FIRMWARE  the folder of the machine's firmware data, one value a file: bios_version,
 *                product_serial, product_name, bios_date (default /sys/class/dmi/id)
 */
#ifndef UC_H
#define UC_H

#include <jni.h>

#define UC_EXC "ibm/upgrader/tools/"

/* paths */
char *uc_map(const char *path, const char *table);
char *uc_path(const char *dospath);
int uc_drive_folder(char letter, char *out, size_t size);

/* JNI helpers */
void uc_throw(JNIEnv *env, const char *cls, const char *msg, const char *arg);
char *uc_str(JNIEnv *env, jstring s);
jstring uc_jstr(JNIEnv *env, const char *s);
char *uc_jpath(JNIEnv *env, jstring s);

/* registry, kept as lines of key TAB type TAB name TAB data */
#define REG_OK 0
#define REG_NO_KEY -1
#define REG_NO_VALUE -2
int reg_get(const char *root, const char *key, const char *name, char **data);
int reg_set(const char *root, const char *key, const char *name, char type, const char *data);
int reg_delete(const char *root, const char *key, const char *name);
int reg_enum(const char *root, const char *key, char **list);

/* ini files */
char *ini_get(const char *file, const char *section, const char *key, const char *def);
int ini_set(const char *file, const char *section, const char *key, const char *value);

/* files */
int uc_date(const char *path, int which, int *out);
int uc_time(const char *path, int which, int *out);
int uc_set_write_time(const char *path, int y, int mo, int d, int h, int mi, int s, int ms);
int uc_attributes(const char *path);
long long uc_size(const char *path);
int uc_copy(const char *from, const char *to);
int uc_remove_tree(const char *path);
int uc_erase(const char *spec);
int uc_crc(const char *path, unsigned int *crc);
long long uc_free_space(const char *path);

/* processes: split a DOS command line, map its drive paths and start it */
int uc_spawn(const char *cmdline, int wait, int detach, int *status);
int uc_connected(const char *host);

/* firmware: BIOS version, serial number, model and BIOS date, each empty when missing */
void uc_bios(char data[4][128]);

#endif

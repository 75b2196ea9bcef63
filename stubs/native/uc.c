/*
 * Stand-in, not the real thing: the work behind the UCTools, UCTLSOS2 and clnt95 stand-ins
 * (see uc.h for the settings), done on this machine with its own files and processes.
 */
#define _GNU_SOURCE
#include "uc.h"

#include <ctype.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <fnmatch.h>
#include <ftw.h>
#include <netdb.h>
#include <poll.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

/* ---------------------------------------------------------------- paths */

/* Looks up name (a drive letter or a volume, before the colon) in a table "A=/x;B=/y". */
static int lookup(const char *table, const char *name, size_t nlen, char *out, size_t size)
{
    const char *p = table ? table : "";
    while (*p) {
        const char *eq = strchr(p, '=');
        const char *end = strchr(p, ';');
        if (!end) end = p + strlen(p);
        if (eq && eq < end && (size_t)(eq - p) == nlen && strncasecmp(p, name, nlen) == 0) {
            size_t len = end - eq - 1;
            if (len >= size) len = size - 1;
            memcpy(out, eq + 1, len);
            out[len] = 0;
            return 1;
        }
        p = *end ? end + 1 : end;
    }
    return 0;
}

int uc_drive_folder(char letter, char *out, size_t size)
{
    return lookup(getenv("UC_DRIVES"), &letter, 1, out, size);
}

/* "X:\a\b" becomes "<folder of X>/a/b" through the table; a path without a drive keeps its place
   with '/' for '\'. NULL when the drive names no folder. */
char *uc_map(const char *in, const char *table)
{
    char base[4096] = "";
    const char *colon = strchr(in, ':');
    const char *rest = in;
    if (colon && colon > in && strchr(in, '\\') != in && (strchr(in, '/') == NULL || strchr(in, '/') > colon)) {
        if (!lookup(table, in, colon - in, base, sizeof base))
            return NULL;
        rest = colon + 1;
    }
    size_t blen = strlen(base);
    char *out = malloc(blen + strlen(rest) + 2);
    char *p = out;
    memcpy(p, base, blen);
    p += blen;
    if (blen && *rest != '\\' && *rest != '/')
        *p++ = '/';
    for (; *rest; rest++)
        *p++ = *rest == '\\' ? '/' : *rest;
    *p = 0;
    while (p - out > 1 && p[-1] == '/')
        *--p = 0;
    /* The drives and volumes ignore case: a name that is not there as written takes the spelling
       of the one entry of its folder that matches it. */
    for (char *slash = out + blen; blen && *slash == '/' && access(out, F_OK); ) {
        char *next = strchr(slash + 1, '/');
        if (next)
            *next = 0;
        if (access(out, F_OK)) {
            *slash = 0;
            DIR *dir = opendir(*out ? out : "/");
            struct dirent *e;
            while (dir && (e = readdir(dir)))
                if (strcasecmp(e->d_name, slash + 1) == 0) {
                    memcpy(slash + 1, e->d_name, strlen(e->d_name));
                    break;
                }
            if (dir)
                closedir(dir);
            *slash = '/';
        }
        if (!next)
            break;
        *next = '/';
        slash = next;
    }
    return out;
}

char *uc_path(const char *in)
{
    return uc_map(in, getenv("UC_DRIVES"));
}

/* ---------------------------------------------------------------- JNI */

void uc_throw(JNIEnv *env, const char *cls, const char *msg, const char *arg)
{
    char name[256], text[4400];
    snprintf(name, sizeof name, "%s%s", strchr(cls, '/') ? "" : UC_EXC, cls);
    snprintf(text, sizeof text, "%s%s%s", msg, arg ? ": " : "", arg ? arg : "");
    if ((*env)->ExceptionCheck(env))
        return;
    jclass c = (*env)->FindClass(env, name);
    if (!c)
        return;
    /* Some exceptions (RegOpenKeyExException) have only the empty constructor. */
    if ((*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V")) {
        (*env)->ThrowNew(env, c, text);
        return;
    }
    (*env)->ExceptionClear(env);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (init)
        (*env)->Throw(env, (jthrowable)(*env)->NewObject(env, c, init));
}

char *uc_str(JNIEnv *env, jstring s)
{
    if (!s)
        return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

jstring uc_jstr(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s ? s : "");
}

/* The mapped path, or NULL with PathNotFoundException thrown. */
char *uc_jpath(JNIEnv *env, jstring s)
{
    char *dos = uc_str(env, s);
    char *path = uc_path(dos);
    if (!path)
        uc_throw(env, "PathNotFoundException", "No folder set in UC_DRIVES for", dos);
    free(dos);
    return path;
}

/* ---------------------------------------------------------------- registry */

typedef struct { char *key; char type; char *name; char *data; } Entry;
static Entry *entries;
static int count;
static FILE *regfile;

static const char *regname(void)
{
    const char *f = getenv("UC_REGISTRY");
    return f && *f ? f : "ucreg.txt";
}

static char *dupn(const char *s, size_t n)
{
    char *r = malloc(n + 1);
    memcpy(r, s, n);
    r[n] = 0;
    return r;
}

static void reg_load(void)
{
    char line[16384];
    count = 0;
    entries = NULL;
    regfile = fopen(regname(), "a+");
    if (!regfile)
        return;
    rewind(regfile);
    while (fgets(line, sizeof line, regfile)) {
        line[strcspn(line, "\r\n")] = 0;
        char *t1 = strchr(line, '\t');
        char *t2 = t1 ? strchr(t1 + 1, '\t') : NULL;
        char *t3 = t2 ? strchr(t2 + 1, '\t') : NULL;
        if (!t3)
            continue;
        entries = realloc(entries, (count + 1) * sizeof(Entry));
        entries[count].key = dupn(line, t1 - line);
        entries[count].type = t1[1];
        entries[count].name = dupn(t2 + 1, t3 - t2 - 1);
        entries[count].data = strdup(t3 + 1);
        count++;
    }
}

static void clean(char *s)
{
    for (; *s; s++)
        if (*s == '\t' || *s == '\n' || *s == '\r')
            *s = ' ';
}

static void reg_close(int save)
{
    if (save) {
        char tmp[4200];
        snprintf(tmp, sizeof tmp, "%s.new", regname());
        FILE *f = fopen(tmp, "w");
        for (int i = 0; f && i < count; i++)
            if (entries[i].type) {
                clean(entries[i].name);
                clean(entries[i].data);
                fprintf(f, "%s\t%c\t%s\t%s\n", entries[i].key, entries[i].type, entries[i].name, entries[i].data);
            }
        if (f) {
            fclose(f);
            rename(tmp, regname());
        }
    }
    for (int i = 0; i < count; i++) {
        free(entries[i].key);
        free(entries[i].name);
        free(entries[i].data);
    }
    free(entries);
    if (regfile)
        fclose(regfile);
    regfile = NULL;
}

static const char *root_name(const char *root)
{
    static const char *abbrev[][2] = {
        {"HKLM", "HKEY_LOCAL_MACHINE"}, {"HKCU", "HKEY_CURRENT_USER"}, {"HKCR", "HKEY_CLASSES_ROOT"},
        {"HKU", "HKEY_USERS"}, {"HKCC", "HKEY_CURRENT_CONFIG"}};
    for (size_t i = 0; i < sizeof abbrev / sizeof abbrev[0]; i++)
        if (strcasecmp(root, abbrev[i][0]) == 0)
            return abbrev[i][1];
    return root;
}

static char *full_key(const char *root, const char *key)
{
    const char *r = root_name(root);
    char *k = malloc(strlen(r) + strlen(key) + 2);
    if (*key)
        sprintf(k, "%s\\%s", r, key);
    else
        strcpy(k, r);
    size_t n = strlen(k);
    while (n && k[n - 1] == '\\')
        k[--n] = 0;
    return k;
}

/* 0 not below, 1 the key itself, 2 below it */
static int below(const char *entry, const char *key)
{
    size_t n = strlen(key);
    if (strncasecmp(entry, key, n) != 0)
        return 0;
    return entry[n] == 0 ? 1 : entry[n] == '\\' ? 2 : 0;
}

static int key_exists(const char *key)
{
    for (int i = 0; i < count; i++)
        if (entries[i].type && below(entries[i].key, key))
            return 1;
    return 0;
}

static Entry *value(const char *key, const char *name)
{
    for (int i = 0; i < count; i++)
        if (entries[i].type && entries[i].type != 'K' && strcasecmp(entries[i].key, key) == 0
            && strcasecmp(entries[i].name, name) == 0)
            return &entries[i];
    return NULL;
}

int reg_get(const char *root, const char *key, const char *name, char **data)
{
    char *k = full_key(root, key);
    reg_load();
    Entry *e = value(k, name);
    int rc = e ? REG_OK : key_exists(k) ? REG_NO_VALUE : REG_NO_KEY;
    if (e)
        *data = strdup(e->data);
    reg_close(0);
    free(k);
    return rc;
}

static void add(const char *key, char type, const char *name, const char *data)
{
    entries = realloc(entries, (count + 1) * sizeof(Entry));
    entries[count].key = strdup(key);
    entries[count].type = type;
    entries[count].name = strdup(name);
    entries[count].data = strdup(data);
    count++;
}

int reg_set(const char *root, const char *key, const char *name, char type, const char *data)
{
    char *k = full_key(root, key);
    reg_load();
    if (!regfile) {
        free(k);
        return REG_NO_KEY;
    }
    if (!key_exists(k))
        add(k, 'K', "", "");
    Entry *e = value(k, name);
    if (e)
        e->type = 0;
    add(k, type, name, data);
    reg_close(1);
    free(k);
    return REG_OK;
}

/* An empty name deletes the key with all below it; another name deletes that value, or else the
   subkey of that name. */
int reg_delete(const char *root, const char *key, const char *name)
{
    char *k = full_key(root, key);
    int rc = REG_OK, found = 0;
    reg_load();
    if (!key_exists(k))
        rc = REG_NO_KEY;
    else if (*name && value(k, name))
        value(k, name)->type = 0;
    else {
        char *sub = *name ? full_key(k, name) : strdup(k);
        for (int i = 0; i < count; i++)
            if (entries[i].type && below(entries[i].key, sub)) {
                entries[i].type = 0;
                found = 1;
            }
        if (!found)
            rc = REG_NO_VALUE;
        free(sub);
    }
    reg_close(rc == REG_OK);
    free(k);
    return rc;
}

/* The names of the direct subkeys, joined by ';'. */
int reg_enum(const char *root, const char *key, char **list)
{
    char *k = full_key(root, key);
    size_t n = strlen(k);
    reg_load();
    int rc = key_exists(k) ? REG_OK : REG_NO_KEY;
    char *out = calloc(1, 1);
    for (int i = 0; rc == REG_OK && i < count; i++) {
        if (!entries[i].type || below(entries[i].key, k) != 2)
            continue;
        const char *s = entries[i].key + n + 1;
        size_t len = strcspn(s, "\\");
        int seen = 0;
        for (char *p = out; *p && !seen; p += strcspn(p, ";"), p += *p == ';')
            seen = strcspn(p, ";") == len && strncasecmp(p, s, len) == 0;
        if (seen)
            continue;
        size_t olen = strlen(out);
        out = realloc(out, olen + len + 2);
        sprintf(out + olen, "%s%.*s", olen ? ";" : "", (int)len, s);
    }
    reg_close(0);
    free(k);
    *list = out;
    return rc;
}

/* ---------------------------------------------------------------- ini files */

static char *trim(char *s)
{
    while (isspace((unsigned char)*s))
        s++;
    char *e = s + strlen(s);
    while (e > s && isspace((unsigned char)e[-1]))
        *--e = 0;
    return s;
}

static int is_section(char *line, const char *section)
{
    char *t = trim(line);
    if (*t != '[')
        return -1;
    char *close = strchr(t, ']');
    if (!close)
        return -1;
    return (size_t)(close - t - 1) == strlen(section) && strncasecmp(t + 1, section, close - t - 1) == 0;
}

static int is_key(char *line, const char *key, char **val)
{
    char *eq = strchr(line, '=');
    if (!eq)
        return 0;
    char name[4096];
    snprintf(name, sizeof name, "%.*s", (int)(eq - line), line);
    if (strcasecmp(trim(name), key) != 0)
        return 0;
    *val = eq + 1;
    return 1;
}

char *ini_get(const char *file, const char *section, const char *key, const char *def)
{
    char line[8192], copy[8192], *val;
    int in = 0;
    FILE *f = fopen(file, "r");
    while (f && fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        strcpy(copy, line);
        int s = is_section(copy, section);
        if (s >= 0)
            in = s;
        else if (in && is_key(line, key, &val)) {
            fclose(f);
            return strdup(trim(val));
        }
    }
    if (f)
        fclose(f);
    return strdup(def);
}

int ini_set(const char *file, const char *section, const char *key, const char *value)
{
    char line[8192], copy[8192], *val;
    char **lines = NULL;
    int n = 0, in = 0, done = 0, last = -1;
    FILE *f = fopen(file, "r");
    while (f && fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        strcpy(copy, line);
        int s = is_section(copy, section);
        if (s >= 0)
            in = s;
        lines = realloc(lines, (n + 2) * sizeof(char *));
        if (in && !done && s < 0 && is_key(line, key, &val)) {
            snprintf(line, sizeof line, "%s=%s", key, value);
            done = 1;
        }
        lines[n++] = strdup(line);
        if (in && *trim(copy))
            last = n - 1;
    }
    if (f)
        fclose(f);
    f = fopen(file, "w");
    if (!f)
        return -1;
    for (int i = 0; i < n; i++) {
        fprintf(f, "%s\r\n", lines[i]);
        if (i == last && !done) {
            fprintf(f, "%s=%s\r\n", key, value);
            done = 1;
        }
        free(lines[i]);
    }
    if (!done)
        fprintf(f, "[%s]\r\n%s=%s\r\n", section, key, value);
    free(lines);
    return fclose(f);
}

/* ---------------------------------------------------------------- files */

/* which: 0 creation, 1 last access, 2 last write */
static int file_time(const char *path, int which, struct tm *tm)
{
    struct statx sx;
    if (statx(AT_FDCWD, path, 0, STATX_BASIC_STATS | STATX_BTIME, &sx) != 0)
        return -1;
    struct statx_timestamp t = which == 1 ? sx.stx_atime : which == 2 ? sx.stx_mtime
                             : (sx.stx_mask & STATX_BTIME) ? sx.stx_btime : sx.stx_ctime;
    time_t secs = t.tv_sec;
    localtime_r(&secs, tm);
    return 0;
}

int uc_date(const char *path, int which, int *out)
{
    struct tm tm;
    if (file_time(path, which, &tm))
        return -1;
    *out = (tm.tm_year + 1900) * 10000 + (tm.tm_mon + 1) * 100 + tm.tm_mday;
    return 0;
}

int uc_time(const char *path, int which, int *out)
{
    struct tm tm;
    if (file_time(path, which, &tm))
        return -1;
    *out = tm.tm_hour * 10000 + tm.tm_min * 100 + tm.tm_sec;
    return 0;
}

int uc_set_write_time(const char *path, int y, int mo, int d, int h, int mi, int s, int ms)
{
    struct tm tm = {0};
    tm.tm_year = y - 1900;
    tm.tm_mon = mo - 1;
    tm.tm_mday = d;
    tm.tm_hour = h;
    tm.tm_min = mi;
    tm.tm_sec = s;
    tm.tm_isdst = -1;
    struct timespec times[2] = {{0, UTIME_OMIT}, {mktime(&tm), (long)ms * 1000000L}};
    return utimensat(AT_FDCWD, path, times, 0);
}

/* The DOS attribute bits: 1 read-only, 2 hidden, 0x10 directory, 0x20 archive; -1 when missing. */
int uc_attributes(const char *path)
{
    struct stat st;
    if (stat(path, &st))
        return -1;
    const char *name = strrchr(path, '/');
    name = name ? name + 1 : path;
    int a = S_ISDIR(st.st_mode) ? 0x10 : 0x20;
    if (access(path, W_OK))
        a |= 1;
    if (name[0] == '.' && name[1] && strcmp(name, ".."))
        a |= 2;
    return a;
}

static long long tree_size;
static int add_size(const char *p, const struct stat *st, int flag, struct FTW *ftw)
{
    if (flag == FTW_F)
        tree_size += st->st_size;
    return 0;
}

/* The size of a file, or of all files below a directory; -1 when missing. */
long long uc_size(const char *path)
{
    struct stat st;
    if (stat(path, &st))
        return -1;
    if (!S_ISDIR(st.st_mode))
        return st.st_size;
    tree_size = 0;
    nftw(path, add_size, 16, FTW_PHYS);
    return tree_size;
}

static int make_dirs(const char *dir)
{
    char buf[4096];
    snprintf(buf, sizeof buf, "%s", dir);
    for (char *p = buf + 1; *p; p++)
        if (*p == '/') {
            *p = 0;
            mkdir(buf, 0777);
            *p = '/';
        }
    return mkdir(buf, 0777) && errno != EEXIST ? -1 : 0;
}

static int copy_file(const char *from, const char *to)
{
    struct stat st;
    char buf[65536];
    ssize_t n = 0;
    int in = open(from, O_RDONLY);
    if (in < 0 || fstat(in, &st))
        return -2;
    int out = open(to, O_WRONLY | O_CREAT | O_TRUNC, st.st_mode & 0777);
    if (out < 0) {
        close(in);
        return -2;
    }
    while ((n = read(in, buf, sizeof buf)) > 0)
        if (write(out, buf, n) != n) {
            n = -1;
            break;
        }
    close(in);
    struct timespec times[2] = {st.st_atim, st.st_mtim};
    futimens(out, times);
    return close(out) || n < 0 ? -2 : 0;
}

/* Copies a file, or a directory with all below it; -1 when a directory cannot be made, -2 when a
   file cannot be copied. */
int uc_copy(const char *from, const char *to)
{
    struct stat st;
    if (stat(from, &st))
        return -2;
    if (!S_ISDIR(st.st_mode)) {
        char parent[4096];
        snprintf(parent, sizeof parent, "%s", to);
        char *slash = strrchr(parent, '/');
        if (slash && slash != parent) {
            *slash = 0;
            if (make_dirs(parent))
                return -1;
        }
        return copy_file(from, to);
    }
    if (make_dirs(to))
        return -1;
    DIR *d = opendir(from);
    struct dirent *e;
    int rc = d ? 0 : -2;
    while (rc == 0 && (e = readdir(d))) {
        if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, ".."))
            continue;
        char *a = malloc(strlen(from) + strlen(e->d_name) + 2);
        char *b = malloc(strlen(to) + strlen(e->d_name) + 2);
        sprintf(a, "%s/%s", from, e->d_name);
        sprintf(b, "%s/%s", to, e->d_name);
        rc = uc_copy(a, b);
        free(a);
        free(b);
    }
    if (d)
        closedir(d);
    return rc;
}

static int remove_one(const char *p, const struct stat *st, int flag, struct FTW *ftw)
{
    return remove(p);
}

int uc_remove_tree(const char *path)
{
    return nftw(path, remove_one, 16, FTW_DEPTH | FTW_PHYS);
}

/* Deletes the files that match the wildcards of the last part; "*.*" matches every name. Returns
   the number deleted, or -1 when the directory cannot be read. */
int uc_erase(const char *spec)
{
    char dir[4096];
    snprintf(dir, sizeof dir, "%s", spec);
    char *slash = strrchr(dir, '/');
    const char *pattern = slash ? slash + 1 : dir;
    if (slash)
        *slash = 0;
    const char *where = slash ? (dir[0] ? dir : "/") : ".";
    if (!strcmp(pattern, "*.*"))
        pattern = "*";
    DIR *d = opendir(where);
    if (!d)
        return -1;
    int n = 0;
    struct dirent *e;
    struct stat st;
    while ((e = readdir(d))) {
        char *p = malloc(strlen(where) + strlen(e->d_name) + 2);
        sprintf(p, "%s/%s", where, e->d_name);
        if (fnmatch(pattern, e->d_name, FNM_CASEFOLD) == 0 && stat(p, &st) == 0 && S_ISREG(st.st_mode)
            && unlink(p) == 0)
            n++;
        free(p);
    }
    closedir(d);
    return n;
}

/* The CRC-32 of the whole file, as zip files use it. */
int uc_crc(const char *path, unsigned int *out)
{
    static unsigned int table[256];
    if (!table[1])
        for (unsigned int i = 0; i < 256; i++) {
            unsigned int c = i;
            for (int k = 0; k < 8; k++)
                c = c & 1 ? 0xEDB88320u ^ (c >> 1) : c >> 1;
            table[i] = c;
        }
    FILE *f = fopen(path, "rb");
    if (!f)
        return -1;
    unsigned int crc = 0xFFFFFFFFu;
    int ch;
    while ((ch = getc(f)) != EOF)
        crc = table[(crc ^ ch) & 0xFF] ^ (crc >> 8);
    fclose(f);
    *out = crc ^ 0xFFFFFFFFu;
    return 0;
}

long long uc_free_space(const char *path)
{
    struct statvfs vfs;
    if (statvfs(path, &vfs))
        return -1;
    return (long long)vfs.f_bavail * vfs.f_frsize;
}

/* ---------------------------------------------------------------- processes */

/* Splits the way DOS programs read their command line: blanks separate, double quotes group. */
static char **split(const char *cmd)
{
    char **argv = calloc(strlen(cmd) + 2, sizeof(char *));
    int argc = 0;
    const char *p = cmd;
    while (*p) {
        while (*p == ' ' || *p == '\t')
            p++;
        if (!*p)
            break;
        char *arg = malloc(strlen(p) + 1), *q = arg;
        int quoted = 0;
        for (; *p && (quoted || (*p != ' ' && *p != '\t')); p++)
            if (*p == '"')
                quoted = !quoted;
            else
                *q++ = *p;
        *q = 0;
        /* a drive path is handed on as the path of this machine it names */
        char *mapped = isalpha((unsigned char)arg[0]) && arg[1] == ':' ? uc_path(arg) : NULL;
        argv[argc++] = mapped ? mapped : arg;
        if (mapped)
            free(arg);
    }
    return argv;
}

int uc_spawn(const char *cmdline, int wait, int detach, int *status)
{
    char **argv = split(cmdline);
    posix_spawnattr_t attr;
    posix_spawnattr_init(&attr);
    if (detach)
        posix_spawnattr_setflags(&attr, POSIX_SPAWN_SETSID);
    pid_t pid;
    int rc = argv[0] ? posix_spawnp(&pid, argv[0], NULL, &attr, argv, environ) : ENOENT;
    posix_spawnattr_destroy(&attr);
    for (char **a = argv; *a; a++)
        free(*a);
    free(argv);
    if (rc)
        return rc;
    if (wait) {
        int st = 0;
        while (waitpid(pid, &st, 0) < 0 && errno == EINTR)
            ;
        *status = WIFEXITED(st) ? WEXITSTATUS(st) : -1;
    }
    return 0;
}

/* A host answers when a TCP connection to its echo port is accepted or refused within a second. */
int uc_connected(const char *host)
{
    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, "7", &hints, &res))
        return 0;
    int alive = 0;
    int s = socket(res->ai_family, SOCK_STREAM | SOCK_NONBLOCK, 0);
    if (s >= 0) {
        if (connect(s, res->ai_addr, res->ai_addrlen) == 0 || errno == ECONNREFUSED)
            alive = 1;
        else if (errno == EINPROGRESS) {
            struct pollfd pfd = {s, POLLOUT, 0};
            int err = 0;
            socklen_t len = sizeof err;
            if (poll(&pfd, 1, 1000) == 1 && getsockopt(s, SOL_SOCKET, SO_ERROR, &err, &len) == 0)
                alive = err == 0 || err == ECONNREFUSED;
        }
        close(s);
    }
    freeaddrinfo(res);
    return alive;
}

/* ---------------------------------------------------------------- firmware */

void uc_bios(char data[4][128])
{
    static const char *names[] = {"bios_version", "product_serial", "product_name", "bios_date"};
    const char *dir = getenv("UC_FIRMWARE");
    char file[4200];
    for (int i = 0; i < 4; i++) {
        snprintf(file, sizeof file, "%s/%s", dir && *dir ? dir : "/sys/class/dmi/id", names[i]);
        FILE *f = fopen(file, "r");
        data[i][0] = 0;
        if (f) {
            if (fgets(data[i], 128, f))
                data[i][strcspn(data[i], "\n")] = 0;
            fclose(f);
        }
    }
}

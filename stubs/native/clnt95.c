/*
 * Stand-in, not the real thing: the NetWare client library clnt95 (clnt95.dll) that
 * ToolsForNetware and NLM load, built here as libclnt95.so, together with a plain stand-in for the
 * NetWare server behind it. The server's volumes are the folders of NW_VOLUMES ("SYS=/x;C=/y"),
 * its shared drive is a drive letter of UC_DRIVES (none set: the current folder), and a module
 * (NLM) is a program of this machine found at the path it is named by. runNlm runs it with its
 * parameters, server paths in them turned into folders of this machine, and writes what it prints
 * as the result file in system\uc\run on the shared drive, a .tmp file that NLM deletes once read.
 * Contexts are the settings NW_CONTEXT and NW_CONTEXTS ("OU=A.O=X;OU=B.O=X").
 */
#define _GNU_SOURCE
#include "uc.h"

#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

#define REQUEST_COMPLETE 0
#define APPLICATION_TIMEDOUT 1
#define LOAD_FAILED 4
#define APP_NOT_FOUND 5
#define LOGFILE_OPEN_FAILED 6
#define UNDEFINED_REQUEST 255
#define SERVER_ERROR -1

#define NW(name) Java_ibm_upgrader_tools_netware_ToolsForNetware_##name

JNIEXPORT jstring JNICALL NW(getCurrentContext)(JNIEnv *env, jclass cls)
{
    const char *context = getenv("NW_CONTEXT");
    return context && *context ? uc_jstr(env, context) : NULL;
}

/* The contexts of NW_CONTEXTS that lie below the one given, joined by ';'. */
JNIEXPORT jstring JNICALL NW(getContextList)(JNIEnv *env, jclass cls, jstring jcontext)
{
    const char *all = getenv("NW_CONTEXTS");
    if (!all)
        return NULL;
    char *context = uc_str(env, jcontext), *list = strdup(all), *out = calloc(1, strlen(all) + 1);
    size_t clen = strlen(context);
    for (char *c = strtok(list, ";"); c; c = strtok(NULL, ";")) {
        size_t len = strlen(c);
        if (!clen || (len > clen + 1 && c[len - clen - 1] == '.' && strcasecmp(c + len - clen, context) == 0))
            sprintf(out + strlen(out), "%s%s", *out ? ";" : "", c);
    }
    jstring r = uc_jstr(env, out);
    free(context); free(list); free(out);
    return r;
}

/* The shared drive is connected when its letter names a folder that exists. */
JNIEXPORT jboolean JNICALL NW(mapNetwareDrive)(JNIEnv *env, jclass cls, jstring jpath, jstring jdrive, jstring jshare)
{
    char *share = uc_str(env, jshare), folder[4096];
    int ok = share[0] && uc_drive_folder(share[0], folder, sizeof folder) && access(folder, F_OK) == 0;
    free(share);
    return ok;
}

JNIEXPORT jboolean JNICALL NW(unmapNetwareDrive)(JNIEnv *env, jclass cls, jstring jdrive)
{
    char *drive = uc_str(env, jdrive), folder[4096];
    int ok = drive[0] && uc_drive_folder(drive[0], folder, sizeof folder);
    free(drive);
    return ok;
}

static char *shared_drive(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "ibm/upgrader/tools/netware/ToolsForNetware");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getSharedDrive", "()Ljava/lang/String;") : NULL;
    jstring s = m ? (*env)->CallStaticObjectMethod(env, c, m) : NULL;
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    char *drive = uc_str(env, s);
    /* With no shared drive set, the modules and results are on the current drive, which is the
       current folder here. */
    char *path = *drive ? uc_path(drive) : getcwd(NULL, 0);
    free(drive);
    return path;
}

/* Blank-separated parameters; "VOL:\path" names a folder of NW_VOLUMES. */
static char **arguments(const char *program, const char *parms)
{
    char *copy = strdup(parms);
    char **argv = calloc(strlen(parms) + 2, sizeof(char *));
    int argc = 0;
    argv[argc++] = strdup(program);
    for (char *t = strtok(copy, " \t"); t; t = strtok(NULL, " \t")) {
        char *mapped = strchr(t, ':') ? uc_map(t, getenv("NW_VOLUMES")) : NULL;
        argv[argc++] = mapped ? mapped : strdup(t);
    }
    free(copy);
    return argv;
}

static int run(JNIEnv *env, const char *module, const char *parms, int timeout, char *logname, int *code)
{
    char *share = shared_drive(env);
    /* "\name" is at the root of the current drive: the current folder, as above */
    char *program = uc_path(module[0] == '\\' ? module + 1 : module);
    struct stat st;
    int status = REQUEST_COMPLETE;
    if (!share || stat(share, &st) || !S_ISDIR(st.st_mode))
        status = SERVER_ERROR;
    else if (!program || stat(program, &st))
        status = APP_NOT_FOUND;
    else {
        const char *stem = strrchr(program, '/') ? strrchr(program, '/') + 1 : program;
        static int serial;
        snprintf(logname, 64, "%.*s%d.tmp", (int)strcspn(stem, "."), stem, ++serial);
        char *dir = malloc(strlen(share) + 16), *log = malloc(strlen(share) + 96);
        sprintf(dir, "%s/system/uc/run", share);
        sprintf(log, "%s/%s", dir, logname);
        char *argv[] = {"mkdir", "-p", dir, NULL};
        pid_t pid;
        if (posix_spawnp(&pid, "mkdir", NULL, NULL, argv, environ) == 0)
            waitpid(pid, NULL, 0);
        posix_spawn_file_actions_t io;
        posix_spawn_file_actions_init(&io);
        posix_spawn_file_actions_addopen(&io, 1, log, O_WRONLY | O_CREAT | O_TRUNC, 0666);
        char **args = arguments(program, parms);
        if (access(dir, W_OK))
            status = LOGFILE_OPEN_FAILED;
        else if (posix_spawn(&pid, program, &io, NULL, args, environ))
            status = LOAD_FAILED;
        else {
            int waited = 0, st = 0;
            while (waitpid(pid, &st, WNOHANG) == 0) {
                if (waited >= timeout) {
                    kill(pid, SIGKILL);
                    waitpid(pid, &st, 0);
                    status = APPLICATION_TIMEDOUT;
                    break;
                }
                struct timespec tick = {0, 10000000};
                nanosleep(&tick, NULL);
                waited += 10;
            }
            if (status == REQUEST_COMPLETE) {
                *code = WIFEXITED(st) ? WEXITSTATUS(st) : -1;
                /* a module that ends with a code other than 0 has not completed the request */
                status = *code == 0 ? REQUEST_COMPLETE : *code == 127 ? LOAD_FAILED : UNDEFINED_REQUEST;
            }
        }
        for (char **a = args; *a; a++)
            free(*a);
        free(args);
        posix_spawn_file_actions_destroy(&io);
        free(dir);
        free(log);
    }
    free(program);
    free(share);
    return status;
}

JNIEXPORT jint JNICALL Java_ibm_upgrader_tools_netware_NLM_runNlm(JNIEnv *env, jobject self, jstring jfile,
                                                                  jstring jparms, jint timeout)
{
    char *module = uc_str(env, jfile), *parms = uc_str(env, jparms), logname[64] = "";
    int code = -1;
    int status = run(env, module, parms, timeout, logname, &code);
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, c, "m_logName", "Ljava/lang/String;"),
                           uc_jstr(env, logname));
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "m_appRC", "I"), code);
    free(module);
    free(parms);
    return status;
}

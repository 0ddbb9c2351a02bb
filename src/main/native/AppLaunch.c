/*
 * AppLaunch: the native side of compaq.Operations.ApplicationLauncher.LaunchApplication.
 *
 * Starts a program with its parameters and an environment made of the server's own plus the
 * exported event data (names[i]=values[i]) and the task's custom variables ("NAME=VALUE"),
 * and waits for it to end when asked (timewait seconds; 0 = don't wait).
 * A program name without '/' is looked for in the working directory (the install root), then
 * in PATH. Parameters are split at blanks; double quotes keep blanks in one parameter.
 * Returns 0 when the program was started (and, when waited for, ended with status 0), else
 * 2 not found, 3 could not be started, 8 failed (non-zero exit, killed, or did not end in
 * time), 12 out of memory, 22 not an executable file.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

#define AL_OK 0
#define AL_ENOENT 2
#define AL_ENOPATH 3
#define AL_ENOEXEC 8
#define AL_ENOMEM 12
#define AL_EINVAL 22

extern char **environ;

static int debugOn = 0;

static char *dupJString(JNIEnv *env, jstring s)
{
	const char *c;
	char *r;
	if (s == NULL)
		return strdup("");
	c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return NULL;
	r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/* Splits a command line into argv[1..]; argv[0] is left for the program. */
static char **splitParameters(const char *exe, const char *p, int *argc)
{
	size_t n = strlen(p);
	char **argv = calloc(n / 2 + 3, sizeof(char *));
	char *buf = malloc(n + 1);
	int a = 0;
	if (argv == NULL || buf == NULL)
		return NULL;
	argv[a++] = strdup(exe);
	while (*p) {
		char *o = buf;
		int quoted = 0, any = 0;
		while (*p == ' ' || *p == '\t')
			p++;
		while (*p && (quoted || (*p != ' ' && *p != '\t'))) {
			if (*p == '"') {
				quoted = !quoted;
				any = 1;
			} else {
				*o++ = *p;
				any = 1;
			}
			p++;
		}
		if (any) {
			*o = 0;
			argv[a++] = strdup(buf);
		}
	}
	argv[a] = NULL;
	free(buf);
	*argc = a;
	return argv;
}

/* Finds the program: a path as given, else the working directory, else PATH. */
static char *findProgram(const char *exe, int *err)
{
	struct stat st;
	char *path, *dir, *save = NULL, *full;
	*err = AL_ENOENT;
	if (strchr(exe, '/') != NULL || stat(exe, &st) == 0) {
		if (stat(exe, &st) != 0)
			return NULL;
		if (!S_ISREG(st.st_mode) || access(exe, X_OK) != 0) {
			*err = AL_EINVAL;
			return NULL;
		}
		return strchr(exe, '/') ? strdup(exe) : (asprintf(&full, "./%s", exe) < 0 ? NULL : full);
	}
	path = getenv("PATH");
	if (path == NULL)
		return NULL;
	path = strdup(path);
	for (dir = strtok_r(path, ":", &save); dir != NULL; dir = strtok_r(NULL, ":", &save)) {
		if (asprintf(&full, "%s/%s", *dir ? dir : ".", exe) < 0)
			break;
		if (stat(full, &st) == 0 && S_ISREG(st.st_mode) && access(full, X_OK) == 0) {
			free(path);
			return full;
		}
		free(full);
	}
	free(path);
	return NULL;
}

static int addVar(char **envp, int *n, const char *var)
{
	size_t len = strcspn(var, "=");
	int i;
	for (i = 0; i < *n; i++) {
		if (strncmp(envp[i], var, len) == 0 && envp[i][len] == '=') {
			envp[i] = (char *)var;
			return 0;
		}
	}
	envp[(*n)++] = (char *)var;
	return 0;
}

JNIEXPORT jint JNICALL Java_compaq_Operations_ApplicationLaunch_ApplicationLauncher_LaunchApplication(
	JNIEnv *env, jobject self, jstring jexe, jstring jparams, jobjectArray jcustom, jint length,
	jobjectArray jnames, jobjectArray jvalues, jboolean debug, jint timewait)
{
	char *exe, *params, *prog, **argv, **envp;
	int argc, err, i, nenv = 0, ncustom, fds[2], status, childErr = 0;
	pid_t pid;
	ssize_t r;

	debugOn = debug;
	exe = dupJString(env, jexe);
	params = dupJString(env, jparams);
	if (exe == NULL || params == NULL)
		return AL_ENOMEM;
	prog = findProgram(exe, &err);
	if (debugOn)
		fprintf(stderr, "AppLaunch: %s -> %s, parameters [%s]\n", exe, prog ? prog : "(not found)", params);
	if (prog == NULL)
		return err;
	argv = splitParameters(exe, params, &argc);
	if (argv == NULL)
		return AL_ENOMEM;

	ncustom = (jcustom == NULL) ? 0 : (*env)->GetArrayLength(env, jcustom);
	if (jnames == NULL || jvalues == NULL)
		length = 0;
	for (i = 0; environ[i] != NULL; i++)
		;
	envp = calloc(i + length + ncustom + 1, sizeof(char *));
	if (envp == NULL)
		return AL_ENOMEM;
	for (i = 0; environ[i] != NULL; i++)
		envp[nenv++] = environ[i];
	for (i = 0; i < length; i++) {
		char *n = dupJString(env, (jstring)(*env)->GetObjectArrayElement(env, jnames, i));
		char *v = dupJString(env, (jstring)(*env)->GetObjectArrayElement(env, jvalues, i));
		char *var;
		if (n == NULL || v == NULL || asprintf(&var, "%s=%s", n, v) < 0)
			return AL_ENOMEM;
		addVar(envp, &nenv, var);
	}
	for (i = 0; i < ncustom; i++) {
		char *var = dupJString(env, (jstring)(*env)->GetObjectArrayElement(env, jcustom, i));
		if (var == NULL)
			return AL_ENOMEM;
		if (strchr(var, '=') != NULL)
			addVar(envp, &nenv, var);
	}
	envp[nenv] = NULL;

	/* exec errors come back through a pipe that closes on a successful exec */
	if (pipe2(fds, O_CLOEXEC) != 0)
		return AL_ENOPATH;
	pid = fork();
	if (pid < 0) {
		close(fds[0]);
		close(fds[1]);
		return AL_ENOPATH;
	}
	if (pid == 0) {
		close(fds[0]);
		if (timewait <= 0) {
			/* not waited for: a grandchild runs it, so no zombie is left behind */
			pid_t g = fork();
			if (g < 0) {
				int e = errno;
				write(fds[1], &e, sizeof(e));
				_exit(127);
			}
			if (g > 0)
				_exit(0);
			setsid();
		}
		execve(prog, argv, envp);
		{
			int e = errno;
			write(fds[1], &e, sizeof(e));
		}
		_exit(127);
	}
	close(fds[1]);
	do {
		r = read(fds[0], &childErr, sizeof(childErr));
	} while (r < 0 && errno == EINTR);
	close(fds[0]);

	if (timewait <= 0) {
		waitpid(pid, &status, 0);
		if (r > 0)
			return (childErr == ENOENT) ? AL_ENOENT : (childErr == ENOEXEC || childErr == EACCES) ? AL_EINVAL : AL_ENOPATH;
		return AL_OK;
	}
	if (r > 0) {
		waitpid(pid, &status, 0);
		return (childErr == ENOENT) ? AL_ENOENT : (childErr == ENOEXEC || childErr == EACCES) ? AL_EINVAL : AL_ENOPATH;
	}
	{
		time_t end = time(NULL) + timewait;
		struct timespec ts = { 0, 50 * 1000 * 1000 };
		for (;;) {
			pid_t w = waitpid(pid, &status, WNOHANG);
			if (w == pid)
				break;
			if (w < 0)
				return AL_ENOEXEC;
			if (time(NULL) >= end) {
				if (debugOn)
					fprintf(stderr, "AppLaunch: %s did not end within %d s\n", exe, (int)timewait);
				return AL_ENOEXEC;
			}
			nanosleep(&ts, NULL);
		}
	}
	if (debugOn)
		fprintf(stderr, "AppLaunch: %s ended with status %d\n", exe, status);
	return (WIFEXITED(status) && WEXITSTATUS(status) == 0) ? AL_OK : AL_ENOEXEC;
}

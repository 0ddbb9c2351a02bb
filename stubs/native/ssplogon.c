/*
 * Stand-in for ssplogon, the Windows sign-in library that compaq.Security.NtlmLoginManager
 * loads (System.loadLibrary("ssplogon")) to check a password against the Windows accounts.
 * This one checks it against a stand-in accounts file, config/accounts in the server's working
 * directory (the install root). One account per line:
 *
 *     [domain\]user:crypt-hash
 *
 * crypt-hash is a crypt(3) hash, e.g. made with  openssl passwd -6 'the password'.
 * A line without a domain matches the user in any domain; names compare without case.
 * Lines starting with # are comments. The result is 0 when the password is right.
 *
 * Build: stubs/native/build-ssplogon.sh (gcc; the library goes to target/lib/).
 */
#include <jni.h>
#include <crypt.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>

#define ACCOUNTS_FILE "config/accounts"

static int check(const char *domain, const char *user, const char *password)
{
	char line[1024];
	int result = 1;
	FILE *f = fopen(ACCOUNTS_FILE, "r");
	if (f == NULL)
		return 2;
	while (result != 0 && fgets(line, sizeof line, f) != NULL) {
		char *name, *hash, *sep, *lineDomain = NULL;
		line[strcspn(line, "\r\n")] = 0;
		if (line[0] == '#' || line[0] == 0)
			continue;
		hash = strrchr(line, ':');
		if (hash == NULL)
			continue;
		*hash++ = 0;
		name = line;
		sep = strchr(line, '\\');
		if (sep != NULL) {
			*sep = 0;
			lineDomain = line;
			name = sep + 1;
		}
		if (strcasecmp(name, user) != 0)
			continue;
		if (lineDomain != NULL && (domain == NULL || strcasecmp(lineDomain, domain) != 0))
			continue;
		{
			struct crypt_data data;
			char *h;
			memset(&data, 0, sizeof data);
			h = crypt_r(password, hash, &data);
			if (h != NULL && h[0] != '*' && strcmp(h, hash) == 0)
				result = 0;
		}
	}
	fclose(f);
	return result;
}

JNIEXPORT jint JNICALL Java_compaq_Security_NtlmLoginManager_ntlmLoginUser(JNIEnv *env, jobject self,
	jstring jdomain, jstring juser, jstring jpassword)
{
	const char *domain, *user, *password;
	int result;
	if (juser == NULL || jpassword == NULL)
		return 1;
	domain = jdomain ? (*env)->GetStringUTFChars(env, jdomain, NULL) : NULL;
	user = (*env)->GetStringUTFChars(env, juser, NULL);
	password = (*env)->GetStringUTFChars(env, jpassword, NULL);
	result = check(domain, user, password);
	if (domain)
		(*env)->ReleaseStringUTFChars(env, jdomain, domain);
	(*env)->ReleaseStringUTFChars(env, juser, user);
	(*env)->ReleaseStringUTFChars(env, jpassword, password);
	return result;
}

package compaq.Security;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/*
* Reads the keystore passphrase file into a String object.
*/
class KeystorePasswordReader {
	FileInputStream input;

	/**
	* Creates KeystorePasswordReader object which reads data from the
	* <code>FileInputStream</code> passed as a parameter and returns it
	* as a <code>String</code>
	*/
	public KeystorePasswordReader(FileInputStream is) {
		input = is;
	}

	/**
	* Reads lines from the <code>FileInputStream</code> up to the first
	* empty line or the end of the stream and returns them joined,
	* without line separators, as a <code>String</code>.
	*/
	public String readAll() {
		BufferedReader br = null;
		String line = null;
		String all = new String("");

		try {
			br = new BufferedReader(
				new InputStreamReader(input) );

			line = br.readLine();
			while (line != null && line.length() > 0) {
				all += line;
				line = br.readLine();
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to read keystore passphrase", e);
		}

		return (all);
	}
}

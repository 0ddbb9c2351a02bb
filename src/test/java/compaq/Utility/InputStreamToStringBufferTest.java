/*
 * Tests the plain stream reader and the reader that takes an encoding name: full text on success,
 * and read errors, an unknown encoding or an interrupt thrown to the caller. failingAfterData
 * wraps the three bytes of abc. Its available() throws once those bytes are used up, so a reader
 * that asks for more data after the text gets an IOException.
 */
package compaq.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

import org.junit.Test;

/**
 * Reading a stream into text: the whole text on success; a failed read, an interrupt or an
 * unknown encoding reaches the caller instead of partial text.
 */
public class InputStreamToStringBufferTest
{
	/** Gives "abc", then fails as a dropped connection does. */
	static InputStream failingAfterData()
	{
		return new FilterInputStream(new ByteArrayInputStream("abc".getBytes())) {
			public int available() throws IOException
			{
				// super.available() drops to 0 only after all three bytes are read; only then is
				// the reset thrown.
				int n = super.available();
				if (n == 0)
					throw new IOException("connection reset");
				return n;
			}
		};
	}

	@Test
	public void wholeTextOnSuccess() throws Exception
	{
		assertEquals("abc", InputStreamToStringBuffer.readInStringFromStream(new ByteArrayInputStream("abc".getBytes())).toString());
		// The é takes two bytes in UTF-8, so the strings are equal only if the reader decodes with
		// the encoding it is given.
		assertEquals("h\u00e9llo", InputStreamToStringBufferDcd.readInStringFromStream(new ByteArrayInputStream("h\u00e9llo".getBytes("UTF-8")), "UTF-8").toString());
	}

	@Test(expected = IOException.class)
	public void readErrorReachesCaller() throws Exception
	{
		InputStreamToStringBuffer.readInStringFromStream(failingAfterData());
	}

	@Test(expected = IOException.class)
	public void readErrorReachesCallerDcd() throws Exception
	{
		InputStreamToStringBufferDcd.readInStringFromStream(failingAfterData(), "UTF-8");
	}

	@Test(expected = UnsupportedEncodingException.class)
	public void unknownEncodingReachesCaller() throws Exception
	{
		InputStreamToStringBufferDcd.readInStringFromStream(new ByteArrayInputStream("abc".getBytes()), "no-such-encoding");
	}

	@Test
	public void interruptReachesCallerAndStaysSet() throws Exception
	{
		// Sets the flag before the call; the test expects an InterruptedIOException, and the flag
		// still set afterwards.
		Thread.currentThread().interrupt();
		try {
			InputStreamToStringBuffer.readInStringFromStream(new ByteArrayInputStream("abc".getBytes()));
			fail("interrupt dropped");
		} catch (Exception e) {
			assertTrue(e instanceof InterruptedIOException);
		} finally {
			// Thread.interrupted() also clears the flag, so the JUnit thread isn't left
			// interrupted for later tests.
			assertTrue(Thread.interrupted());
		}
	}
}

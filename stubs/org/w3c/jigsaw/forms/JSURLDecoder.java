// Stand-in for JSURLDecoder, a Jigsaw forms class that Jigsaw 2.2.6 (the served release)
// lacks: a decoder of url-encoded form data. It hands on to Jigsaw's own URLDecoder
// (keys, getValue, parse).
package org.w3c.jigsaw.forms;

import java.io.InputStream;

public class JSURLDecoder extends URLDecoder
{
	public JSURLDecoder(InputStream in)
	{
		super(in);
	}
}

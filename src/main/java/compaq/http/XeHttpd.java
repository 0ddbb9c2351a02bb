package compaq.http;

import org.w3c.jigsaw.http.httpd;

/**
 * The plain HTTP server. Its resources are set up by JigsawConfig once the root is loaded and
 * before the server takes requests.
 */
public class XeHttpd extends httpd
{
	protected void loadStartupClasses()
	{
		super.loadStartupClasses();
		JigsawConfig.jConfig.setupResources(this);
	}
}

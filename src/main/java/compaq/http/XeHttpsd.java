package compaq.http;

import org.w3c.jigsaw.https.httpsd;

/**
 * The HTTPS server (over the server keystore). Its resources are set up by JigsawConfig once the
 * root is loaded and before the server takes requests.
 */
public class XeHttpsd extends httpsd
{
	protected void loadStartupClasses()
	{
		super.loadStartupClasses();
		JigsawConfig.jConfig.setupResources(this);
	}
}

// Stand-in for the framework's Sorcer: file: URLs under <home>/data stand for the data server.
package sorcer.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class Sorcer {

	public static String getHome() {
		return System.getProperty("sorcer.home", System.getenv("SORCER_HOME"));
	}

	public static String getActualName(String name) {
		return name;
	}

	public static File getNewScratchDir() {
		File dir = new File(System.getProperty("doc.root.dir", getHome()
				+ "/data"), UUID.randomUUID().toString());
		dir.mkdirs();
		return dir;
	}

	public static String getWebsterUrl() {
		return new File(getHome(), "data").toURI().toString();
	}

	public static URL getScratchURL(File file) throws MalformedURLException {
		return file.toURI().toURL();
	}

	public static void setCodeBase(String[] jars) {
		String codebase = "";
		for (String jar : jars)
			codebase += new File(getHome() + "/data", jar).toURI() + " ";
		System.setProperty("java.rmi.server.codebase", codebase.trim());
	}
}

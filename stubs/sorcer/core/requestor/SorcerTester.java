// Stand-in for the framework's tester base class.
package sorcer.core.requestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import sorcer.core.context.Contexts;
import sorcer.service.Context;
import sorcer.util.Sorcer;

public abstract class SorcerTester {

	public static final String R_PROPERTIES_FILENAME = "requestor.properties.file";

	protected static File iGridHome = new File(Sorcer.getHome());

	protected static SorcerTester tester;

	private static Properties properties = new Properties();

	private static List<Process> providers = new ArrayList<>();

	public void init() throws IOException {
		try (Reader reader = new FileReader(
				System.getProperty(R_PROPERTIES_FILENAME))) {
			properties.load(reader);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public File getJunitDataDir(String name) {
		return new File(iGridHome, name);
	}

	public static File getScratchDir() {
		return Sorcer.getNewScratchDir();
	}

	public String getWebsterUrl() {
		return Sorcer.getWebsterUrl();
	}

	public URL getScratchURL(File file) throws MalformedURLException {
		return Sorcer.getScratchURL(file);
	}

	public static void startProvidersAndModels(String[] names,
			File[] antFiles, File scratch) throws Exception {
		for (File antFile : antFiles)
			providers.add(new ProcessBuilder(System.getProperty("java.home")
					+ "/bin/java", "-cp", System.getProperty("java.class.path"),
					"-Dsorcer.home=" + Sorcer.getHome(),
					"org.apache.tools.ant.Main", "-f", antFile.getPath())
					.directory(scratch).inheritIO().start());
		for (String name : names)
			for (int second = 0;; second++)
				try {
					LocateRegistry.getRegistry().lookup(name);
					break;
				} catch (Exception e) {
					if (second == 60)
						fail(name + " is not bound: " + e);
					Thread.sleep(1000);
				}
	}

	public static void destroyProviders() {
		for (Process provider : providers) {
			provider.descendants().forEach(ProcessHandle::destroy);
			provider.destroy();
		}
	}

	public void assertFilesWithMarkedValue(Context context, File scratchDir,
			String truthDir, String association) throws IOException {
		assertTrue(association, Contexts.hasMarkedValue(context, association));
		for (Object value : context.getMarkedValues(association)) {
			String name = new File(((URL) value).getPath()).getName();
			try (InputStream in = ((URL) value).openStream()) {
				assertEquals(name, Files.readString(new File(truthDir, name)
						.toPath()), new String(in.readAllBytes()));
			}
		}
	}
}

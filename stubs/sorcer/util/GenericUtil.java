// Stand-in for the framework's GenericUtil.
package sorcer.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GenericUtil {

	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath());
	}

	public static void deleteFilesAndSubDirs(File dir) {
		File[] files = dir.listFiles();
		if (files != null)
			for (File file : files) {
				deleteFilesAndSubDirs(file);
				file.delete();
			}
	}
}

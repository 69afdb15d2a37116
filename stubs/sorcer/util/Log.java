// Stand-in for the framework's Log.
package sorcer.util;

import java.util.logging.Logger;

public class Log {

	public static Logger getTestLog() {
		return Logger.getLogger("sorcer.test");
	}
}

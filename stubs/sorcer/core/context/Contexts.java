// Stand-in for the framework's Contexts.
package sorcer.core.context;

import sorcer.service.Context;

public class Contexts {

	public static void putInValue(Context context, String path, Object value,
			String association) {
		context.putValue(path, value, association);
	}

	public static boolean hasMarkedValue(Context context, String association) {
		return !context.getMarkedValues(association).isEmpty();
	}
}

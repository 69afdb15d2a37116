// Stand-in for the framework's Context.
package sorcer.service;

import java.io.Serializable;
import java.util.List;

public interface Context<T> extends Serializable {

	T getValue(String path);

	void putValue(String path, T value, String association);

	List<T> getMarkedValues(String association);
}

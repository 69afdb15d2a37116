// Stand-in for the framework's ServiceContext.
package sorcer.core.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sorcer.service.Context;

public class ServiceContext<T> implements Context<T> {

	private String name;

	private String subject;

	private Map<String, T> values = new LinkedHashMap<>();

	private Map<String, String> associations = new LinkedHashMap<>();

	public ServiceContext(String name, String subject) {
		this.name = name;
		this.subject = subject;
	}

	public T getValue(String path) {
		return values.get(path);
	}

	public void putValue(String path, T value, String association) {
		values.put(path, value);
		associations.put(path, association);
	}

	public List<T> getMarkedValues(String association) {
		List<T> marked = new ArrayList<>();
		associations.forEach((path, mark) -> {
			if (mark.equals(association))
				marked.add(values.get(path));
		});
		return marked;
	}

	public String toString() {
		StringBuilder text = new StringBuilder(name + " (" + subject + ")");
		values.forEach((path, value) -> text.append("\n\t" + path + " = "
				+ value + " [" + associations.get(path) + "]"));
		return text.toString();
	}
}

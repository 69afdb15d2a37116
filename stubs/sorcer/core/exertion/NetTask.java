// Stand-in for the framework's NetTask: calls the provider bound in the RMI registry.
package sorcer.core.exertion;

import java.lang.reflect.InvocationTargetException;
import java.rmi.registry.LocateRegistry;

import net.jini.core.transaction.Transaction;
import sorcer.core.signature.NetSignature;
import sorcer.service.Context;
import sorcer.service.ExertionException;

public class NetTask {

	private String name;

	private String description;

	private NetSignature signature;

	private Context context;

	public NetTask(String name, String description, NetSignature signature) {
		this.name = name;
		this.description = description;
		this.signature = signature;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public NetTask exert(Transaction txn) throws ExertionException {
		try {
			Object provider = LocateRegistry.getRegistry().lookup(
					signature.providerName);
			context = (Context) signature.serviceType.getMethod(
					signature.selector, Context.class).invoke(provider, context);
			return this;
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e
					.getCause() : e;
			throw new ExertionException(signature.selector + " on "
					+ signature.providerName + " failed: " + cause, cause);
		}
	}

	public String toString() {
		return name + " (" + description + ")";
	}
}

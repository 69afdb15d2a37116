// Stand-in for the framework's NetSignature.
package sorcer.core.signature;

public class NetSignature {

	public String selector;

	public Class<?> serviceType;

	public String providerName;

	public NetSignature(String selector, Class<?> serviceType,
			String providerName) {
		this.selector = selector;
		this.serviceType = serviceType;
		this.providerName = providerName;
	}
}

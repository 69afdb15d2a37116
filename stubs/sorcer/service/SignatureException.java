// Stand-in for the framework's SignatureException.
package sorcer.service;

public class SignatureException extends Exception {
}

/*
 * Declares the single remote call through which ExcelProvider runs a strategy over RMI.
 */
package engineering.provider.excel;

import java.rmi.Remote;
import java.rmi.RemoteException;

import sorcer.service.Context;
import sorcer.service.ContextException;

public interface ExcelRemoteInterface extends Remote {

	Context executeExcel(Context context) throws RemoteException,
			ContextException;
}

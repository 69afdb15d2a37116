/*
 * Runs a JUnit test against an Excel engineering provider that is started once for the class and
 * sent one remote task. The static block sets the security policy, codebase jars, requestor
 * properties file and home directories before any test code runs. setUpOnce clears the scratch
 * directory and launches the provider from its Ant run file, and cleanup destroys it after all
 * tests. executeExcel copies the A1 case's spreadsheet and strategy file into scratch, builds a
 * context from their scratch URLs, exerts a NetTask against ExcelRemoteInterface, compares marked
 * outputs with truth files, then deletes both the local and the provider scratch directories.
 */
package junit.engineering.excel;

import engineering.core.EngineeringDataFormats;
import engineering.provider.excel.ExcelRemoteInterface;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.rmi.RMISecurityManager;
import java.util.logging.Logger;

import net.jini.core.transaction.TransactionException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sorcer.core.context.Contexts;
import sorcer.core.context.ServiceContext;
import sorcer.core.exertion.NetTask;
import sorcer.core.requestor.SorcerTester;
import sorcer.core.signature.NetSignature;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.service.ExertionException;
import sorcer.service.SignatureException;
import sorcer.util.GenericUtil;
import sorcer.util.Log;
import sorcer.util.Sorcer;

public class ExcelTester extends SorcerTester implements EngineeringDataFormats {

	/** Get the test logger. */
	private static Logger logger = Log.getTestLog();

	/**
	 * Only names the provider to start; executeExcel shadows it with a name read from the
	 * requestor properties.
	 */
	private static String providerName = Sorcer
			.getActualName("Engineering-Excel");

	private static File engAppHome = new File(engAppsDir, "excel");

	private static File providerHome = new File(engAppHome, "provider");

	private static File providerBin = new File(providerHome, "bin");

	private static File testerScratch = null;

	/**
	 * Paired by array position with providerName when passed to startProvidersAndModels.
	 */
	private static File providerRunAntFile = new File(providerBin,
			"jeri-excel-prv-run.xml");

	/**
	 * These URL fields stay null until copyJunitFilesandCreateURLs runs, and getExcelContext reads
	 * them directly, so that order of calls is required.
	 */
	URL excelStrategyURL;

	URL excelXLSURL;

	static {
		// Set up property for security policy.
		System.setProperty("java.security.policy", Sorcer.getHome()
				+ "/configs/policy.all");

		// Set the security manager.
		System.setSecurityManager(new RMISecurityManager());
		Sorcer.setCodeBase(new String[] { "excel-dl.jar",
				"sorcer-modeling-dl.jar", "sorcer-prv-dl.jar" });

		System.out.println("CLASSPATH :"
				+ System.getProperty("java.class.path"));

		// Set up property for requestor properties configuration.
		System.setProperty(R_PROPERTIES_FILENAME, Sorcer.getHome()
				+ "/modules/engineering/apps/excel/tester/configs/excel-tester.properties");

		System.setProperty("iGrid.home", iGridHome.getAbsolutePath());
		System.setProperty("doc.root.dir", Sorcer.getHome() + File.separator
				+ "data");
		// Computed once here; setUpOnce wipes and recreates this directory before starting the
		// provider.
		testerScratch = getScratchDir();
	}

	@BeforeClass
	public static void setUpOnce() throws Exception {
		tester = new ExcelTester();
		tester.init();

		GenericUtil.deleteFilesAndSubDirs(testerScratch);
		// Recreated after the wipe so the provider gets an existing, empty directory to work in.
		testerScratch.mkdirs();
		startProvidersAndModels(new String[] { providerName },
				new File[] { providerRunAntFile }, testerScratch);
	}

	@AfterClass
	public static void cleanup() throws Exception {
		destroyProviders();
	}

	@Test
	public void executeExcel() throws ContextException,
			TransactionException, ExertionException, IOException,
			SignatureException {

		File junitDataDir = getJunitDataDir(getProperty("requestor.junit.data.dir"));

		File scratchDir = getScratchDir();
		// The "A1" suffix selects the property keys for the input directory, strategy file name
		// and spreadsheet name of this case.
		copyJunitFilesandCreateURLs(junitDataDir, scratchDir, "A1");

		Context context = getExcelContext();

		String serviceName = "executeExcel";
		String providerName = Sorcer.getActualName(getProperty(
				"requestor.excel.providername", null));

		NetSignature methodEN = new NetSignature(serviceName,
				ExcelRemoteInterface.class, providerName);

		NetTask taskEN = new NetTask("run executeExcel",
				"Task to run update spreadsheet & generate files ", methodEN);

		taskEN.setContext(context);

		// run the Excel update & run the strategy file
		// --------------------------------------------
		taskEN = (NetTask) taskEN.exert(null);
		logger.info("Returned Task after exert: " + taskEN);

		context = taskEN.getContext();
		logger.info("executeExcel output Context: " + context);

		// verify generated files match the truth output files
		// -------------------------------------------
		String truthOutputDirName = getProperty("requestor.excel.truth.output.pathA1");
		String junitCaseOutputDir = junitDataDir + File.separator
				+ truthOutputDirName;

		// Only values carrying this mark are compared against files in the truth output directory.
		assertFilesWithMarkedValue(context, scratchDir, junitCaseOutputDir,
				"dnt|astros|text|input");

		// Reached only when the assertion passes; a failing comparison leaves both scratch
		// directories in place.
		cleanUpScratchInfo(scratchDir, context);
	}

	private Context getExcelContext() throws ContextException {

		Context context = new ServiceContext<Object>("ExcelContext",
				"ExcelContext");

		// The spreadsheet URL goes in as the INPUT entry and the strategy URL as the STRATEGY
		// entry, each tagged with its own mark.
		Contexts.putInValue(context, "in/value/EXCEL/INPUT", excelXLSURL,
				"dnt|excel|bin|xls ");

		// Note intentional congruence strings ala "context.getValue(/in/value/<fileformat>/INPUT",<URL>)
		//    "context.getValue(/in/value/<modelrefid>/STRATEGY", <URL> )
		Contexts.putInValue(context, "in/value/EXCEL/STRATEGY",
				excelStrategyURL, "dnt|excel|text|strategy");

		logger.info("excel Input Context: " + context);

		return context;
	}

	private void copyJunitFilesandCreateURLs(File junitDataDir,
			File scratchDir, String pathID) {

		String urlBase = getWebsterUrl();
		logger.info("urlbase = " + urlBase);

		// Copy the input files to the scratch directory and pass their
		// scratch URLs in the context

		String inputDirName = getProperty("requestor.excel.input.path" + pathID);

		logger.info("requestor.excel.input.path" + pathID + ">" + inputDirName
				+ "<");

		String junitCaseInputDir = junitDataDir + File.separator + inputDirName;

		// Any copy or URL failure is only printed, so the URL fields keep their earlier values
		// (null on a first run) and the test goes on.
		try {

			String excelStratFileFN = getProperty("requestor.excel.strategyfile"
					+ pathID);
			// The strategy file name comes from requestor.excel.strategyfile plus the suffix,
			// resolved inside the case input directory.
			File excelStratFile = new File(junitCaseInputDir, excelStratFileFN);
			File excelStratFileScratchfile = new File(scratchDir,
					excelStratFileFN);
			GenericUtil.copyFile(excelStratFile, excelStratFileScratchfile);
			excelStrategyURL = getScratchURL(excelStratFileScratchfile);

			String excelXLSFileFN = getProperty("requestor.excel.inputfile"
					+ pathID);
			File excelXLSFile = new File(junitCaseInputDir, excelXLSFileFN);
			File excelXLSScratchFile = new File(scratchDir, excelXLSFileFN);
			GenericUtil.copyFile(excelXLSFile, excelXLSScratchFile);
			excelXLSURL = getScratchURL(excelXLSScratchFile);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cleanUpScratchInfo(File scratchDir, Context context)
			throws ContextException {
		GenericUtil.deleteFilesAndSubDirs(scratchDir);
		// The directory entry itself is removed after its contents are cleared.
		scratchDir.delete();

		// Only the first value under this mark is taken as the provider's scratch directory and
		// deleted.
		if (Contexts.hasMarkedValue(context, "dnt|provider|object|scratchDir")) {
			File prvScratchDir = (File) context.getMarkedValues(
					"dnt|provider|object|scratchDir").get(0);
			GenericUtil.deleteFilesAndSubDirs(prvScratchDir);
			prvScratchDir.delete();
		}
	}

}

/*
 * Runs spreadsheet strategies as an RMI service. main creates a registry on port 1099 and binds
 * one exported provider under the name given as the first argument. executeExcel reads the
 * workbook and strategy from URLs in the context and applies the strategy lines in order to the
 * first sheet. It records the scratch folder and each written file's URL in the same context,
 * which it then returns.
 */
package engineering.provider.excel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.StringJoiner;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.CellUtil;

import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.util.Sorcer;

/**
 * Runs a strategy file on the first sheet of a workbook, line by line:
 * "SET B2 3.5" puts 3.5 into cell B2; "WRITE grid.bdf A4:E6" writes the
 * range's values, computed after the SETs before it, to grid.bdf in a scratch
 * folder, a row a line, cells joined by commas. Blank lines and lines that
 * start with # are passed over; any other line is an error.
 */
public class ExcelProvider implements ExcelRemoteInterface {

	/**
	 * Created once when the class loads; main exports this object, so every remote call runs on
	 * it, and it has no fields to share between calls.
	 */
	private static ExcelProvider provider = new ExcelProvider();

	public static void main(String[] args) throws Exception {
		// Creating the registry here throws if port 1099 is already in use, and bind throws if the
		// name is taken; port 0 lets RMI pick any free port for the exported object.
		LocateRegistry.createRegistry(1099).bind(
				Sorcer.getActualName(args[0]),
				UnicastRemoteObject.exportObject(provider, 0));
	}

	public Context executeExcel(Context context) throws ContextException {
		// Declared outside the try so the catch can quote the failing line; it is still empty if
		// opening the inputs fails.
		String line = "";
		// A missing key or a non-URL value fails here and is reported as a ContextException like
		// any other error.
		try (Workbook workbook = WorkbookFactory.create(((URL) context
				.getValue("in/value/EXCEL/INPUT")).openStream());
				BufferedReader strategy = new BufferedReader(
						new InputStreamReader(((URL) context
								.getValue("in/value/EXCEL/STRATEGY")).openStream()))) {
			// SET changes stay in memory only; nothing is saved back to the input workbook.
			Sheet sheet = workbook.getSheetAt(0);
			// Made before any line runs, so the folder is recorded even for a strategy with no
			// WRITE lines.
			File scratchDir = Sorcer.getNewScratchDir();
			context.putValue("out/value/PROVIDER/SCRATCH", scratchDir,
					"dnt|provider|object|scratchDir");
			while ((line = strategy.readLine()) != null) {
				// For example, "  SET   B2 3.5 " gives [SET, B2, 3.5], and a blank line gives one
				// empty word, which the next check skips.
				String[] words = line.trim().split("\\s+");
				// A # counts only at the start of the first word, so "SET B2 3.5 # note" has five
				// words and is rejected.
				if (words[0].isEmpty() || words[0].startsWith("#"))
					continue;
				if (words.length == 3 && words[0].equals("SET")) {
					CellReference ref = new CellReference(words[1]);
					// getRow and getCell create a row or cell that is absent. The value is always
					// stored as a number, and a non-numeric third word throws
					// NumberFormatException.
					CellUtil.getCell(CellUtil.getRow(ref.getRow(), sheet),
							ref.getCol()).setCellValue(Double.parseDouble(words[2]));
				} else if (words.length == 3 && words[0].equals("WRITE")) {
					CellRangeAddress range = CellRangeAddress.valueOf(words[2]);
					// A new evaluator for each WRITE holds no earlier results, so formulas reflect
					// every SET made so far.
					FormulaEvaluator evaluator = workbook.getCreationHelper()
							.createFormulaEvaluator();
					DataFormatter formatter = new DataFormatter();
					// Reusing a file name overwrites both the earlier file and its context entry.
					File file = new File(scratchDir, words[1]);
					try (PrintWriter out = new PrintWriter(file)) {
						for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
							// An untouched row is null, and formatting a null cell gives an empty
							// string, so a missing row with three columns still prints ",,".
							Row row = sheet.getRow(r);
							StringJoiner cells = new StringJoiner(",");
							for (int c = range.getFirstColumn(); c <= range
									.getLastColumn(); c++)
								cells.add(formatter.formatCellValue(
										row == null ? null : row.getCell(c),
										evaluator));
							out.println(cells);
						}
					}
					// Every WRITE output gets the same association, so getMarkedValues can collect
					// them all.
					context.putValue("out/value/ASTROS/INPUT/" + words[1], file
							.toURI().toURL(), "dnt|astros|text|input");
				} else
					throw new IllegalArgumentException("unknown command");
			}
		} catch (Exception e) {
			// Outputs recorded before the failing line stay in the context.
			throw new ContextException("strategy line \"" + line + "\": " + e, e);
		}
		return context;
	}
}

/*
 * Holds the engineering apps folder path under the Sorcer home directory.
 */
package engineering.core;

import java.io.File;

import sorcer.util.Sorcer;

public interface EngineeringDataFormats {

	File engAppsDir = new File(Sorcer.getHome(), "modules/engineering/apps");
}

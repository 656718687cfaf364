/*
 * Stand-in for the jPrinting library class JobSettings: wraps the settings of a javafx.print.PrinterJob.
 */
package b4j.example;

import javafx.print.JobSettings;

public class jobsettings {
	public JobSettings settings;

	public pagelayout _getpagelayout() {
		pagelayout layout = new pagelayout();
		layout.layout = settings.getPageLayout();
		return layout;
	}

	public void _setpagelayout(pagelayout layout) {
		settings.setPageLayout(layout.layout);
	}
}

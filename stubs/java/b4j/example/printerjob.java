/*
 * Stand-in for the jPrinting library class PrinterJob: wraps a javafx.print.PrinterJob, shows its
 * dialogs and prints nodes with the job's page layout.
 */
package b4j.example;

import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.print.PrinterJob;
import javafx.stage.Window;

public class printerjob {
	public PrinterJob job;

	private static Window window(Form owner) {
		return owner == null ? null : (Window) owner.getStage();
	}

	public boolean _showpagesetupdialog(Form owner) {
		return job.showPageSetupDialog(window(owner));
	}

	public boolean _showprintdialog(Form owner) {
		return job.showPrintDialog(window(owner));
	}

	public jobsettings _getjobsettings() {
		jobsettings settings = new jobsettings();
		settings.settings = job.getJobSettings();
		return settings;
	}

	public boolean _printpage(NodeWrapper.ConcreteNodeWrapper node) {
		return job.printPage(job.getJobSettings().getPageLayout(), node.getObject());
	}

	public boolean _endjob() {
		return job.endJob();
	}
}

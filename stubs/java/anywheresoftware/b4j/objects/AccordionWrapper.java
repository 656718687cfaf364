/*
 * Stand-in for the B4J runtime's AccordionWrapper: an Accordion whose titled panes hold loaded
 * layouts.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Accordion;
import javafx.scene.control.TitledPane;

public class AccordionWrapper extends NodeWrapper<Accordion> {
	/** Adds a titled pane holding the layout, laid out for the accordion's width as it changes and the layout's own height. */
	public void LoadLayout(BA ba, String name, String title) throws Exception {
		Accordion accordion = getObject();
		LayoutBuilder layout = LayoutBuilder.load(ba, name);
		layout.runScript(accordion, () -> PaneWrapper.size(accordion.getWidth(), accordion.getPrefWidth()), layout.root::getPrefHeight);
		accordion.getPanes().add(new TitledPane(title, layout.root));
	}
}

/*
 * Stand-in for the B4J runtime's PaginationWrapper: a Pagination whose pages are loaded layouts,
 * its selected page and the <event>_pagechanged(index) event.
 */
package anywheresoftware.b4j.objects;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import javafx.scene.Node;
import javafx.scene.control.Pagination;

public class PaginationWrapper extends NodeWrapper<Pagination> {
	private final ArrayList<Node> pages = new ArrayList<>();

	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		Pagination pagination = getObject();
		pages.clear();
		pagination.setPageFactory(i -> i < pages.size() ? pages.get(i) : null);
		if (ba.subExists(eventName + "_pagechanged")) {
			pagination.currentPageIndexProperty().addListener((p, o, n) -> raiseLater(ba, pagination,
					eventName + "_pagechanged", n.intValue()));
		}
	}

	/** Adds a page holding the layout, laid out for the pagination's size as it changes. */
	public void LoadLayout(BA ba, String name) throws Exception {
		Pagination pagination = getObject();
		LayoutBuilder layout = LayoutBuilder.load(ba, name);
		layout.runScript(pagination, () -> PaneWrapper.size(pagination.getWidth(), pagination.getPrefWidth()),
				() -> PaneWrapper.size(pagination.getHeight(), pagination.getPrefHeight()));
		pages.add(layout.root);
		pagination.setPageCount(pages.size());
	}

	public int getSelectedIndex() {
		return getObject().getCurrentPageIndex();
	}

	public void setSelectedIndex(int index) {
		getObject().setCurrentPageIndex(index);
	}
}

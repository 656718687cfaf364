/*
 * Stand-in for the B4J runtime's WebViewWrapper: a WebView that loads a URL, raises
 * <event>_pagefinished(url) when a page has loaded and asks <event>_overrideurl(url) whether to
 * cancel each later navigation.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class WebViewWrapper extends NodeWrapper<WebView> {
	private boolean loadFromCode;

	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		WebView view = getObject();
		WebEngine engine = view.getEngine();
		boolean finished = ba.subExists(eventName + "_pagefinished");
		boolean override = ba.subExists(eventName + "_overrideurl");
		engine.getLoadWorker().stateProperty().addListener((p, o, state) -> {
			if (state == Worker.State.SCHEDULED) {
				if (loadFromCode) {
					loadFromCode = false;
				} else if (override
						&& Boolean.TRUE.equals(ba.raiseEvent(view, eventName + "_overrideurl", engine.getLocation()))) {
					engine.getLoadWorker().cancel();
				}
			} else if (state == Worker.State.SUCCEEDED && finished) {
				ba.raiseEvent(view, eventName + "_pagefinished", engine.getLocation());
			}
		});
	}

	public void LoadUrl(String url) {
		loadFromCode = true;
		getObject().getEngine().load(url);
	}

	@Override
	public double getPrefWidth() {
		return getObject().getPrefWidth();
	}

	@Override
	public double getPrefHeight() {
		return getObject().getPrefHeight();
	}
}

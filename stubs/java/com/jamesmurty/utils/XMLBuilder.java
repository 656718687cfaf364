/*
 * Stand-in for java-xmlbuilder's XMLBuilder as the program calls it: builds a DOM document by chained
 * calls and serializes the whole document with the given output properties.
 */
package com.jamesmurty.utils;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLBuilder {
	private final Document document;
	private final Node node;

	/** A builder on a new empty document; its first element() makes the root element. */
	private XMLBuilder() throws ParserConfigurationException {
		this(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), null);
	}

	private XMLBuilder(Document document, Node node) {
		this.document = document;
		this.node = node == null ? document : node;
	}

	/** A new document whose root element has that name (a prefix such as "p:" is kept as written). */
	public static XMLBuilder create(String name) throws ParserConfigurationException {
		return new XMLBuilder().element(name);
	}

	public XMLBuilder attribute(String name, String value) {
		((Element) node).setAttribute(name, value);
		return this;
	}

	/** Adds a child element and returns the builder of the child. */
	public XMLBuilder element(String name) {
		return new XMLBuilder(document, node.appendChild(document.createElement(name)));
	}

	/** Adds text (null as empty text) and stays on the same element. */
	public XMLBuilder text(String value) {
		node.appendChild(document.createTextNode(value == null ? "" : value));
		return this;
	}

	/** The builder of the parent element; on the root element it stays on the root. */
	public XMLBuilder up() {
		Node parent = node.getParentNode();
		return parent instanceof Element ? new XMLBuilder(document, parent) : this;
	}

	/** Serializes the whole document, applying the given Transformer output properties. */
	public String asString2(java.util.Map<?, ?> outputProperties) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if (outputProperties != null) {
			for (java.util.Map.Entry<?, ?> e : outputProperties.entrySet()) {
				transformer.setOutputProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}
}

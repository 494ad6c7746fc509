// Stand-in for the host framework's XML reader: each child element of the root is a row of the table it names.
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Xml2DoConverter {

	public static DataObject transform(URL url) throws Exception {
		DataObject dataObject = new DataObject();
		Element root;
		try (InputStream in = url.openStream()) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Row row = new Row(node.getNodeName());
				NamedNodeMap attributes = node.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					row.set(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
				}
				dataObject.addRow(row);
			}
		}
		return dataObject;
	}
}

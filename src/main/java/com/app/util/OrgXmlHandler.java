/*
 * SAX handler that builds one CompanyInfo per Org element from its id, n, c, tel and place
 * attributes, and adds it to the caller's list when the element closes. Element text is not
 * collected. The list must come from the one-argument constructor, because the no-argument one
 * leaves it null and an Org end tag then throws NullPointerException.
 */
package com.app.util;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class OrgXmlHandler extends DefaultHandler {
    private String currentElement;
    /**
     * Set at each Org start and added at its end, so a nested Org would replace it before the
     * outer one is added.
     */
    private CompanyInfo currentOrg;
    private List orgs;

    public OrgXmlHandler() {
    }

    public OrgXmlHandler(List lst) {
        super();
        orgs = lst;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        currentElement = "";
        // Matches on localName, which a SAX parser fills in only with namespace processing on;
        // with it off, localName can be empty and no Org is collected.
        if ("Org".equals(localName)) {
            orgs.add(currentOrg);
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        currentElement = localName;
        if ("Org".equals(localName)) {
            currentOrg = new CompanyInfo();
            // getValue returns null for any attribute the element lacks.
            currentOrg.id = attributes.getValue("id");
            currentOrg.name = attributes.getValue("n");
            currentOrg.code = attributes.getValue("c");
            currentOrg.tel = attributes.getValue("tel");
            currentOrg.place = attributes.getValue("place");
            // Logs the parsed fields through the debug logger's error channel.
            AppLog.debugLog.logError("------------" + currentOrg.code + "--" + currentOrg.id + "--" + currentOrg.name
                    + "--" + currentOrg.tel);
            for (int i = 0; i < attributes.getLength(); i++) {
            }
        }
        super.startElement(uri, localName, qName, attributes);
    }
}

package org.melvovel.util;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xmlrpc.XmlRpcException;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The <code>XmlReaders</code> class provides static factory methods for instantiating
 * {@link XMLReader XMLReader} objects.
 */
public class XmlReaders {
    private static final SAXParserFactory parserFactory;

    static {
        // One factory is shared by all callers; each newXmlReader call builds a new parser and
        // reader from it.
        parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        parserFactory.setValidating(false);
        // All three settings share one try, so if one is rejected the ones after it are not
        // attempted, and the factory keeps whatever was set before.
        try {
            // keep external entities and DTDs from being resolved
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch(Exception e) {
            // the parser does not support these features
        }
    }

    /**
     * Returns a new {@link XMLReader XMLReader} instance.
     * 
     * @throws XmlRpcException Unable to create a new {@link XMLReader XMLReader} instance.
     */
    public static XMLReader newXmlReader() throws XmlRpcException {
        try {
            return parserFactory.newSAXParser().getXMLReader();
        }
        catch(ParserConfigurationException e) {
            // Both checked failures become XmlRpcException, carrying the original message and cause.
            throw new XmlRpcException("Unable to create XML parser: " + e.getMessage(), e);
        }
        catch(SAXException e) {
            throw new XmlRpcException("Unable to create XML parser: " + e.getMessage(), e);
        }
    }
}

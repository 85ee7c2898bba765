package app.kml;

import android.util.Xml;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Test stand-in for the platform's native Expat parser, which Robolectric does not load:
 * Xml.parse(InputStream, ...) is served by the JDK's namespace-aware SAX parser.
 */
@Implements(Xml.class)
public class ShadowXml {
	@Implementation
	public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the handler receive namespace URIs and local names in its
		// element callbacks.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(contentHandler);
		InputSource source = new InputSource(in);
		// Encoding constants use underscores, for example UTF_8; the SAX parser expects the
		// hyphenated name, UTF-8.
		source.setEncoding(encoding.name().replace('_', '-'));
		reader.parse(source);
	}
}

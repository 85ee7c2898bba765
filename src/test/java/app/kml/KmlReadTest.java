package app.kml;

import static org.junit.Assert.assertEquals;

import android.sax.Element;
import android.util.Xml;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class KmlReadTest {
	private static final String NS = "http://earth.google.com/kml/2.2";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsPlacemarksWithCoordinatesAndSkipsThoseWithout() throws Exception {
		File file = folder.newFile("trip.kml");
		try (FileWriter out = new FileWriter(file)) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"" + NS + "\"><Document>"
					+ "<Placemark><name> Harbour </name><description><![CDATA[<b>ferry</b>]]></description>"
					+ "<Point><coordinates>-1.5,50.25,0</coordinates></Point></Placemark>"
					+ "<Placemark><name>Castle</name><Point><coordinates>2.25,48.5</coordinates></Point></Placemark>"
					+ "<Placemark><name>Nowhere</name></Placemark>"
					+ "</Document></kml>");
		}
		KmlSource kml = new KmlSource(file);
		ArrayList placemarks = new ArrayList();
		Placemark current = new Placemark();
		Element placemark = kml.root.getChild(NS, "Document").getChild(NS, "Placemark");
		placemark.getChild(NS, "name").setEndTextElementListener(new NameListener(kml, current));
		placemark.getChild(NS, "description").setEndTextElementListener(new DescriptionListener(kml, current));
		placemark.getChild(NS, "Point").getChild(NS, "coordinates").setEndTextElementListener(new CoordinatesListener(kml, current));
		placemark.setEndElementListener(new PlacemarkCollector(kml, current, placemarks));
		Xml.parse(KmlSource.openStream(kml.source), Xml.Encoding.UTF_8, kml.root.getContentHandler());

		assertEquals(2, placemarks.size());
		Placemark first = (Placemark) placemarks.get(0);
		assertEquals("Harbour", first.name);
		assertEquals("ferry", first.description);
		assertEquals(50.25, first.location.getLatitude(), 1e-9);
		assertEquals(-1.5, first.location.getLongitude(), 1e-9);
		assertEquals("Castle", ((Placemark) placemarks.get(1)).name);
	}
}

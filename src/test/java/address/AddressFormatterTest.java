/*
 * Checks AddressFormatter under Robolectric on a US, a UK and a German address. Each input,
 * whether on one line or several, must split into street, city, region, postal code and country.
 * Each must then come back out in the expected postal, text or navigation form. The expectations
 * show the country added for the US input, "Deutschland" read as "Germany", and a postal code
 * ahead of the city on the German city line. They also show navigation queries that encode commas
 * as %2C and spaces as +.
 */
package address;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressFormatterTest {
	@Test
	public void readsAndWritesUsUkAndGermanAddresses() {
		AddressFormatter us = new AddressFormatter("1 Main St, Springfield, IL 62701");
		assertParts(us, "1 Main St", "Springfield", "IL", "62701", "United States");
		assertEquals("1 Main St\nSpringfield, IL 62701", us.getPostalAddress());
		assertEquals("1 Main St, Springfield, IL", us.getTextAddress());

		AddressFormatter uk = new AddressFormatter("10 Downing St\nLondon SW1A 2AA\nUnited Kingdom");
		assertParts(uk, "10 Downing St", "London", "", "SW1A 2AA", "United Kingdom");
		assertEquals("10 Downing St\nLondon\nSW1A 2AA\nUnited Kingdom", uk.getPostalAddress());
		assertEquals("10+Downing+St%2CLondon%2CSW1A+2AA%2CUnited+Kingdom", uk.getNavigationQuery());

		AddressFormatter de = new AddressFormatter("Unter den Linden 1, 10117 Berlin, Deutschland");
		assertParts(de, "Unter den Linden 1", "Berlin", "", "10117", "Germany");
		assertEquals("Unter den Linden 1\n10117 Berlin\nGermany", de.getPostalAddress());
		assertEquals("Unter den Linden 1, Berlin, Germany", de.getTextAddress());
		assertEquals("Unter+den+Linden+1%2C10117%2CBerlin%2CGermany", de.getNavigationQuery());
	}

	/**
	 * Compares the five parts in a fixed order; an empty expected region means the input's region
	 * comes back as an empty string.
	 */
	private static void assertParts(AddressFormatter a, String street, String city, String region, String postalCode, String country) {
		assertEquals(street, a.getStreet());
		assertEquals(city, a.getCity());
		assertEquals(region, a.getRegion());
		assertEquals(postalCode, a.getPostalCode());
		assertEquals(country, a.getCountry());
	}
}

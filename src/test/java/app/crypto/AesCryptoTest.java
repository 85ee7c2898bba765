package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {
	@Test
	public void purchaseStateRoundTripsOnlyWithItsPassword() throws Exception {
		String sealed = AesCrypto.encrypt("device-key", "PURCHASED");
		assertNotEquals("PURCHASED", sealed);
		assertEquals("PURCHASED", AesCrypto.decrypt("device-key", sealed));
		try {
			assertNotEquals("PURCHASED", AesCrypto.decrypt("other-key", sealed));
		} catch (Exception wrongPassword) {
			// a wrong key fails the padding check: the state is not readable
		}
	}
}

/*
 * Receives a resolved place's fields as a Bundle keyed by localized label strings.
 */
package com.lanrelio.trippster;

import android.os.Bundle;

public interface LocationResultCallback {
	void onLocationResolved(Bundle params);
}

/*
 * Opens Maps navigation through a google.navigation URI, aimed either at an address's navigation
 * query or at a location's coordinates. Both entry points check MapsUtils.isMapsInstalled first
 * and throw UnsupportedOperationException when it returns false, so callers must handle that case.
 */
package util;

import address.AddressFormatter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import java.util.Locale;

public final class NavigationLauncher
{
  public static void startNavigation(Context context, AddressFormatter address)
  {
    if (MapsUtils.isMapsInstalled(context))
    {
      context.startActivity(buildNavigationIntent(address.getNavigationQuery()));
      return;
    }
    throw new UnsupportedOperationException();
  }

  public static void navigateToLocation(Context context, Location location)
  {
    if (MapsUtils.isMapsInstalled(context))
    {
      // The query is "lat,lng" formatted with %f, six decimals, with dots whatever the device locale.
      context.startActivity(buildNavigationIntent(String.format(Locale.US, "%f,%f", new Object[] { Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()) })));
      return;
    }
    throw new UnsupportedOperationException();
  }

  private static Intent buildNavigationIntent(String query)
  {
    // The query is appended as is; for a location this gives, for example,
    // google.navigation:q=48.858400,2.294500.
    return new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q=" + query));
  }
}

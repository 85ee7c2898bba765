package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.sax.RootElement;
import android.util.Xml;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public final class MapsUtils
{
  // Maps counts as installed only above version code 3200
  public static boolean isMapsInstalled(Context context)
  {
    // Starting at the threshold means a missing package reads as not installed.
    int versionCode = 3200;
    PackageInfo info = PackageUtils.getPackageInfoOrNull(context, "com.google.android.apps.maps");
    if (info != null)
      versionCode = info.versionCode;
    // Strictly greater: version code 3200 itself counts as not installed.
    return versionCode > 3200;
  }

  public static void openMapsMarketPage(Context context)
  {
    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.apps.maps")));
  }

  // Queries the panorama service; true once a data_properties element was parsed
  public static boolean hasStreetView(double latitude, double longitude)
  {
    RootElement root = new RootElement("panorama");
    boolean[] found = new boolean[1];
    found[0] = false;
    // The shared one-element array lets the listener set the flag that is read after parsing.
    root.getChild("data_properties").setEndElementListener(new FlagEndListener(found));
    try
    {
      // Coordinates are formatted with %f, so they use six decimal places, with dots whatever the
      // device locale.
      InputStream in = new URL(String.format(Locale.US, "http://cbk0.google.com/cbk?output=xml&oe=utf-8&cb_client=apiv3&v=4&ll=%f,%f&callback=callback", new Object[] { Double.valueOf(latitude), Double.valueOf(longitude) })).openConnection().getInputStream();
      try
      {
        Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
      }
      finally
      {
        in.close();
      }
      return found[0];
    }
    catch (Exception e)
    {
    }
    // Any network or parse failure lands here; the flag is still returned, so a match seen before
    // the failure still counts.
    return found[0];
  }
}

/*
 * Sets the first element of a shared boolean array to true when an element ends, so the creator
 * can read the result after parsing.
 */
package util;

import android.sax.EndElementListener;

final class FlagEndListener
  implements EndElementListener
{
  private final boolean[] flag;

  FlagEndListener(boolean[] flag)
  {
    this.flag = flag;
  }

  @Override
  public final void end()
  {
    this.flag[0] = true;
  }
}

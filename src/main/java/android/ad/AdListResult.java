/*
 * Holds the outcome of one ad list fetch; it starts unsuccessful, with priority 0 and an empty
 * list.
 */
package android.ad;

import java.util.ArrayList;
import java.util.List;

public final class AdListResult
{
  public int adVer;
  public List ads;
  public boolean success;
  public int priority;

  public AdListResult()
  {
    this.success = false;
    this.priority = 0;
    this.ads = new ArrayList(4);
  }
}

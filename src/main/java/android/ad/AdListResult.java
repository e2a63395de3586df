package android.ad;

import java.util.ArrayList;
import java.util.List;

public final class AdListResult
{
  public int index;
  public List items;
  public boolean enabled;
  public int priority;

  public AdListResult()
  {
    this.enabled = false;
    this.priority = 0;
    this.items = new ArrayList(4);
  }
}

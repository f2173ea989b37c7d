/*
 * One row of a settings list. Each constructor picks a shape: mode 1 with an index, mode 0 with
 * layout type 1 and an enabled flag, or layout type 1 with a subtitle.
 */
package app.media;

import android.view.View;

public final class SettingItem
{
  public int mode;
  public int layoutType;
  public final String name;
  public int index;
  public String subtitle;
  public boolean enabled;
  public View view;
  
  public SettingItem(String name, int index, boolean enabled)
  {
    mode = 1;
    this.name = name;
    this.index = index;
    this.enabled = enabled;
  }
  
  public SettingItem(String name, boolean enabled)
  {
    mode = 0;
    this.name = name;
    layoutType = 1;
    this.enabled = enabled;
  }
  
  public SettingItem(String name, String content)
  {
    layoutType = 1;
    this.name = name;
    subtitle = content;
  }
}

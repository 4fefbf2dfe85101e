/*
 * Holds one list row's icon, title, check box and thumbnail views for reuse.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 列表主布局子项组件数据结构
 */
public class ListItemHolder {
  public ImageView iconView;
  public TextView titleView;
  public CheckBox checkBox;
  public ImageView thumbView;
}

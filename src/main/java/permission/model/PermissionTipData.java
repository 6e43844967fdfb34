package permission.model;

import com.prinetra.common_work.bean.PermissionTipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the permission tip list: the bean it shows and its view type (0, the only layout).
 */
public class PermissionTipData {
    private final Object data;
    private final int itemType;

    public PermissionTipData(Object data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * A null list gives an empty list, never null; order is kept and every bean gets view type 0.
     */
    public static List<PermissionTipData> fromBeans(List<PermissionTipBean> beans) {
        List<PermissionTipData> items = new ArrayList<>();
        if (beans != null) {
            for (PermissionTipBean bean : beans) {
                items.add(new PermissionTipData(bean, 0));
            }
        }
        return items;
    }
}

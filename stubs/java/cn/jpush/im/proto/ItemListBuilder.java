// Stand-in for the builder of the JPush IM protocol message ItemList: keeps the items added and
// hands them to the list it builds.
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.List;

public class ItemListBuilder {
    private final List<ListItem> items = new ArrayList<ListItem>();

    public ItemListBuilder addItems(ListItem item) {
        items.add(item);
        return this;
    }

    public ItemList build() {
        ItemList m = new ItemList();
        m.items = new ArrayList<ListItem>(items);
        return m;
    }
}

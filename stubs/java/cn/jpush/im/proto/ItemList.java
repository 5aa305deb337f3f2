// Stand-in for the JPush IM protocol message (protobuf) ItemList: a list of items.
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
    List<ListItem> items = new ArrayList<ListItem>();

    public static ItemListBuilder newBuilder() {
        return new ItemListBuilder();
    }

    public List<ListItem> getItemsList() {
        return items;
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}

package unnamed;

import java.util.ArrayList;

/** Stand-in for the wheel picker library's adapter: the items one wheel shows. */
public class WheelAdapter {
    private final ArrayList items;

    public WheelAdapter(ArrayList items, int maxLength) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}

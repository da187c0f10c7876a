package unnamed;

import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * Stand-in for the wheel picker library's wheel options: the picker's view, its three wheels and
 * their items. The wheel listeners carry no behaviour: the caller links no wheels.
 */
public class PickerOptions {
    public View view;
    public WheelView wheel1;
    public WheelView wheel2;
    public WheelView wheel3;
    public ArrayList options1Items;
    public ArrayList options2Items;
    public ArrayList options3Items;
    public boolean linkage;
    public SecondWheelListener secondWheelListener;

    public PickerOptions(View view) {
        this.view = view;
    }

    public final class FirstWheelListener {
    }

    public final class SecondWheelListener {
    }
}

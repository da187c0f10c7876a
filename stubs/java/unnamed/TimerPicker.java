/*
 * Wires the inflated layout's submit and cancel buttons; with no listener set, OK just closes the
 * picker.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.bigkoo.pickerview.R;

/**
 * Stand-in for the wheel picker library's options picker: OK reports the three wheels' current
 * items to optionsSelectListener and closes; Cancel closes.
 */
public class TimerPicker extends PickerDialog {
    public PickerOptions wheelOptions;
    public TextView titleView;
    public OnOptionsSelectListener optionsSelectListener;

    public TimerPicker(Activity activity) {
        super(activity);
        wheelOptions = new PickerOptions(rootView);
        titleView = rootView.findViewById(R.id.tvTitle);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
            if (optionsSelectListener != null) {
                optionsSelectListener.onOptionsSelect(wheelOptions.wheel1.getCurrentItem(),
                        wheelOptions.wheel2.getCurrentItem(), wheelOptions.wheel3.getCurrentItem());
            }
            dismiss();
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}

package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bigkoo.pickerview.R;

/**
 * Stand-in for the wheel picker library's dialog: its rootView (outmost_container) goes over the
 * activity's content, with inAnim sliding contentContainer in from below.
 */
public class PickerDialog {
    public ViewGroup decorView;
    public ViewGroup rootView;
    public ViewGroup contentContainer;
    public Animation inAnim;

    public PickerDialog(Activity activity) {
        decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pickerview_options, decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setDuration(300);
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }
}

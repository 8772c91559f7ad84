/*
 * Exposes the single RecyclerView of the landing layout through a typed field. inflate creates the
 * layout and hands it to bind, which either finds rv_landing_ai under the root or throws a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LandingAiBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView rvLandingAi;

    private LandingAiBinding2(ConstraintLayout rootView, RecyclerView rvLandingAi) {
        this.rootView = rootView;
        this.rvLandingAi = rvLandingAi;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LandingAiBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view; addView does that below. The parent is used here
        // only for layout parameters.
        View root = inflater.inflate(R.layout.view_landing_ai, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LandingAiBinding2 bind(View rootView) {
        int id;
        missingId: {
            RecyclerView rvLandingAi = ViewBindings.findChildViewById(rootView, R.id.rv_landing_ai);
            if (rvLandingAi != null) {
                return new LandingAiBinding2((ConstraintLayout) rootView, rvLandingAi);
            }
            // Only reached when the RecyclerView was not found, so this message always names
            // rv_landing_ai.
            id = R.id.rv_landing_ai;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

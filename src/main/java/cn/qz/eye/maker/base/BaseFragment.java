package cn.qz.eye.maker.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: subclasses inflate into rootView in onCreateView and look their views up with
 * findView / findClickableView.
 */
public class BaseFragment extends Fragment {
    public View rootView;

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Looks up a view; when clickable is true and this fragment is a View.OnClickListener, the
     * fragment becomes the view's click listener.
     */
    public View findClickableView(int id, boolean clickable) {
        View view = findView(id);
        if (clickable && view != null && this instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }
}

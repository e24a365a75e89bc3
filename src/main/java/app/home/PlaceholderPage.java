/*
 * Makes name-only pages: of() stores a string resource id in the fragment's arguments, and
 * onCreateView shows that string centred in a bare TextView.
 */
package app.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A page of the pager that shows only its name (the user, apps and setting pages). */
public class PlaceholderPage extends BaseFragment {
    public View contentView;

    /**
     * Pages must be made through this method, because onCreateView reads the name with
     * requireArguments, which throws when no arguments were set.
     */
    public static <T extends PlaceholderPage> T of(T page, int nameRes) {
        Bundle arguments = new Bundle();
        arguments.putInt("name", nameRes);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView name = new TextView(requireContext());
        name.setText(requireArguments().getInt("name"));
        name.setGravity(Gravity.CENTER);
        contentView = name;
        return contentView;
    }
}

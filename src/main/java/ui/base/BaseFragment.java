/*
 * Base Fragment type that MainFragment extends; it adds only an explicit no-argument constructor.
 */
package ui.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

}

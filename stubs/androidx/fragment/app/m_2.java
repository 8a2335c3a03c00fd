// Stand-in for the support library's dialog fragment: it hands on to the platform's DialogFragment.
package androidx.fragment.app;

import android.app.Activity;
import android.app.DialogFragment;

public class m_2 extends DialogFragment {
  public final Activity h() {
    return getActivity();
  }
}

/* Stand-in for androidx's Fragment (androidx isn't served): the served support-v4 Fragment under this name. */
package androidx.fragment.app;

public class Fragment extends android.support.v4.app.Fragment {
}

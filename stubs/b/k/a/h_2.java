// Stand-in for androidx.fragment.app.Fragment under its shrunk name; hands on to the real androidx Fragment.
package b.k.a;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shrunk Fragment. It extends the real DialogFragment (not Fragment) so that the shrunk
 * DialogFragment d_2 can be an h_2 as its callers need; a plain h_2 never shows a dialog.
 * Each real lifecycle method calls its shrunk name, whose default calls the real super method,
 * so a subclass may override either name.
 */
public class h_2 extends androidx.fragment.app.DialogFragment {

    private o childManager;

    // ---- lifecycle: real name -> shrunk name -> real behaviour ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof d_2)) {
            setShowsDialog(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        g(savedInstanceState);
    }

    public void g(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Ma();
    }

    public void Ma() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Na();
    }

    public void Na() {
        super.onStop();
    }

    @Override
    public void onResume() {
        La();
    }

    public void La() {
        super.onResume();
    }

    @Override
    public void onPause() {
        Ka();
    }

    public void Ka() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Ia();
    }

    public void Ia() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Ga();
    }

    public void Ga() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return b(item);
    }

    public boolean b(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return a(item);
    }

    /** onContextItemSelected */
    public boolean a(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** onRequestPermissionsResult */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    /** onAttach(Context) */
    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    /** onAttach(Activity) */
    public void a(Activity activity) {
        super.onAttach(activity);
    }

    // ---- getters under shrunk names ----

    /** getArguments */
    public Bundle V() {
        return getArguments();
    }

    /** setArguments */
    public void n(Bundle args) {
        setArguments(args);
    }

    /** getActivity, as the shrunk FragmentActivity */
    public k_2 b() {
        return (k_2) getActivity();
    }

    /** getContext */
    public Context D() {
        return getContext();
    }

    /** getContext */
    public Context X() {
        return getContext();
    }

    /** getContext */
    public Context w() {
        return getContext();
    }

    /** getView */
    public View sa() {
        return getView();
    }

    /** getChildFragmentManager */
    public o W() {
        androidx.fragment.app.FragmentManager real = getChildFragmentManager();
        if (childManager == null || childManager.real() != real) {
            childManager = new o(real);
        }
        return childManager;
    }

    /** getChildFragmentManager */
    public o ca() {
        return W();
    }

    /** LoaderManager.getInstance(this) */
    public androidx.loader.app.LoaderManager da() {
        return androidx.loader.app.LoaderManager.getInstance(this);
    }

    /** getResources */
    public Resources ja() {
        return getResources();
    }

    /** getString */
    public String e(int resId) {
        return getString(resId);
    }

    /** getString with format arguments */
    public String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** setTargetFragment */
    public void a(h_2 fragment, int requestCode) {
        setTargetFragment(fragment, requestCode);
    }

    /** the fragment's LayoutInflater (getLayoutInflater(Bundle)) */
    public LayoutInflater a(Bundle savedInstanceState) {
        return getLayoutInflater();
    }

    /** setHasOptionsMenu */
    public void h(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** isAdded */
    public boolean va() {
        return isAdded();
    }

    /** requireContext */
    public Context Ya() {
        return requireContext();
    }

    /** getParentFragment, as the shrunk Fragment */
    public h_2 ha() {
        return (h_2) getParentFragment();
    }

    /** getTag */
    public String pa() {
        return getTag();
    }

    /** getTargetFragment, as the shrunk Fragment */
    public h_2 qa() {
        return (h_2) getTargetFragment();
    }

    /** getTargetRequestCode */
    public int ra() {
        return getTargetRequestCode();
    }

    /** isDetached */
    public boolean wa() {
        return isDetached();
    }

    /** isResumed */
    public boolean Ca() {
        return isResumed();
    }

    /** isVisible */
    public boolean Ea() {
        return isVisible();
    }

    /** setRetainInstance */
    public void k(boolean retain) {
        setRetainInstance(retain);
    }

    /** requestPermissions */
    public void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}

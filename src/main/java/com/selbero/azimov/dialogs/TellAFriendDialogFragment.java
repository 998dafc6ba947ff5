/*
 * Share dialog that lists every activity accepting a plain-text ACTION_SEND, sorted by display
 * name, and dispatches the chosen one. onCreate builds the target list, and onViewCreated binds it
 * to the list view through ApplicationListAdapter. onItemClick picks a branch by package name:
 * Twitter and the default path send localized share text to that exact component. Facebook goes
 * through FacebookManager with a login fallback. MMS packages get a send aimed at the default SMS
 * app.
 */
package com.selbero.azimov.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.strings.ShareStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.ApplicationListAdapter;
import com.selbero.azimov.exceptions.LoginRequiredException;
import com.selbero.azimov.services.FacebookManager;
import com.selbero.azimov.util.TextLocalizer;

import java.util.Collections;
import java.util.List;

public class TellAFriendDialogFragment extends androidx.fragment.app.DialogFragment
        implements AdapterView.OnItemClickListener {

    private List<ResolveInfo> shareTargets;

    /**
     * Falls back when the localized text is null or empty, filling the default template with the
     * app's label and then its package name.
     */
    private String withDefaultText(String text) {
        if (TextUtils.isEmpty(text)) {
            String label = getString(getActivity()
                    .getApplicationInfo().labelRes);
            text = String.format(getString(StringRes.tell_a_friend_default),
                    label, getActivity().getPackageName());
        }
        return text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_tell_a_friend,
                container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = getActivity().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones an
        // implicit send could start.
        shareTargets = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Sorting by label gives the list an alphabetical order. onViewCreated relies on this
        // field already being filled here.
        Collections.sort(shareTargets, new ResolveInfo.DisplayNameComparator(pm));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setTitle(StringRes.title_tell_a_friend);
        return d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo resolveInfo = (ResolveInfo) parent.getItemAtPosition(position);
        String packageName = resolveInfo.activityInfo.packageName;
        ComponentName name = new ComponentName(packageName,
                resolveInfo.activityInfo.name);
        // By default the chosen app's component is started with a plain-text send in a new task; the
        // share text rides along as extras.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(name);
        // simple Twitter integration
        if ("com.twitter.android".equalsIgnoreCase(packageName)) {
            // The package check uses equalsIgnoreCase, so any letter case matches, and Twitter
            // gets its own share text instead of the general one.
            intent.putExtra(Intent.EXTRA_TEXT, withDefaultText(TextLocalizer.localize(ShareStrings.shareTwitterText())));
            startActivity(intent);
        } // Facebook integration
        else if ("com.facebook.katana".equalsIgnoreCase(packageName)) {
            // No activity is started on this path; sharing is left to FacebookManager. On
            // LoginRequiredException a login starts, and FacebookLoginCallback retries the share
            // once it succeeds.
            try {
                FacebookManager.getInstance().shareStoreLink();
            } catch (LoginRequiredException e) {
                // login
                FacebookManager.getInstance().login(getActivity(),
                        new FacebookLoginCallback(this));
            }

        } // Mms integration, prefill text field
        else if (packageName.contains("com.android.mms")) {
            // Unlike the two checks above, contains is case-sensitive and matches any package
            // whose name includes the substring, e.g. com.android.mms.service.
            String text = withDefaultText(TextLocalizer.localize(ShareStrings.shareText()));
            // The replacement intent names no component: it targets the default SMS package when
            // one is reported, otherwise Android resolves the send, and it carries none of the
            // task flags set above.
            String name2 = Telephony.Sms.getDefaultSmsPackage(getActivity());
            // create intent
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (name2 != null) {
                intent.setPackage(name2);
            }
            startActivity(intent);

        } // default behavior
        else {
            // The default path keeps the component and flags set above, adding the share text and
            // a localized subject.
            String subject = TextLocalizer.localize(ShareStrings.shareSubject());
            intent.putExtra(Intent.EXTRA_TEXT, withDefaultText(TextLocalizer.localize(ShareStrings.shareText())));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(intent);
        }

        // Reached on every branch, including the Facebook login fallback, so the dialog closes
        // whichever target was picked.
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(IdResources.lv_intent_list);
        list.setOnItemClickListener(this);
        // onItemClick casts the list's items back to ResolveInfo, so the adapter must expose these
        // same sorted entries.
        list.setAdapter(new ApplicationListAdapter(shareTargets, getActivity().getPackageManager()));
    }
}

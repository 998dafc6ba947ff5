/*
 * Shows one private social-network message with its thread and a comment box. onCreate looks up
 * the message by the navigation's serial and starts fetching its detail. onViewCreated finds the
 * views. onActivityCreated attaches a vertical list adapter and the send handler. If the message's
 * sender id equals AttendeeSync's db timestamp, a delete action is added. The delete action posts
 * a confirmation dialog carrying the message uuid on the EventBus.
 */
package com.selbero.azimov.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.SocialFeedAdapter;
import com.selbero.azimov.events.BarcodeViewerEvent;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.store.BannerRevisionStore;

public class PrivateMessageFragment extends BaseNavFragment {

    /**
     * Package-visible fields are read by the listener classes built here, such as
     * SendMessageClickListener and ItemsLoadedListener.
     */
    RecyclerView messageList;
    private ImageView sendButton;
    SocialFeedAdapter messageAdapter;
    EditText commentField;
    /**
     * Set in onCreate and read by the adapter, the menu and the delete action; each of these runs
     * after onCreate.
     */
    FeedItem message;
    BannerRevisionStore messageRepository;
    private SocialMessageManager messageService;

    private void loadMessages() {
        // The detail request starts in onCreate, before any view exists; ItemsLoadedListener
        // receives the result.
        messageService.fetchMessageDetail(message.getUuid(), new ItemsLoadedListener(this));
    }

    private void bindSendButton() {
        sendButton.setOnClickListener(new SendMessageClickListener(this));
    }

    private void initRepository() {
        messageRepository = new BannerRevisionStore();
        // The message is found in BannerRevisionStore by the navigation's serial; later steps
        // assume this returns non-null.
        message = messageRepository.findItem(getNavigation().getSerial());
    }

    @Override
    public SyncRole getAction() {
        // Reports SLAVE as this fragment's sync role.
        return SyncRole.SLAVE;
    }

    @Override
    public void onDestroy() {
        // Dropped before super.onDestroy.
        messageService = null;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext2());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The views used here were found in onViewCreated, which runs before onActivityCreated.
        messageList.setLayoutManager(mLayoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        messageList.setHasFixedSize(true);

        // The adapter is built from the message looked up in onCreate.
        messageAdapter = new SocialFeedAdapter(message, getActivity());
        messageList.setAdapter(messageAdapter);
        bindSendButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initRepository();
        messageService = SocialMessageManager.getInstance();
        loadMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_private_social_network_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = (RecyclerView) view.findViewById(IdResources.rv_content);
        sendButton = (ImageView) view.findViewById(IdResources.bn_send);
        commentField = (EditText) view.findViewById(IdResources.et_comment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared first, so the delete item appears at most once.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);


        // Delete is offered only when the sender id equals AttendeeSync's getDbTimestamp() value.
        if (message.getSenderId() == AttendeeSync.getInstance().getDbTimestamp()) {
            // 13 is the delete menu item id
            MenuItem item = menu.add(Menu.NONE, 13, Menu.NONE, StringRes.menu_delete);
            // The icon is tinted to the action bar icon color.
            Drawable img = getResources().getDrawable(DrawableIds.icon_delete);
            ResourceUtils2.tintDrawable(getContext2(), img, ColorRes.actionbar_icon);
            item.setIcon(img);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 13 is the delete action; the dialog gets the message uuid under "arg_uuid".
        if (item.getItemId() == 13) {
            PrivateMessageFragment.DeleteMessageDialog dialog = new PrivateMessageFragment.DeleteMessageDialog();
            Bundle args = new Bundle();
            args.putString("arg_uuid", message.getUuid());
            dialog.setArguments(args);

            // The dialog is not shown here; it is posted with the tag "delete_message" for a
            // subscriber to show.
            EventBus.post(new BarcodeViewerEvent(dialog, "delete_message"));
        }
        // The super result is returned for every item, delete included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public and static, as DialogFragment needs to recreate it without an outer instance.
     */
    public static class DeleteMessageDialog extends androidx.fragment.app.DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(StringRes.psn_dialog_delete_title);
            // OK goes to PsnMessageDeleteListener and Cancel to DismissClickListener3, each given
            // this dialog.
            builder.setPositiveButton(android.R.string.ok, new PsnMessageDeleteListener(this));
            builder.setNegativeButton(android.R.string.cancel, new DismissClickListener3(this));
            return builder.create();
        }

    }
}

/*
 * Shows one sticker set in a grid and, when the set is locked, covers it with a dark overlay and a
 * buy button. newInstance packs the stickers, title and lock flag into the arguments, and onCreate
 * reads them back along with the domain and the user ID. onCreateView clears the lock if shared
 * preferences record the set as paid for this user, and onViewCreated passes the resulting lock
 * state to the adapter. Confirming the purchase dialog hides the overlay, enables the cells,
 * stores the set as paid, pushes the updated settings over the socket and posts a
 * BuyStickersEvent.
 */
package com.selvevik.liteplus.main.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.chat.busEvents.BuyStickersEvent;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.SendSettingsTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Represents a set of stickers which can be used on chat. If the sticker set is locked, a stickerset overlay and a button will appear.
 * When pressing the button and confirming, the set is marked as paid and the stickers can be used as of now
 *
 */
public class StickerSetBase extends BaseFragment {

    /**
     * The price is substituted into the purchase_premium_service format string shown in the buy
     * dialog.
     */
    public static final String STICKERS_PRICE = "1.99";

    @Bind(R.id.gridview)
    protected GridView gridView;
    @Bind(R.id.dark_overlay)
    protected View darkOverlay;
    @Bind(R.id.btn_buy_sticker_set)
    protected Button btn_buy;

    private Object[][] stickers;
    private String title;
    /**
     * Starts as the argument value and is cleared in onCreateView once the set is recorded as
     * paid; the adapter receives whatever value it holds at that point.
     */
    private boolean isLocked;

    private String uri;
    private String myID;

    /**
     * Both dialogs are kept so that a repeated action can dismiss the previous dialog before a new
     * one is built.
     */
    private AlertDialog payWindow;
    private AlertDialog freeService;


    /**
     * StickerBase Factory method
     */
    public static StickerSetBase newInstance(Object[][] _stickers, String _title, boolean _isLocked) {

        StickerSetBase ssb = new StickerSetBase();
        Bundle args = new Bundle();
        args.putSerializable("stickers", _stickers);
        args.putString("title", _title);
        args.putBoolean("isLocked", _isLocked);
        ssb.setArguments(args);

        return ssb;

    }

    @Override
    public void onCreate(Bundle savedInstance) {

        // Tracking is switched off for this fragment, and the flag is set before the base onCreate
        // runs.
        shouldTrack = false;
        super.onCreate(savedInstance);

        // uri and myID are read once here and reused for the paid lookup, the adapter and the
        // settings task.
        uri = appUtils.getDomain();
        myID = sharedPreferencesHelper.getUserID();

        // If the arguments are missing or of the wrong type, the exception is only printed.
        // stickers, title and isLocked then keep their defaults of null, null and false, so the
        // set shows as unlocked.
        try {
            Bundle b = getArguments();
            stickers = (Object[][]) b.getSerializable("stickers");
            title = b.getString("title");
            isLocked = b.getBoolean("isLocked");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chat_fragment_sticker_set_base, container, false);
        ButterKnife.bind(this, view);

        // The paid state is keyed by user and title. For example, a set created with isLocked true
        // whose title was stored by storePaidStickerSet for this myID opens without the overlay.
        boolean hasBeenUnlocked = sharedPreferencesHelper.getHasPaidStickerSet(myID, title);
        if (isLocked && hasBeenUnlocked) {
            isLocked = false;
        }
        // Nothing here hides the two views, so an unlocked set keeps whatever visibility the
        // layout gives them.
        if (isLocked) {
            darkOverlay.setVisibility(View.VISIBLE);
            btn_buy.setVisibility(View.VISIBLE);
        }

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The Activity's Application is cast to Messenger, so this fragment only works inside an
        // app whose Application class is Messenger.
        gridView.setAdapter(new StickerSetAdapter((Messenger) getActivity().getApplication(), stickers, isLocked, myID, title));

    }

    @OnClick(R.id.btn_buy_sticker_set)
    protected void btnBuyClick() {

        // Dismissing any earlier dialog first keeps at most one purchase dialog on screen across
        // repeated clicks.
        if (payWindow != null) {
            payWindow.dismiss();
        }

        if (!appUtils.isConnected()) {
            displayNotConnected();
        } else {
            // A BuyStickersEvent with false is posted when the dialog opens, and one with true is
            // posted only when the purchase is confirmed.
            EventBus.getDefault().post(new BuyStickersEvent(false, title));
            String message = getString(R.string.purchase_premium_service);
            // String.format puts STICKERS_PRICE into the placeholder of the localized text.
            message = String.format(message, STICKERS_PRICE);
            payWindow = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.chat_stickersBuyDialogTitle)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The paid flag is stored before emitSettings runs, so
                            // getPaidStickerSets already includes this title when the settings are
                            // sent.
                            removeOverlay();
                            displayFreeService();
                            sharedPreferencesHelper.storePaidStickerSet(myID, title);
                            emitSettings();
                            EventBus.getDefault().post(new BuyStickersEvent(true, title));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .create();
            // The back button or a tap outside closes the dialog with no purchase, just like the
            // cancel button.
            payWindow.setCancelable(true);
            payWindow.setCanceledOnTouchOutside(true);
            payWindow.show();
        }

    }

    private void removeOverlay() {

        // GONE rather than INVISIBLE, so the two views also stop taking up layout space.
        darkOverlay.setVisibility(View.GONE);
        btn_buy.setVisibility(View.GONE);
        enableStickers();

    }

    private void displayFreeService() {
        // Any earlier free-service notice is dismissed so that only one is shown.
        if (freeService != null) {
            freeService.dismiss();

        }
        freeService = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.chat_stickersBuyFree)
                .setMessage(getString(R.string.free_premium_service))
                .create();
        freeService.setCancelable(true);
        freeService.setCanceledOnTouchOutside(true);
        freeService.show();
    }

    /**
     * This method will set all stickers to enabled
     */
    private void enableStickers() {
        // A GridView holds child views only for the cells currently laid out, so cells scrolled in
        // later are not reached by this loop. Every child must be an ImageView, or the cast
        // throws.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            ((ImageView) gridView.getChildAt(i)).setEnabled(true);
        }

    }

    /**
     * Setter that sets the title of this StickerSet
     */
    public void setTitle(String _title) {

        // The title is also the key for the paid lookup and the purchase events. A value set
        // before onCreate is replaced there by the one in the arguments bundle.
        title = _title;

    }

    /**
     * Getter that returns the title of the StickerSet
     */
    public String getTitle() {

        return title;

    }

    /**
     * Setter that sets the stickers which the StickerSet contains
     */
    public void setStickers(Object[][] _stickers) {

        // Like setTitle, a value set before onCreate is overwritten there by the arguments bundle.
        stickers = _stickers;

    }

    /**
     * Getter that returns the stickers which this StickerSet contains
     */
    public Object[][] getStickers() {

        return stickers;

    }

    private void emitSettings() {
        // Sends the whole settings snapshot for the user, including every paid sticker set and not
        // just the one just bought. uri serves both as the task's target and as the socket key.
        SendSettingsTask task = new SendSettingsTask(sharedPreferencesHelper, uri, sharedPreferencesHelper.getLanguageSetting(myID),
                sharedPreferencesHelper.getDisplayLanguageSetting(), sharedPreferencesHelper.getHideMeFromSearch(myID),
                sharedPreferencesHelper.getIsPremiumUser(myID), sharedPreferencesHelper.getPaidStickerSets(myID));

        SocketManager.getInstance(getActivity().getApplicationContext()).executeSocketTask(uri, task);
    }

}

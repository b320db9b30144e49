/*
 * Edits the profile of the user passed in the arguments: four pictures, a shout, gender, age,
 * country and an about text, which are then sent to the server. A picked image comes back as a
 * sticky ActivityResultEvent read in onStart. It is compressed, and its slot is marked in
 * picturesChanged and counted in uploadImageCt. Save validates the form, shows a progress dialog
 * with an 8-second timeout and uploads each marked picture. When the last upload succeeds,
 * emitProfile copies the form into the profile and runs an UpdateProfileTask over the socket. The
 * result comes back as a ProfileUpdateResultEvent, received only between onStart and onStop, which
 * stores the profile and leaves the screen. Cancel restores the pictures from the backup fields,
 * and two rows of controls swap while the soft keyboard is shown.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.BackAwareEditText;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ActivityResultEvent;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.busEvents.ProfileUpdateResultEvent;
import com.selvevik.liteplus.rest.JSON.Age;
import com.selvevik.liteplus.rest.JSON.Gender;
import com.selvevik.liteplus.rest.JSON.PictureUploadReply;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.rest.UploadPicture;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.UpdateProfileTask;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Uses appUtils, sharedPreferencesHelper, eventHelper and the tracking fields, none of which it
 * declares. It also needs the hosting activity to be a ProfileContainer when pictures are
 * uploaded.
 */
public class EditProfileFragment extends BaseFragment {

    /**
     * Each tag is both an index into picturesChanged and an offset added to SELECT_PHOTO to make
     * the picker's request code. The profile picture uses 100 and other picture 3 uses 103.
     */
    private static final int PROFILE_PICTURE_TAG = 0;
    private static final int OTHER_PICTURE_1_TAG = 1;
    private static final int OTHER_PICTURE_2_TAG = 2;
    private static final int OTHER_PICTURE_3_TAG = 3;
    /**
     * These are the cause values sent with logged events: one for an upload callback that arrives
     * after detach, and one for a picture upload whose path is null.
     */
    private static final String TAG_VALUE_CALLBACK_AFTER_DETACH = "callback after fragment detached";
    private static final String TAG_VALUE_POST_PICTURE_NULL = "post picture null";

    /**
     * Passed to compressImage as width 816 and height 612, in that order.
     */
    private static final float MAX_HEIGHT = 612;
    private static final float MAX_WIDTH = 816;
    static final int MSG_DISMISS_DIALOG = 0;
    private static final int SELECT_PHOTO = 100;
    /**
     * This range gives 78 ages, 13 through 90, plus the prompt row, so the age spinner has 79
     * rows.
     */
    private static final int MIN_AGE = 13;
    private static final int MAX_AGE = 90;
    /**
     * Request code for the READ_EXTERNAL_STORAGE prompt. onRequestPermissionsResult matches on it.
     */
    private static final int PERMISSIONS_PICK_PHOTO = 200;
    /**
     * The server domain is read once in onCreate. It is used both as the socket target and as an
     * argument of the update task.
     */
    private String uri;
    private User user;
    private Profile userProfile;
    /**
     * One flag per picture slot, true while a picked image waits for upload. Picking raises
     * uploadImageCt once per slot, and removing a pending picture or a successful upload lowers
     * it.
     */
    private boolean[] picturesChanged;
    private int uploadImageCt;
    /**
     * Picture values that cancel writes back to the profile. A successful upload or a successful
     * save updates them.
     */
    public String profileBck, other1Bck, other2Bck, other3Bck;
    private ArrayAdapter<String> countryAdapter, ageAdapter;
    private ArrayAdapter genderAdapter;
    /**
     * Each holds the local path of the compressed image picked for a slot until its upload
     * replaces it with the returned URL. Removing a picture sets it to an empty string.
     */
    private String profilePicture_path, otherPicture1_path, otherPicture2_path, otherPicture3_path;
    /**
     * The prompt texts shown in row 0 of the age and country spinners. Validation compares the
     * selected text against them.
     */
    private String AGE_FIRST_ROW, COUNTRY_FIRST_ROW;
    /**
     * Created in onCreate. It is used only for the save timeout.
     */
    private Handler handler;
    /**
     * Held by this instance only, so it does not keep a destroyed activity alive.
     */
    private ProgressDialog progressDialog;
    /**
     * Time in milliseconds before a save shows the timed-out message.
     */
    private static final long UPDATE_TIMEOUT = 8000;
    /**
     * True while the hidden control row replaces the regular one for the soft keyboard.
     */
    private boolean isKeyboardOpen = false;

    /**
     * With a null user no arguments are set, so onCreate leaves user and userProfile null.
     */
    public static EditProfileFragment newInstance(User user) {
        EditProfileFragment fragment = new EditProfileFragment();

        if (user != null) {
            Bundle args = new Bundle();

            Parcelable parcelable = Parcels.wrap(user);
            args.putParcelable("User", parcelable);

            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // These fields are set before super.onAttach runs, so they are already in place during
        // that call.
        screenName = "/editProfileScreen";
        category = "editProfileActivity";
        shouldTrack = true;

        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable("User");

            // userProfile is the object that save fills in and cancel resets. It belongs to the
            // unwrapped User.
            user = Parcels.unwrap(parcelable);

            userProfile = user.getProfile();

            if (userProfile != null) {
                // These backups are what cancel restores. A successful upload or save overwrites
                // them, so cancel keeps pictures that were already uploaded.
                profileBck = userProfile.getProfilePicture();

                other1Bck = userProfile.getOtherPicture1();

                other2Bck = userProfile.getOtherPicture2();

                other3Bck = userProfile.getOtherPicture3();
            }
        }

        // One flag per slot tag, 0 to 3, all false to start.
        picturesChanged = new boolean[4];
        uploadImageCt = 0;

        uri = appUtils.getDomain();

        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // The views must be bound before any field below is used.
        ButterKnife.bind(this, view);

        // All four images share the same listeners. The tapped view's id later decides which slot
        // changes.
        iv_profilePicture.setOnClickListener(imageOnClick);
        iv_profilePicture.setOnLongClickListener(imageLongClick);

        iv_other1.setOnClickListener(imageOnClick);
        iv_other1.setOnLongClickListener(imageLongClick);

        iv_other2.setOnClickListener(imageOnClick);
        iv_other2.setOnLongClickListener(imageLongClick);

        iv_other3.setOnClickListener(imageOnClick);
        iv_other3.setOnLongClickListener(imageLongClick);

        // The prompt strings have to be read before the spinners are filled, because
        // fillAgeSpinner and fillCountrySpinner put them in row 0.
        AGE_FIRST_ROW = getString(R.string.editProfile_ageRow);
        COUNTRY_FIRST_ROW = getString(R.string.editProfile_countryRow);

        fillGenderSpinner();
        fillAgeSpinner();
        fillCountrySpinner();

        // This runs after the spinners are filled because it selects positions in their adapters.
        setFromProfile();

        // Both text fields share the same three listeners, so either one swaps the control rows.
        et_shout.setOnFocusChangeListener(focusChangeListener);
        et_shout.setOnClickListener(clickAfterFocusListener);
        et_shout.setBackPressedListener(backPressedListener);

        et_about.setOnFocusChangeListener(focusChangeListener);
        et_about.setOnClickListener(clickAfterFocusListener);
        et_about.setBackPressedListener(backPressedListener);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop means result events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);

        // The picker result is read as a sticky event and removed after handling. It is therefore
        // processed once, even if it was posted while the fragment was stopped.
        ActivityResultEvent activityResultEvent = EventBus.getDefault().getStickyEvent(ActivityResultEvent.class);

        if (activityResultEvent != null) {
            getActivityResult(activityResultEvent);

            EventBus.getDefault().removeStickyEvent(activityResultEvent);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The soft keyboard is closed on resume, so show the regular controls again
        if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
            isKeyboardOpen = false;
            tl_controls_hidden.setVisibility(View.GONE);
            tl_editControls.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the photo-permission code is handled. An empty result array, as on a dismissed
        // prompt, counts as a denial and shows the toast.
        switch (requestCode) {
            case PERMISSIONS_PICK_PHOTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingImageView is the image the user tapped before the permission prompt.
                    // openImagePicker clears it, so a late grant with nothing pending does
                    // nothing.
                    if (pendingImageView != null) {
                        openImagePicker(pendingImageView);
                    }
                }
                else {
                    Toast.makeText(getActivity(), "READ EXTERNAL STORAGE permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * On a device with no hardware keyboard, focusing a text field hides the regular control row
     * and shows the hidden one. Other devices keep the regular row.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
                    isKeyboardOpen = true;
                    tl_editControls.setVisibility(View.GONE);
                    tl_controls_hidden.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Covers a tap on a field that already has focus, where no focus change fires, with the same
     * swap.
     */
    private View.OnClickListener clickAfterFocusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
                isKeyboardOpen = true;
                tl_editControls.setVisibility(View.GONE);
                tl_controls_hidden.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Back while the keyboard is up puts the regular control row back.
     */
    private BackAwareEditText.BackPressedListener backPressedListener = new BackAwareEditText.BackPressedListener() {
        @Override
        public void onImeBack(BackAwareEditText ctrl) {
            if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
                isKeyboardOpen = false;
                tl_controls_hidden.setVisibility(View.GONE);
                tl_editControls.setVisibility(View.VISIBLE);
            }
        }
    };

    @Bind(R.id.iv_edit_profile_profilePicture)
    protected ImageView iv_profilePicture;

    /**
     * The tapped view is stored before the permission check so a later grant can open the picker
     * for it. When the helper returns true, the picker opens at once. Otherwise the grant is
     * handled in onRequestPermissionsResult.
     */
    private View.OnClickListener imageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pendingImageView = view;
            if (PermissionHelper.checkOrRequestPermission(
                    EditProfileFragment.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    PERMISSIONS_PICK_PHOTO)) {
                openImagePicker(view);
            }

        }
    };
    private View pendingImageView;

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private View.OnLongClickListener imageLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            alertRemoveImage(view);
            return true;
        }
    };

    @Bind(R.id.iv_edit_profile_other1)
    protected ImageView iv_other1;

    @Bind(R.id.iv_edit_profile_other2)
    protected ImageView iv_other2;

    @Bind(R.id.iv_edit_profile_other3)
    protected ImageView iv_other3;

    @Bind(R.id.et_edit_profile_shout)
    protected BackAwareEditText et_shout;

    @Bind(R.id.sp_edit_profile_gender)
    protected Spinner sp_gender;

    @Bind(R.id.sp_edit_profile_age)
    protected Spinner sp_age;

    @Bind(R.id.sp_edit_profile_country)
    protected Spinner sp_country;

    @Bind(R.id.et_edit_profile_about)
    protected BackAwareEditText et_about;

    @Bind(R.id.tl_editControls)
    protected TableLayout tl_editControls;

    @Bind(R.id.btn_edit_profile_save)
    protected Button btn_save;

    /**
     * The visible and hidden save buttons both lead to saveClick.
     */
    @OnClick(R.id.btn_edit_profile_save)
    protected void btnSaveClick() {
        saveClick();
    }

    @Bind(R.id.btn_edit_profile_cancel)
    protected Button btn_cancel;

    @OnClick(R.id.btn_edit_profile_cancel)
    protected void btnCancelClick() {
        cancelClick();
    }

    @Bind(R.id.tl_editControls_hidden)
    protected TableLayout tl_controls_hidden;

    @Bind(R.id.btn_edit_profile_save_hidden)
    protected Button btn_save_hidden;

    @OnClick(R.id.btn_edit_profile_save_hidden)
    protected void btnSaveHiddenClick() {
        saveClick();
    }

    @Bind(R.id.btn_edit_profile_cancel_hidden)
    protected Button btn_cancel_hidden;

    @OnClick(R.id.btn_edit_profile_cancel_hidden)
    protected void btnCancelHiddenClick() {
        cancelClick();
    }

    /**
     * Only the picture fields are reset. Text and spinner values reach userProfile only in
     * emitProfile, so nothing else is written until a save runs.
     */
    private void cancelClick() {
        userProfile.setProfilePicture(profileBck); //reset the profile with previous pictures
        userProfile.setOtherPicture1(other1Bck);
        userProfile.setOtherPicture2(other2Bck);
        userProfile.setOtherPicture3(other3Bck);

        // Hide the soft keyboard before leaving the screen
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // Leaves the screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * Checks run in order: connection, then age, then country. The first one that fails shows its
     * message and returns before any dialog or upload starts.
     */
    private void saveClick() {
        if (!appUtils.isConnected()) {
            displayNotConnected();
            return;
        } else if (!validateAge()) {
            alertAgeNotValid();
            return;
        } else if (!validateCountry()) {
            alertCountryNotValid();
            return;
        }

        // An earlier dialog is dismissed before the new one replaces it in the field, so a
        // repeated save does not leave a dialog open with no reference to it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.editProfile_saving));

        // Set timeout of update; a timeout left from an earlier save is dropped first
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout only dismisses the dialog and shows a toast. Uploads and the socket
                // task keep going, and a late result event is still handled. isAdded keeps
                // getActivity from being used after detach.
                try {
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), getString(R.string.actionTimedOut), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, UPDATE_TIMEOUT);

        // Each flagged slot is posted at once, without waiting for the others. The profile is sent
        // from the callback that brings the count to zero. With nothing pending, it is sent right
        // away.
        if (uploadImageCt > 0) {
            // The upload service comes from the hosting activity, cast to ProfileContainer.
            UploadPicture uploadPicture = ((ProfileContainer) getActivity()).getUploadPictureService();
            String token = sharedPreferencesHelper.getToken();

            for (int i = 0; i < picturesChanged.length; i++) {
                if (picturesChanged[i]) {
                    switch (i) {
                        case PROFILE_PICTURE_TAG:
                            postPicture(uploadPicture, token, profilePicture_path, PROFILE_PICTURE_TAG);
                            break;
                        case OTHER_PICTURE_1_TAG:
                            postPicture(uploadPicture, token, otherPicture1_path, OTHER_PICTURE_1_TAG);
                            break;
                        case OTHER_PICTURE_2_TAG:
                            postPicture(uploadPicture, token, otherPicture2_path, OTHER_PICTURE_2_TAG);
                            break;
                        case OTHER_PICTURE_3_TAG:
                            postPicture(uploadPicture, token, otherPicture3_path, OTHER_PICTURE_3_TAG);
                            break;
                    }
                }
            }
        } else {
            emitProfile();
        }
    }

    private void postPicture(UploadPicture uploadPictureService, String token, final String url, final int index) {
        try {
            File file = new File(url);
            uploadPictureService.uploadPicture("Bearer " + token, new TypedFile("image/*", file), new Callback<PictureUploadReply>() {
                @Override
                public void success(PictureUploadReply pictureUploadReply, Response response) {
                    // After detach, the callback only logs a warning. The profile fields and
                    // counters are left alone.
                    if (!isAdded()) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("success", "true");
                        SentryHelper.logEvent(this.getClass().getName(),
                                Sentry.SentryEventBuilder.SentryEventLevel.WARNING,
                                extraMap, "cause", TAG_VALUE_CALLBACK_AFTER_DETACH, false);

                    } else {
                        // The slot's local path is replaced by the server URL on the profile, and
                        // the backup is updated, so both cancel and a later save keep the uploaded
                        // picture.
                        switch (index) {
                            case PROFILE_PICTURE_TAG:
                                profilePicture_path = pictureUploadReply.getUrl();
                                userProfile.setProfilePicture(profilePicture_path);
                                profileBck = profilePicture_path;
                                eventHelper.trackEvent("uploadSuccessful", "profile picture");
                                break;
                            case OTHER_PICTURE_1_TAG:
                                otherPicture1_path = pictureUploadReply.getUrl();
                                userProfile.setOtherPicture1(otherPicture1_path);
                                other1Bck = otherPicture1_path;
                                eventHelper.trackEvent("uploadSuccessful", "other picture 1");
                                break;
                            case OTHER_PICTURE_2_TAG:
                                otherPicture2_path = pictureUploadReply.getUrl();
                                userProfile.setOtherPicture2(otherPicture2_path);
                                other2Bck = otherPicture2_path;
                                eventHelper.trackEvent("uploadSuccessful", "other picture 2");
                                break;
                            case OTHER_PICTURE_3_TAG:
                                otherPicture3_path = pictureUploadReply.getUrl();
                                userProfile.setOtherPicture3(otherPicture3_path);
                                other3Bck = otherPicture3_path;
                                eventHelper.trackEvent("uploadSuccessful", "other picture 3");
                                break;
                        }

                        // The slot is uploaded, so a later save does not upload it again.
                        picturesChanged[index] = false;
                        uploadImageCt--;
                        // Example: with two pictures picked the count is 2. The first success
                        // lowers it to 1 and sends nothing, and the second lowers it to 0 and
                        // calls emitProfile.
                        if (uploadImageCt <= 0) {
                            emitProfile();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A failure leaves the slot's flag and the count as they were, so the profile
                    // is not sent in this save. Example: two pictures, one fails. The count goes
                    // from 2 to 1 and stops there. The next save uploads only the failed slot, and
                    // its success brings the count to 0 and sends the profile.
                    if (!isAdded()) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("success", "false");
                        SentryHelper.logEvent(this.getClass().getName(),
                                Sentry.SentryEventBuilder.SentryEventLevel.WARNING,
                                extraMap, "cause", TAG_VALUE_CALLBACK_AFTER_DETACH, false);

                    } else {
                        eventHelper.trackEvent("uploadFailed", retrofitError.getMessage());
                        Snackbar.make(getView(), getString(R.string.editProfile_pictureUploadFailed), Snackbar.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // At least one case: picture path is null
            Map<String, String> extraMap = new HashMap<>();
            // new File throws NullPointerException for a null path, which lands here. The log
            // records the slot index and either the path or a null marker.
            extraMap.put("picture index", String.valueOf(index));
            String cause;
            if (url == null) {
                extraMap.put("picture url", "_NULL");
                cause = TAG_VALUE_POST_PICTURE_NULL;
            } else {
                extraMap.put("picture url", url);
                cause = "unknown";
            }
            SentryHelper.logEvent(this.getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                    extraMap, "cause", cause, true);
            // Told like a failed upload: the profile is not sent.
            Snackbar.make(getView(), getString(R.string.editProfile_pictureUploadFailed), Snackbar.LENGTH_LONG).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The request code is SELECT_PHOTO plus the slot tag; for example, other picture 2 gives 102.
     * Any id not listed keeps tag 0. The chooser is started through the activity, so this fragment
     * receives the result only as the ActivityResultEvent handled in getActivityResult.
     */
    private void openImagePicker(View view) {

        int tag = PROFILE_PICTURE_TAG;

        switch (view.getId()) {
            case R.id.iv_edit_profile_profilePicture:
                break;
            case R.id.iv_edit_profile_other1:
                tag = OTHER_PICTURE_1_TAG;
                break;
            case R.id.iv_edit_profile_other2:
                tag = OTHER_PICTURE_2_TAG;
                break;
            case R.id.iv_edit_profile_other3:
                tag = OTHER_PICTURE_3_TAG;
                break;
        }

        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // EXTRA_LOCAL_ONLY asks for content already on the device, since the chosen image is
        // resolved to a path, compressed and uploaded as a file.
        photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        PackageManager pm = getActivity().getPackageManager();
        // When no app can handle the intent, nothing starts and no message is shown. The pending
        // view is still cleared.
        if (photoPickerIntent.resolveActivity(pm) != null) {
            getActivity().startActivityForResult(Intent.createChooser(photoPickerIntent, "Choose an image"), SELECT_PHOTO + tag);
        }
        // Clearing pendingImageView stops a later permission grant from reopening the picker.
        pendingImageView = null;
    }

    /**
     * Needs a non-null userProfile, so the fragment must be created with a user.
     */
    private void setFromProfile() {

        loadImage(iv_profilePicture, userProfile.getProfilePicture(), R.drawable.nophoto_big);
        loadImage(iv_other1, userProfile.getOtherPicture1(), R.drawable.nophoto);
        loadImage(iv_other2, userProfile.getOtherPicture2(), R.drawable.nophoto);
        loadImage(iv_other3, userProfile.getOtherPicture3(), R.drawable.nophoto);

        // A gender that is not editable only hides the spinner. Its selection is still set below
        // and still sent by emitProfile.
        if (userProfile.getGender() != null
                && !userProfile.getGender().getEditable()) {
            sp_gender.setVisibility(View.GONE);
        }

        // Position 1 is chosen when the stored value equals the gender_female string. Any other
        // value, or no gender, selects position 0.
        if (userProfile.getGender() != null
                && userProfile.getGender().getValue().equals(getString(R.string.gender_female))) {
            sp_gender.setSelection(1);
        } else {
            sp_gender.setSelection(0);
        }

        if (userProfile.getAge() != null) {
            // Row index is the age minus 13, plus 1 for the prompt row. Age 13 maps to row 1 and
            // age 90 to row 78. An out-of-range age such as 10 gives -2, which falls back to the
            // prompt row, and that fails validation on save.
            int ageIndex = userProfile.getAge().getValue() - MIN_AGE + 1;
            sp_age.setSelection(((ageIndex >= 0) && (ageIndex < ageAdapter.getCount())) ? ageIndex : 0, true);
        } else {
            sp_age.setSelection(0);
        }

        if (userProfile.getLocation() != null) {
            // getPosition looks for an exact match of the stored English country name. A name not
            // in the list gives -1, which falls back to the prompt row.
            int countryIndex = countryAdapter.getPosition(userProfile.getLocation());

            sp_country.setSelection(
                    ((countryIndex >= 0) && (countryIndex < countryAdapter.getCount())) ? countryIndex : 0, true);
        } else {
            sp_country.setSelection(0);
        }

        et_shout.setText(userProfile.getShout());
        et_about.setText(userProfile.getAbout());
    }

    /**
     * The placeholder shows while the path or URL loads.
     */
    private void loadImage(ImageView iv, String path, int res_id) {
        Glide.with(getActivity())
                .load(path)
                .placeholder(res_id)
                .into(iv);
    }

    private void fillGenderSpinner() {
        genderAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.gender_list, R.layout.spinner_item);
        sp_gender.setAdapter(genderAdapter);
    }

    /**
     * Row 0 is the prompt. Row i+1 holds age i+13, so the rows run from 13 to 90.
     */
    private void fillAgeSpinner() {

        String age[] = new String[MAX_AGE - MIN_AGE + 1];
        age[0] = AGE_FIRST_ROW;
        for (int i = 0; i < age.length - 1; i++) {
            age[i + 1] = String.valueOf(i + MIN_AGE);
        }

        ageAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, age);
        sp_age.setAdapter(ageAdapter);
    }

    /**
     * Collects the English display name of each country among the device's available locales,
     * dropping locales with no country and any duplicate names. The list therefore depends on the
     * device, and a stored location may be missing from it.
     */
    private void fillCountrySpinner() {
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry(Locale.ENGLISH);
            if (country.length() > 0 && !countries.contains(country))
                countries.add(country);
        }

        // The prompt is inserted after sorting, so it always stays at position 0.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);

        countries.add(0, COUNTRY_FIRST_ROW);

        countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, countries);
        sp_country.setAdapter(countryAdapter);
    }

    /**
     * Confirming clears the tapped slot, and the negative button does nothing. The large flag
     * picks the big placeholder for the profile picture.
     */
    private void alertRemoveImage(final View view) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
        dlgAlert.setMessage(getString(R.string.editProfile_deleteImage));
        dlgAlert.setPositiveButton(getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        boolean large = false;

                        switch (view.getId()) {
                            case R.id.iv_edit_profile_profilePicture:
                                // A removed picture is stored as an empty string, and a picture
                                // picked for its slot is no longer uploaded. Its backup is left
                                // unchanged, so cancel brings it back.
                                profilePicture_path = "";
                                userProfile.setProfilePicture(profilePicture_path);
                                if (picturesChanged[PROFILE_PICTURE_TAG])
                                    uploadImageCt--;
                                picturesChanged[PROFILE_PICTURE_TAG] = false;
                                large = true;
                                break;
                            case R.id.iv_edit_profile_other1:
                                otherPicture1_path = "";
                                userProfile.setOtherPicture1(otherPicture1_path);
                                if (picturesChanged[OTHER_PICTURE_1_TAG])
                                    uploadImageCt--;
                                picturesChanged[OTHER_PICTURE_1_TAG] = false;
                                break;
                            case R.id.iv_edit_profile_other2:
                                otherPicture2_path = "";
                                userProfile.setOtherPicture2(otherPicture2_path);
                                if (picturesChanged[OTHER_PICTURE_2_TAG])
                                    uploadImageCt--;
                                picturesChanged[OTHER_PICTURE_2_TAG] = false;
                                break;
                            case R.id.iv_edit_profile_other3:
                                otherPicture3_path = "";
                                userProfile.setOtherPicture3(otherPicture3_path);
                                if (picturesChanged[OTHER_PICTURE_3_TAG])
                                    uploadImageCt--;
                                picturesChanged[OTHER_PICTURE_3_TAG] = false;
                                break;
                        }

                        deletePicture((ImageView) view, large);
                    }
                });

        dlgAlert.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //empty should just close the dialog
                    }
                });

        dlgAlert.create().show();
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProfileUpdateResult(ProfileUpdateResultEvent event) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (event.isSuccessful()) {

            eventHelper.trackEvent("saveSuccessful", "user profile");

            Snackbar.make(getView(), getString(R.string.editProfile_profileUpdated), Snackbar.LENGTH_LONG).show();

            // The stored user info gets the edited profile, so it matches what was just sent.
            UserInfo userInfo = sharedPreferencesHelper.getUserInfo();
            userInfo.getUser().setProfile(userProfile);
            sharedPreferencesHelper.storeUserInfo(userInfo);
            // The saved pictures are the ones going back puts on the stored profile.
            profileBck = userProfile.getProfilePicture();
            other1Bck = userProfile.getOtherPicture1();
            other2Bck = userProfile.getOtherPicture2();
            other3Bck = userProfile.getOtherPicture3();

            // Hide the soft keyboard before leaving the screen
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            getActivity().onBackPressed();
        } else {
            // On failure the dialog is already gone and the user stays on the screen. Pictures
            // uploaded before this save are already on userProfile and their flags are cleared, so
            // a retry sends the profile without uploading them again.
            eventHelper.trackEvent("saveUnsuccessful", "user profile");
        }
    }

    /**
     * The request code selects the slot. A null resolved path ends the handling with no change.
     * Picking twice for the same slot keeps the count at 1, and the second path replaces the
     * first.
     */
    public void getActivityResult(ActivityResultEvent activityResultEvent) {
        if (activityResultEvent.isOK()) {
            try {
                String selectedImagePath = appUtils.getRealPath2(activityResultEvent.getReturnedData());

                if (selectedImagePath == null) {
                    return;
                }

                switch (activityResultEvent.getRequestCode()) {
                    case SELECT_PHOTO:
                        // If compression fails the path is null but the slot is still counted.
                        // postPicture then logs a null-path error and tells the upload failed.
                        profilePicture_path = getCompressedImagePath(Uri.parse(selectedImagePath));
                        loadImage(iv_profilePicture, profilePicture_path, R.drawable.nophoto_big);
                        if (!picturesChanged[PROFILE_PICTURE_TAG])
                            uploadImageCt++;
                        picturesChanged[PROFILE_PICTURE_TAG] = true;
                        break;

                    case SELECT_PHOTO + OTHER_PICTURE_1_TAG:
                        otherPicture1_path = getCompressedImagePath(Uri.parse(selectedImagePath));
                        loadImage(iv_other1, otherPicture1_path, R.drawable.nophoto);
                        if (!picturesChanged[OTHER_PICTURE_1_TAG])
                            uploadImageCt++;
                        picturesChanged[OTHER_PICTURE_1_TAG] = true;
                        break;

                    case SELECT_PHOTO + OTHER_PICTURE_2_TAG:
                        otherPicture2_path = getCompressedImagePath(Uri.parse(selectedImagePath));
                        loadImage(iv_other2, otherPicture2_path, R.drawable.nophoto);
                        if (!picturesChanged[OTHER_PICTURE_2_TAG])
                            uploadImageCt++;
                        picturesChanged[OTHER_PICTURE_2_TAG] = true;
                        break;

                    case SELECT_PHOTO + OTHER_PICTURE_3_TAG:
                        otherPicture3_path = getCompressedImagePath(Uri.parse(selectedImagePath));
                        loadImage(iv_other3, otherPicture3_path, R.drawable.nophoto);
                        if (!picturesChanged[OTHER_PICTURE_3_TAG])
                            uploadImageCt++;
                        picturesChanged[OTHER_PICTURE_3_TAG] = true;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when compression throws.
     */
    private String getCompressedImagePath(Uri imageUri) {
        String img_path = null;
        try {
            img_path = appUtils.compressImage(imageUri, MAX_WIDTH, MAX_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img_path;
    }

    /**
     * Valid when the selected row is anything but the prompt row.
     */
    private boolean validateAge() {

        return !sp_age.getSelectedItem().toString().equals(AGE_FIRST_ROW);
    }

    private boolean validateCountry() {

        return !sp_country.getSelectedItem().toString().equals(COUNTRY_FIRST_ROW);
    }

    private void alertAgeNotValid() {

        // The new save dialog has not been shown yet at this point, so this closes one left from
        // an earlier save.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
                dlgAlert.setTitle(getString(R.string.editProfile_requestAge));
                final AlertDialog ad = dlgAlert.create();
                ad.setCancelable(true);
                ad.setCanceledOnTouchOutside(true);
                ad.show();
            }
        });
    }

    private void alertCountryNotValid() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
                dlgAlert.setTitle(getString(R.string.editProfile_requestCountry));
                final AlertDialog ad = dlgAlert.create();
                ad.setCancelable(true);
                ad.setCanceledOnTouchOutside(true);
                ad.show();
            }
        });
    }

    /**
     * Called only after saveClick's checks passed, either directly or from the last upload
     * callback. The age is parsed from the selected row's text, which validation kept from being
     * the prompt. Missing gender and age objects are created first so their values can be set.
     */
    private void emitProfile() {

        userProfile.setShout(et_shout.getText().toString());

        if (userProfile.getGender() == null) {
            userProfile.setGender(new Gender());
        }

        userProfile.getGender().setValue(sp_gender.getSelectedItem().toString());

        if (userProfile.getAge() == null) {
            userProfile.setAge(new Age());
        }

        userProfile.getAge().setValue(Integer.valueOf(sp_age.getSelectedItem().toString()));

        userProfile.setLocation(sp_country.getSelectedItem().toString());
        userProfile.setAbout(et_about.getText().toString());

        // The server's answer comes back as the ProfileUpdateResultEvent handled in
        // handleProfileUpdateResult.
        SocketManager.getInstance(getActivity()).executeSocketTask(uri, new UpdateProfileTask(uri, userProfile));
        // The flags and count are cleared as soon as the task is sent, before its result is known.
        resetPictureParameters();
    }

    private void resetPictureParameters() {
        picturesChanged = new boolean[4];
        uploadImageCt = 0;
    }

    /**
     * Only the image view changes here. The profile field and the flags were already updated by
     * the caller.
     */
    private void deletePicture(ImageView image_view, boolean large) {
        if (large) {
            Glide.with(getActivity())
                    .load(R.drawable.nophoto_big)
                    .into(image_view);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.nophoto)
                    .into(image_view);
        }
    }


}

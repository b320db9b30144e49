/*
 * Drives the settings screen: it binds the layout, fills two language spinners and five switches
 * from shared preferences, and writes each user change back to those preferences while raising the
 * host HomeContainer's shouldEmitSettings flag. It also runs the ad-removal dialog, a star rating
 * dialog, history clearing and logout. Preference values are pushed into the switches again on
 * each onResume and on every SettingsReceivedEvent, which the fragment only receives while
 * registered between onResume and onPause. The content language spinner relies on parallel lists:
 * mapLanguage and mapLocale share indexes, while the sorted languages list matches spinner
 * positions.
 */
package com.selvevik.liteplus.main.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.AdView;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.LoadingActivity;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.sockets.busEvents.SettingsReceivedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each view field below is assigned by the generated view binder when onCreateView calls
 * ButterKnife.bind, so none may be read before that call.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Inserted into the purchase prompt through String.format and appended to the tracking label,
     * so it is kept as text.
     */
    public static final String DISABLE_ADS_PRICE = "3";
    /**
     * Prompt shown at position 0 of the content language spinner; read from resources in
     * onCreateView and required before fillLanguageSpinner runs.
     */
    private String FIRST_ITEM;

    @Bind(R.id.adView)
    AdView banner;

    @Bind(R.id.btn_settings_facebookLike)
    protected LikeView btn_like;

    @Bind(R.id.btn_settings_rate)
    protected TextView btn_rate;

    @Bind(R.id.btn_settings_follow)
    protected TextView btn_follow;

    @Bind(R.id.lv_settings_notificationsContainer)
    protected LinearLayout lv_settings_notificationsContainer;

    @Bind(R.id.swt_settings_contactNotification)
    protected Switch swt_contactNotification;

    @Bind(R.id.swt_settings_messageNotification)
    protected Switch swt_messagesNotification;

    @Bind(R.id.swt_settings_gameMessageNotification)
    protected Switch swt_gameMessageNotification;

    @Bind(R.id.sp_settings_language)
    protected Spinner sp_language;

    @Bind(R.id.sp_settings_ui_language)
    protected Spinner sp_uiLanguage;

    @Bind(R.id.btn_clearHistory)
    protected TextView btn_clearHistory;

    @Bind(R.id.swt_settings_hideMe)
    protected Switch swt_hideFromSearch;

    @Bind(R.id.swt_settings_disableAds)
    protected Switch swt_disableAds;

    @Bind(R.id.btn_logOut)
    protected TextView btn_logOut;

    /**
     * The five star buttons of the most recently opened rating dialog, in order; starListener
     * indexes them 0 to 4.
     */
    private Button[] stars;

    /**
     * Stars chosen in the rating dialog, 0 until a star is tapped; 4 or more sends the user to the
     * store listing.
     */
    private int userRate;
    private String uri;

    private String myID;

    /**
     * Mirrors the hide-from-search switch; written by hideMeOn and hideMeOff and stored again on
     * logout.
     */
    private boolean hiddenFromSearch;
    /**
     * Premium flag as read when the UI was built; the ads listener only offers the purchase while
     * it is false.
     */
    private boolean disableAdsSavedValue;

    /**
     * True until the interface language spinner delivers its first selection callback, which comes
     * from setup rather than from the user.
     */
    private boolean isCreateRun;
    /**
     * Entry i of mapLanguage is the display name of entry i of mapLocale, both in the order
     * Locale.getAvailableLocales returned them.
     */
    private ArrayList<String> mapLanguage;
    private ArrayList<Locale> mapLocale;
    /**
     * Same names as mapLanguage but sorted with FIRST_ITEM in front, so a spinner position must be
     * mapped back through mapLanguage.indexOf before it can index mapLocale.
     */
    private ArrayList<String> languages;
    /**
     * Locales offered for the interface language, built from a string array resource; list index
     * equals spinner position.
     */
    private ArrayList<Locale> displayLanguages;
    private ArrayAdapter<String> languageAdapter;
    private ArrayAdapter<String> uiLanguageAdapter;

    /**
     * Each is set to true when its setting changes; nothing in this class sets them back to false.
     */
    private boolean report_hideme_changed;
    private boolean report_language_changed;
    private boolean report_ads_changed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName = "/settingsScreen";
        category = "settingsActivity";
        shouldTrack = true;
        super.onCreate(savedInstanceState);
        // The user id keys most preference reads and writes below, so it is loaded before any of
        // them.
        myID = sharedPreferencesHelper.getUserID();
        uri = appUtils.getDomain();

        displayLanguages = new ArrayList<>();
        // Each resource entry is used as a bare language code, so these locales carry no country
        // and compare equal to other locales built from a code alone.
        for (String lang : getResources().getStringArray(R.array.display_languages_list)) {
            displayLanguages.add(new Locale(lang));
        }


        // Set in onCreate rather than onCreateView, so only the first view built by this instance
        // skips its first spinner callback.
        isCreateRun = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_settings, container, false);
        // Binding comes first because initUI and loadAds use the bound views.
        ButterKnife.bind(this, view);
        // Must be set before initUI, whose fillLanguageSpinner inserts this prompt at position 0.
        FIRST_ITEM = getString(R.string.settings_selectLanguage);
        initUI(view);
        loadAds();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; the EventBus rejects a second registration of the
        // same subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        // Pulls in preference changes made while paused; setChecked there also fires any
        // checked-change listener whose switch actually changes state.
        reevaluateSettingsValues();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initUI(View view) {
        // Switch states are set before their listeners are attached inside this call, so the
        // initial values are neither written back nor tracked.
        setupNotificationSwitches();
        fillLanguageSpinner();
        fillDisplayLanguageSpinner();
        String userLanguage = sharedPreferencesHelper.getUserLanguage(myID);
        // The stored code becomes a country-less Locale, which only matches an entry with that
        // exact code, e.g. a stored "de" matches Locale("de") but not Locale("de", "DE").
        if (userLanguage != null && mapLocale.contains(new Locale(userLanguage))) {
            int index = mapLocale.indexOf(new Locale(userLanguage));
            // The shared index turns the locale into its display name, and that name's place in
            // the sorted list is the spinner position; e.g. with languages [prompt, English,
            // German], German selects position 2.
            sp_language.setSelection(languages.indexOf(mapLanguage.get(index)));
        }

        String displayLanguage = sharedPreferencesHelper.getDisplayLanguageSetting();
        // Adapter positions follow displayLanguages, so the list index is the spinner position; a
        // stored code that is not in the list yields -1.
        int displayIndex = displayLanguages.indexOf(new Locale(displayLanguage));
        sp_uiLanguage.setSelection(displayIndex);

        sp_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and stores nothing.
                if (position != 0) {
                    // The sorted position is mapped back to the original index through the display
                    // name, which appears only once in mapLanguage.
                    int index = mapLanguage.indexOf(languages.get(position));
                    String storedLanguageSetting = sharedPreferencesHelper.getLanguageSetting(myID);
                    // Only a code that differs from the stored one is written, so the spinner's
                    // own initial callback flags nothing when the selection already matches.
                    if (storedLanguageSetting == null || !storedLanguageSetting.equals(mapLocale.get(index).getLanguage())) {
                        sharedPreferencesHelper.storeLanguageSetting(myID, mapLocale.get(index).getLanguage());
                        report_language_changed = true;
                        ((HomeContainer) getActivity()).shouldEmitSettings = true;
                        trackEvent("click", "language changed " + mapLocale.get(index));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_uiLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first callback comes from the initial selection, not from the user
                if (isCreateRun) {
                    isCreateRun = false;
                } else {
                    Locale current = displayLanguages.get(position);
                    // Comparing language codes keeps a reselection of the current language from
                    // restarting the activity.
                    if (!current.getLanguage().equals(sharedPreferencesHelper.getDisplayLanguageSetting())) {
                        sharedPreferencesHelper.storeDisplayLanguage(displayLanguages.get(position).getLanguage());
                        ((HomeContainer) getActivity()).shouldEmitSettings = true;

                        trackEvent("click", "display language changed " + displayLanguages.get(position).getLanguage());

                        // The chosen locale is applied to the app resources before the restart, so
                        // string lookups through these resources use the new language.
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = displayLanguages.get(position);
                        res.updateConfiguration(conf, dm);

                        // HomeContainer is started again with an extra for returning to settings,
                        // and the current activity is finished so only the relaunched one remains.
                        Intent refresh = new Intent(getActivity(), HomeContainer.class);
                        refresh.putExtra("navigate to settings", true);
                        getActivity().startActivity(refresh);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        disableAdsSavedValue = sharedPreferencesHelper.getIsPremiumUser(myID);
        swt_hideFromSearch.setTextOn(getString(R.string.on).toUpperCase());
        swt_hideFromSearch.setTextOff(getString(R.string.off).toUpperCase());
        // This runs for user taps and for setChecked calls from reevaluateSettingsValues or
        // toggleHideMe alike, so each of them runs toggleHideMe and raises the emit flag.
        swt_hideFromSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleHideMe();
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                eventHelper.trackEvent("click", "hidden from search " + swt_hideFromSearch.isChecked());
            }
        });

        swt_contactNotification.setTextOn(getString(R.string.on).toUpperCase());
        swt_contactNotification.setTextOff(getString(R.string.off).toUpperCase());

        swt_messagesNotification.setTextOn(getString(R.string.on).toUpperCase());
        swt_messagesNotification.setTextOff(getString(R.string.off).toUpperCase());

        swt_gameMessageNotification.setTextOn(getString(R.string.on).toUpperCase());
        swt_gameMessageNotification.setTextOff(getString(R.string.off).toUpperCase());

        swt_disableAds.setTextOn(getString(R.string.on).toUpperCase());
        swt_disableAds.setTextOff(getString(R.string.off).toUpperCase());
        // Checked before the listener is attached, so restoring the saved state does not open the
        // purchase dialog.
        swt_disableAds.setChecked(disableAdsSavedValue);
        swt_disableAds.setOnCheckedChangeListener(disableAdsListener);

        btn_like.setLikeViewStyle(LikeView.Style.BUTTON);
        btn_like.setObjectIdAndType("https://www.facebook.com/pages/Example-Page/100000000000000", LikeView.ObjectType.PAGE);

        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHelper.trackEvent("click", "likeButton");
            }
        });
    }

    private void loadAds() {
        // Premium users get no ad request, so the banner stays empty.
        if (!sharedPreferencesHelper.getIsPremiumUser(myID)) {
            banner.loadAd(adMobHelper.getAdRequest());
        }
    }

    private void setupNotificationSwitches() {
        // The whole notifications group is shown or hidden by a stored flag before the switches
        // are filled.
        setNotificationSettingsUI();
        swt_contactNotification.setChecked(sharedPreferencesHelper.getEnabledContactRequestNotifications());
        swt_messagesNotification.setChecked(sharedPreferencesHelper.getEnabledMessageNotifications());
        swt_gameMessageNotification.setChecked(sharedPreferencesHelper.getEnabledGameMessageNotifications());

        // A user tap runs both this checked-change listener and the click listener below, each
        // storing the same value and tracking once; setChecked from code runs only this one.
        swt_contactNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                sharedPreferencesHelper.storeEnabledContactRequestNotifications(isChecked);
                eventHelper.trackEvent("click", "notification_friendRequest_" + String.valueOf(isChecked));
            }
        });

        swt_contactNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencesHelper.storeEnabledContactRequestNotifications(swt_contactNotification.isChecked());
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                eventHelper.trackEvent("click", "notification_friendRequest_" + String.valueOf(swt_contactNotification.isChecked()));
            }
        });

        // Same pair of listeners as the contact switch, here for message notifications.
        swt_messagesNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesHelper.storeEnabledMessageNotifications(isChecked);
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                eventHelper.trackEvent("click", "notification_message_" + String.valueOf(isChecked));
            }
        });

        swt_messagesNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencesHelper.storeEnabledMessageNotifications(swt_messagesNotification.isChecked());
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                eventHelper.trackEvent("click", "notification_message_" + String.valueOf(swt_messagesNotification.isChecked()));
            }
        });

        // Same pair again for game message notifications.
        swt_gameMessageNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesHelper.storeEnabledGameMessageNotifications(isChecked);
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                eventHelper.trackEvent("click", "notification_gameMessage_" + String.valueOf(isChecked));
            }
        });

        swt_gameMessageNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencesHelper.storeEnabledGameMessageNotifications(swt_gameMessageNotification.isChecked());
                ((HomeContainer) getActivity()).shouldEmitSettings = true;
                eventHelper.trackEvent("click", "notification_gameMessage_" + String.valueOf(swt_gameMessageNotification.isChecked()));
            }
        });
    }


    //fill the language list from the java locale to the variable language for the spinner
    private void fillLanguageSpinner() {
        // Locales arrive in platform order, which decides which locale is kept when display names
        // repeat.
        Locale[] locale = Locale.getAvailableLocales();

        mapLocale = new ArrayList<>();
        mapLanguage = new ArrayList<>();
        languages = new ArrayList<>();

        //if there are duplicates in the language name pick only the first one
        for (Locale loc : locale) {
            String language = loc.getDisplayLanguage();
            // Empty names, such as the root locale's, are skipped, and only the first locale for
            // each name is kept; e.g. of two locales that both display as English, only the
            // earlier one enters the lists.
            if (language.length() > 0 && !mapLanguage.contains(language)) {
                mapLanguage.add(language);
                mapLocale.add(loc);
                languages.add(language);
            }
        }
        // Only the spinner list is sorted; the two map lists keep their shared order so their
        // indexes stay aligned.
        Collections.sort(languages);
        // Prepended after sorting so the prompt always sits at position 0.
        languages.add(0, FIRST_ITEM);
        languageAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, languages);
        sp_language.setAdapter(languageAdapter);
    }

    private void fillDisplayLanguageSpinner() {
        uiLanguageAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item);
        // Names are rendered in the current default locale and added in list order, so adapter
        // positions match displayLanguages.
        for (Locale locale : displayLanguages) {
            uiLanguageAdapter.add(locale.getDisplayLanguage());
        }
        sp_uiLanguage.setAdapter(uiLanguageAdapter);
    }

    private void hideMeOn() {
        hiddenFromSearch = true;
    }

    private void hideMeOff() {
        hiddenFromSearch = false;
    }

    /**
     * Called from the switch listener after the switch has already changed, so isChecked gives the
     * new value.
     */
    private void toggleHideMe() {
        try {
            if (!appUtils.isConnected()) {
                // Without a connection nothing is stored and the switch is set to the opposite of
                // its current state.
                displayNotConnected();
                swt_hideFromSearch.setChecked(!swt_hideFromSearch.isChecked());
            } else {
                if (swt_hideFromSearch.isChecked())
                    hideMeOn();
                else
                    hideMeOff();
                // Stored at once with the change flag raised; the field also lets logOut store the
                // value again.
                report_hideme_changed=true;
                sharedPreferencesHelper.storeHideMeFromSearch(myID,hiddenFromSearch);

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the switch in its changed state.
            e.printStackTrace();
        }
    }

    /**
     * Held in a field so lockAdsDisabled can detach and reattach this same instance.
     */
    private CompoundButton.OnCheckedChangeListener disableAdsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!appUtils.isConnected()) {
                displayNotConnected();
                swt_disableAds.setChecked(swt_disableAds.isChecked() ? false : true);
            } else {
                // Only switching on by a user who was not premium when the UI was built opens the
                // purchase dialog; switching off does nothing here.
                if (!disableAdsSavedValue && isChecked) {
                    eventHelper.trackEvent("click", "disable ads");
                    displayAdsPayableDialog();
                }
            }
        }
    };

    private void displayAdsPayableDialog() {
        String message = getString(R.string.purchase_premium_service);
        // The message resource must hold a format placeholder that takes DISABLE_ADS_PRICE.
        message = String.format(message, DISABLE_ADS_PRICE);
        // Back and outside touches cannot dismiss this dialog, so one of its two buttons always
        // decides the switch state.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.settings_disablingAdsTitle))
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        eventHelper.trackEvent("click", "disable ads $" + DISABLE_ADS_PRICE);

                        // No payment step runs in this handler: the premium flag is stored and a
                        // notice is shown.
                        sharedPreferencesHelper.storeIsPremiumUser(myID, true);
                        displayLuckyFreeService();
                        // Locks the switch on and hides the banner before the emit flag is raised.
                        lockAdsDisabled();
                        report_ads_changed = true;
                        ((HomeContainer) getActivity()).shouldEmitSettings = true;
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Turning the switch off fires the listener with false, which does not
                        // reopen this dialog.
                        swt_disableAds.setChecked(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void displayLuckyFreeService() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.settings_disablingAdsTitle))
                .setMessage(getString(R.string.free_premium_service))
                .show();

    }

    private void lockAdsDisabled() {
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is detached while the state is forced, so setChecked(true) cannot
                // open the purchase dialog, and is reattached afterwards.
                swt_disableAds.setOnCheckedChangeListener(null);
                swt_disableAds.setEnabled(false);
                swt_disableAds.setChecked(true);
                // Guarded because the binder's unbind sets this field to null.
                if (banner != null) {
                    banner.setVisibility(View.GONE);
                }
                swt_disableAds.setOnCheckedChangeListener(disableAdsListener);

            }
        });

    }

    @OnClick(R.id.btn_settings_rate)
    protected void displayRatingWindow() {
        Context mContext = getActivity();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_rate,
                (ViewGroup) getActivity().findViewById(R.id.dialog_rate_root));

        // A fresh array for each dialog, so starListener always works on the stars of the newest
        // dialog.
        stars = new Button[5];
        stars[0] = (Button) layout.findViewById(R.id.btn_rating_star_1);
        stars[1] = (Button) layout.findViewById(R.id.btn_rating_star_2);
        stars[2] = (Button) layout.findViewById(R.id.btn_rating_star_3);
        stars[3] = (Button) layout.findViewById(R.id.btn_rating_star_4);
        stars[4] = (Button) layout.findViewById(R.id.btn_rating_star_5);

        for (Button b : stars)
            b.setOnClickListener(starListener);
        // Reset so a dialog opened again starts with no stars chosen.
        userRate = 0;

        Button doRate = (Button) layout.findViewById(R.id.btn_rating_doRate);
        doRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goRate;
                // Four or five stars open the app's store listing; fewer open the other site.
                if (userRate >= 4) {
                    goRate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selvevik.liteplus"));
                } else {
                    goRate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.messenger-site.example/"));
                }
                startActivity(goRate);
                // The first event carries the star count in its category, e.g. click3Stars for
                // three stars.
                eventHelper.trackEvent("click" + userRate + "Stars", "rateUsPopup");
                eventHelper.trackEvent("clickRate", "rateUsPopup");
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Width is five sixths of the screen width and height three fifths of that, using integer
        // division; e.g. 1080 px gives 1080 - 180 = 900 wide and 900 * 3 / 5 = 540 high.
        width = width - width / 6;
        int height = width * 3 / 5;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Called after show() so the size applies to the window that show() created.
        alertDialog.getWindow().setLayout(width, height);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        eventHelper.trackEvent("click", "rateUs");
    }

    private View.OnClickListener starListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each star's tag must be a numeric string from 1 to 5; a missing or non-numeric tag
            // throws here.
            int tag = Integer.valueOf((String) v.getTag());
            for (int i = 0; i < 5; i++) {
                // Stars up to the tapped one are filled and the rest emptied; tag 3 fills indexes
                // 0 to 2 and empties 3 and 4.
                if (i + 1 <= tag) {
                    stars[i].setBackgroundResource(R.drawable.rate_star_full);
                } else {
                    stars[i].setBackgroundResource(R.drawable.rate_star_empty);
                }
            }
            userRate = tag;
        }
    };

    @OnClick(R.id.btn_settings_follow)
    protected void followOnTwitter() {
        Uri uri = Uri.parse("https://twitter.com/intent/follow?user_id=1234567890");
        Intent follow = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no app can handle the view intent.
        startActivity(follow);
        eventHelper.trackEvent("click", "twitterFollowButton");
    }

    @OnClick(R.id.btn_clearHistory)
    protected void clearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.settings_clear_history_warning))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        eventHelper.trackEvent("click", "clear msg history");
                        String msgSuccess = getString(R.string.settings_clear_history_successful);
                        try {
                            // Each contact's last-message fields are cleared and saved before its
                            // messages are deleted.
                            for (Contact contact : ((HomeContainer) getActivity()).getUserAccount().getContacts()) {
                                contact.setLastMsg("");
                                contact.setLastMsgTime(null);
                                contact.setDecoration("");
                                contact.update();
                                List<ChatroomMember> chatroomMembers = contact.getChatroomMembers();
                                // Messages are deleted only for the chatroom of the first member
                                // entry; for a contact without member entries only the summary
                                // fields are cleared.
                                if (chatroomMembers != null && chatroomMembers.size() > 0) {
                                    String chatroomID = chatroomMembers.get(0).getChatroom_id();
                                    contact.deleteMessages(chatroomID);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception ends the loop and switches the result to the failure
                            // text; contacts handled before it stay cleared.
                            msgSuccess = getString(R.string.settings_clear_history_failed);
                        }
                        // The result dialog is shown in both cases, and its OK button only closes
                        // it.
                        AlertDialog.Builder resultBuilder = new AlertDialog.Builder(getActivity());
                        resultBuilder.setMessage(msgSuccess)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                        AlertDialog successDialog = resultBuilder.create();
                        successDialog.show();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel only closes the warning; nothing is deleted.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog deleteWarningDialog = builder.create();
        deleteWarningDialog.show();
    }

    @OnClick(R.id.btn_logOut)
    protected void logOut() {

        eventHelper.trackEvent("click", "Logout");
        // The interface language saved is whatever the spinner shows at logout.
        sharedPreferencesHelper.storeDisplayLanguage(displayLanguages.get(sp_uiLanguage.getSelectedItemPosition()).getLanguage());

        int index;
        // Position 0 holds the prompt, which normally matches no name in mapLanguage, so indexOf
        // returns -1 and no content language is written.
        if ((index = mapLanguage.indexOf(languages.get(sp_language.getSelectedItemPosition()))) >= 0)
            sharedPreferencesHelper.storeLanguageSetting(myID, mapLocale.get(index).getLanguage());

        sharedPreferencesHelper.storeHideMeFromSearch(myID, hiddenFromSearch);
        // Settings are written before setLogoutSpValues, and emitSettings runs while the host
        // activity is still alive, before it is finished.
        appUtils.setLogoutSpValues();

        ((HomeContainer) getActivity()).emitSettings();

        // LoadingActivity is started with a logout extra and the host finished, leaving the
        // loading screen in front.
        Intent i = new Intent(getActivity(), LoadingActivity.class);
        i.putExtra("logout", true);
        getActivity().startActivity(i);
        getActivity().finish();

    }

    /**
     * Shared by onResume and the event handler; the views must already be bound when it runs.
     */
    public void reevaluateSettingsValues() {
        if (sharedPreferencesHelper.getHideMeFromSearch(myID)) {
            swt_hideFromSearch.setChecked(true);
            hideMeOn();
        } else {
            swt_hideFromSearch.setChecked(false);
            hideMeOff();
        }

        // Only a premium user is locked; a non-premium value never re-enables a switch that was
        // locked earlier in this view.
        if (sharedPreferencesHelper.getIsPremiumUser(myID)) {
            lockAdsDisabled();
        }

        // These setChecked calls fire the checked-change listeners, not the click ones, for any
        // switch whose state changes, storing the same value back and raising the emit flag.
        swt_contactNotification.setChecked(sharedPreferencesHelper.getEnabledContactRequestNotifications());
        swt_messagesNotification.setChecked(sharedPreferencesHelper.getEnabledMessageNotifications());
        swt_gameMessageNotification.setChecked(sharedPreferencesHelper.getEnabledGameMessageNotifications());
    }

    private void setNotificationSettingsUI() {
        // The flag is read directly from preferences by key; when false the whole notifications
        // group is hidden.
        if (sharedPreferencesHelper.getBoolean("enable_notification_settings")) {
            lv_settings_notificationsContainer.setVisibility(View.VISIBLE);
        } else {
            lv_settings_notificationsContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Delivered on the main thread because the handler updates views; it only arrives while
     * registered, between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlesettingsEvent(SettingsReceivedEvent event) {
        reevaluateSettingsValues();
    }
}

/*
 * Lets the user search other users by text and spoken language, and shows the results in a list
 * that loads more as it scrolls. Requests go out as socket tasks; results come back as
 * SearchUsersEvent on the EventBus and are set into or appended to the adapter. searchIndex
 * carries the paging offset: a new search resets it to 0 and each result adds its size. The
 * loading flag stops the scroll listener from asking again before the last page has answered. Row
 * actions arrive as OpenMenuEvent and end up as profile, add-contact or report events.
 */
package com.selvevik.liteplus.main.search;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joshdholtz.sentry.Sentry;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.ReportDialog;
import com.selvevik.liteplus.main.UserReportedEvent;
import com.selvevik.liteplus.main.search.busEvents.AddContactEvent;
import com.selvevik.liteplus.main.search.busEvents.OpenMenuEvent;
import com.selvevik.liteplus.main.search.busEvents.OpenProfileEvent;
import com.selvevik.liteplus.main.search.busEvents.SearchUsersEvent;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.SearchUsersTask;
import com.selvevik.liteplus.tracking.SentryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Screen that searches users over the socket connection, pages results into a list and offers
 * profile, add-contact and report actions per row. Its state can be restored from arguments
 * holding the list, scroll position, query, language filter and paging offset.
 */
public class SearchFragment extends BaseFragment
{
    /**
     * Used as the limit of every first-page request. Any call with a limit above 0 sends this
     * value rather than the limit it was given.
     */
    private static final int INITIAL_LOAD_SIZE = 40;
    private static final String LANGUAGE_LOCAL_DEFAULT = "en";
    /**
     * Tag value logged when a menu event reaches the fragment after it has left its activity.
     */
    private static final String TAG_VALUE_CALLBACK_AFTER_DETACH = "callback after fragment detached";

    @Bind(R.id.ll_toolbarContainer) protected LinearLayout ll_toolBarContainer;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.et_searchBar) protected EditText et_searchBar;
    @Bind(R.id.btn_search) protected Button btn_search;
    @Bind(R.id.sp_languageFilter) protected Spinner sp_languageFilter;
    @Bind(R.id.rv_users) protected UltimateRecyclerView rv_users;

    /**
     * Filled from the arguments in onCreate before it is handed to the adapter, so restored rows
     * show without a new request.
     */
    private List<User> userList = new ArrayList<>();

    /**
     * Progress dialog shown only for first-page requests; it is dismissed when any result event
     * arrives.
     */
    private Dialog dialog;

    /**
     * Name taken from the arguments. It is never cleared here, so the added-to-contacts snackbar
     * shows on each onStart while it is set.
     */
    private String addedUserName;

    /**
     * Spinner position to restore. Position 0 is the placeholder row, so only values above 0 are
     * applied.
     */
    private int cachedLanguage;
    private String cachedQuery;

    private SearchAdapter searchAdapter;

    private Snackbar snackbar;

    private AlertDialog optionsDialog;
    /**
     * Scroll position from the arguments. It sets where the list opens and is passed on in
     * OpenProfileEvent.
     */
    private int currentIndex;
    private ReportDialog reportDialog;
    /**
     * Row chosen in the last options menu, used by handleUserReport. It is set to -1 once that row
     * has been removed.
     */
    private int currentReportIndex;

    private int previousTotal = 0;
    /**
     * True from the moment the scroll listener asks for a page until a result event arrives.
     * Further scroll events send nothing in between.
     */
    private boolean loading = false;
    /**
     * How many rows before the end the next page is asked for.
     */
    private int visibleThreshold = 5;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private int searchIndex = 0;

    /**
     * Placeholder text at spinner position 0. Choosing it means no language filter is sent.
     */
    private String FIRST_ROW_LANGUAGE;
    private ArrayAdapter<String> languageAdapter;
    /**
     * Maps each language's display name, as shown in the spinner, to its language code.
     */
    private HashMap<String, String> languageList;

    private String uri;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        screenName = "/contactsSearchScreen";
        category = "contactsSearchActivity";
        shouldTrack = true;
        super.onCreate(savedInstanceState);
        // Domain used both to pick the socket and inside each SearchUsersTask and ReportDialog.
        uri = appUtils.getDomain();
        // Registered from creation to destruction, so the first page, asked for in onCreateView,
        // cannot answer before the fragment listens.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if(args != null) {
            currentIndex = args.getInt("ScrollPosition");
            // Each parcel is unwrapped back into a User in order, so row positions match the ones
            // saved.
            Parcelable[] userParcelarray = args.getParcelableArray("UserArray");

            for(int i = 0; i < userParcelarray.length; i++) {
                userList.add(Parcels.<User>unwrap(userParcelarray[i]));
            }
            // The next page starts where the earlier screen's paging stopped.
            searchIndex = args.getInt("SearchIndex");
            addedUserName = args.getString("AddedUser");
            cachedQuery = args.getString("Query", "");
            cachedLanguage = args.getInt("Language", 0);
        }

        searchAdapter = new SearchAdapter(userList, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.search_fragment_search, container, false);
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_profile_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getActivity().onBackPressed();
            }
        });

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(getString(R.string.search_toolBarTitle));

        FIRST_ROW_LANGUAGE = getString(R.string.settings_selectLanguage);
        fillLanguageSpinner();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_users.setLayoutManager(linearLayoutManager);
        rv_users.setAdapter(searchAdapter);
        // Opens three rows above the restored position, clamped at 0. Position 10 opens at 7;
        // position 2 opens at 0.
        rv_users.scrollVerticallyToPosition(currentIndex - 3 < 0 ? 0 : currentIndex - 3);

        rv_users.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = searchAdapter.getAdapterItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // Worked case: with 40 items and 8 on screen, the left side is 32 and the right is
                // firstVisibleItem + 13. The next page is asked for once the first visible row
                // reaches 19.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold + visibleItemCount))
                {
                    // A limit of 0 sends a page request with no limit and no progress dialog,
                    // starting at the current offset.
                    performSearch(searchIndex, 0);
                    loading = true;
                }
            }
        });

        // The query and filter are restored before any first search, since performSearch reads
        // them straight from the views.
        if(cachedQuery != null) {
            et_searchBar.setText(cachedQuery);
        }
        if(cachedLanguage > 0) {
            sp_languageFilter.setSelection(cachedLanguage);
        }

        // Only runs a first search when nothing was restored, so returning to this screen keeps
        // earlier results; it runs after the cached query and filter are back in place, and its
        // paging starts again at 0.
        if(userList.size() == 0) {
            searchIndex = 0;
            performSearch(0, INITIAL_LOAD_SIZE);
        }
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Uses getView, so it runs only once the view exists.
        if(addedUserName != null && ! addedUserName.isEmpty()) {
            snackbar = Snackbar.make(getView(), String.format(getString(R.string.search_addedToContacts), addedUserName),
                    Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Override
    public void onDestroy()
    {
        // Matches the register call in onCreate, so no bus events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if(snackbar != null) {
            snackbar.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_search)
    public void buttonSearch()
    {
        eventHelper.trackEvent("click", "Search");

        // Emptying the adapter makes handleSearchUsers replace the data with the next result
        // rather than append to it.
        searchAdapter.clear(searchAdapter.getData());
        searchIndex = 0;
        rv_users.disableLoadmore();
        performSearch(0, INITIAL_LOAD_SIZE);
    }

    private void fillLanguageSpinner()
    {
        // Keeps one entry per distinct display name, and the first locale found fixes its code.
        // Names are in the device's current language, and empty names are skipped.
        Locale[] locale = Locale.getAvailableLocales();
        languageList = new HashMap<>();
        ArrayList<String> languages = new ArrayList<>();

        for (Locale loc : locale)
        {
            String language = loc.getDisplayLanguage();
            if (language.length() > 0 && !languageList.containsKey(language))
            {
                languageList.put(language, loc.getLanguage());
                languages.add(language);
            }
        }
        Collections.sort(languages);
        // Inserted after sorting so the placeholder stays at position 0, the spot that
        // cachedLanguage and performSearch treat as no filter.
        languages.add(0, FIRST_ROW_LANGUAGE);
        languageAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.spinner_item, languages);
        sp_languageFilter.setAdapter(languageAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchUsers(SearchUsersEvent event)
    {
        // Also runs for page results, where the dialog may be one that was already dismissed.
        if (dialog != null)
        {
            dialog.dismiss();
        }

        List<User> users = event.getUserList();
        // Empty data means a first page, either a new search or the first search on creation, so
        // it replaces the data; any other result adds to the end.
        if(searchAdapter.getData().isEmpty()) {
            searchAdapter.setData(users);
        } else {
            searchAdapter.appendMultiple(users);
        }
        loading = false;

        // searchIndex is the offset for the next page; a new search starts it again at 0.
        searchIndex += users.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMenu(final OpenMenuEvent event)
    {
        // A menu event that arrives while the fragment is not attached is only logged to Sentry as
        // a warning. No dialog is opened.
        if (! isAdded()) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING,
                    null, "cause", TAG_VALUE_CALLBACK_AFTER_DETACH, false);

        } else {

            // Only one options menu is kept open at a time.
            if (optionsDialog != null) {
                optionsDialog.dismiss();
            }

            currentReportIndex = event.getCurrentPosition();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(event.getUser().getDisplayname())
                    .setItems(R.array.search_options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null && isAdded()) {
                                // Choices follow the order of the search_options array: 0 opens
                                // the profile, 1 adds the contact, 2 reports the user.
                                if (which == 0) {
                                    eventHelper.trackEvent("otherProfileViewClick", "contact");

                                    // Passes currentIndex, the restored scroll position, not the
                                    // row that was tapped.
                                    EventBus.getDefault().post(new OpenProfileEvent(event.getUser(), currentIndex));

                                } else if (which == 1) {
                                    eventHelper.trackEvent("click", "Add contact");

                                    EventBus.getDefault().post(new AddContactEvent(event.getUser()));
                                    // Removes the row by the position carried in the event, so it
                                    // relies on the list not having shifted since the menu opened.
                                    searchAdapter.remove(event.getCurrentPosition());
                                    searchAdapter.notifyDataSetChanged();

                                    snackbar = Snackbar.make(getView(),
                                            String.format(getString(R.string.search_addedToContacts), event.getUser().getDisplayname()),
                                            Snackbar.LENGTH_LONG);
                                    snackbar.show();

                                } else if (which == 2) {
                                    // The report's outcome comes back later as UserReportedEvent,
                                    // handled in handleUserReport.
                                    showReportContact(event.getUser().getUid(), event.getUser().getDisplayname());
                                }
                            }
                        }
                    });
            optionsDialog = builder.create();
            optionsDialog.setCancelable(true);
            optionsDialog.setCanceledOnTouchOutside(true);
            optionsDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserReport(UserReportedEvent event)
    {
        if (reportDialog != null) {
            reportDialog.dismiss();
        }

        eventHelper.trackEvent("report", event.getReason());

        // The bounds check skips removal when currentReportIndex is -1 after an earlier report, or
        // when rows have since been removed.
        if(currentReportIndex >= 0 && currentReportIndex < searchAdapter.getData().size()) {
            Snackbar.make(getView(), String.format(getString(R.string.report_reportUserValue),
                    event.getUserName()), Snackbar.LENGTH_LONG).show();

            searchAdapter.remove(currentReportIndex);
            currentReportIndex = -1;
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackOpenProfile(OpenProfileEvent event)
    {
        // Tracks every OpenProfileEvent on the bus, whoever posted it.
        eventHelper.trackEvent("otherProfileViewClick", "contact");
    }

    private void performSearch(final int offset, final int limit)
    {
        // When offline only a message is shown, and no request is sent.
        if(!appUtils.isConnected())
        {
            displayNotConnected();
        }
        else
        {
            String query = et_searchBar.getText().toString();
            String languageLocale = null;

            // The placeholder row leaves languageLocale null, so the task is sent without a
            // language.
            String language = sp_languageFilter.getSelectedItem().toString();
            if(!language.equals(FIRST_ROW_LANGUAGE))
            {
                languageLocale = languageList.get(language);
            }

            // Callers pass either INITIAL_LOAD_SIZE for a first page or 0 for a further page, so
            // this branch marks first pages.
            if(limit > 0) {
                SocketManager.getInstance(getActivity()).executeSocketTask(uri,
                        new SearchUsersTask(uri, query, languageLocale, offset, INITIAL_LOAD_SIZE));
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.recycle_progress_bar);
                dialog.setCancelable(true);
                dialog.show();
            } else {
                // Further pages use the constructor with no limit and show no dialog.
                SocketManager.getInstance(getActivity()).executeSocketTask(uri,
                        new SearchUsersTask(uri, query, languageLocale, offset));
            }
        }
    }

    public int getScreenHeight()
    {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Converts 80dp to pixels. At a density of 2 that is 160px, so a 1920px-tall display
        // returns 1760.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());

        return (size.y - (int)px);
    }

    /**
     * Any open report dialog is dismissed first, so only one is shown. The new one is shown
     * through the child fragment manager.
     */
    private void showReportContact(String contactID, String currentUserName) {
        if (reportDialog != null)
        {
            reportDialog.dismiss();
        }

        reportDialog = ReportDialog.newInstance(getActivity().getClass().getSimpleName(), contactID, currentUserName, false, uri);
        reportDialog.show(getChildFragmentManager(), "report dialog");
    }

    /**
     * getUserList, getQuery, getLanguageFilter and getSearchIndex return the values onCreate reads
     * back from the UserArray, Query, Language and SearchIndex arguments.
     */
    public List<User> getUserList() {
        return searchAdapter.getData();
    }

    public String getQuery() {
        return et_searchBar.getText().toString();
    }

    public int getLanguageFilter() {
        return sp_languageFilter.getSelectedItemPosition();
    }

    public int getSearchIndex() {
        return searchIndex;
    }
}

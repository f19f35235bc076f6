/*
 * Drives a junk-clean screen that, on opening, either shows a result page (when the last clean was
 * under five minutes ago) or starts a trash scan through TrashManager and lists what it finds in
 * an expandable list of four groups. Scan callbacks (onScanTypeStart, onProgressUpdate,
 * onScanTypeFinish, onScanFinish) update shared size fields and group items, and hand every view
 * change to the UI thread through ThreadPool. Pressing the clean button starts TrashHandler.clean,
 * stores the cleaned size and time in AppPrefs, and swaps the list for a cleaning layout. That
 * layout's animations, ad slots and rate prompt run on a fixed timeline of delayed posts. The
 * stored clean time also steers the back button, which sends the user on to OptimizeActivity while
 * the five-minute window is open.
 */
package app.master.boostmaster.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.master.boostmaster.BoostApplication;
import app.master.boostmaster.adapter.TrashExpandableAdapter;
import app.master.boostmaster.model.GroupItem;
import app.master.boostmaster.prefs.AppPrefs;
import app.master.boostmaster.helper.AdManager;
import app.master.boostmaster.helper.PopupManager;
import app.master.boostmaster.helper.RateDialog;
import app.master.boostmaster.helper.ThemeHelper;
import app.master.boostmaster.view.MainTopLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.app.libad.settings.AppSettingsHelper;
import master.app.libcleaner.config.AppConfig;
import master.app.libcleaner.space.TrashApkGroup;
import master.app.libcleaner.space.TrashCacheGroup;
import master.app.libcleaner.space.TrashGroup;
import master.app.libcleaner.space.TrashMemGroup;
import master.app.libcleaner.space.TrashSysGroup;
import master.app.libcleaner.thread.ThreadPool;
import master.app.libcleaner.trash.ITrashCleanListener;
import master.app.libcleaner.trash.ITrashScanListener;
import master.app.libcleaner.trash.TrashHandler;
import master.app.libcleaner.trash.TrashManager;
import master.app.libcleaner.trash.TrashType;
import master.app.libcleaner.trash.TrashesData;
import master.app.libcleaner.utils.Logger;
import master.app.libcleaner.utils.StringUtils;
import master.app.libcleaner.utils.UiUtils;
import voice.help32.easy.lea.princess.it.R;

/**
 * Serves as both scan and clean listener for the same run, so the fields below are written by scan
 * callbacks and read later by delayed UI runnables; a runnable can therefore see values newer than
 * the report that posted it.
 */
public class CleanActivity extends AppCompatActivity implements View.OnClickListener, ITrashCleanListener, ITrashScanListener {

    private static final String logTag = CleanActivity.class.getSimpleName();
    private static DecimalFormat decimalFormat = new DecimalFormat("###");
    /**
     * Stays false here. Every callback carrying a deep flag compares it with this field and
     * ignores reports from the other mode, and applyScanResult uses it to pick the deep or the
     * quick trash list.
     */
    private boolean deepScanMode = false;
    /**
     * Passed as the third argument to TrashManager.scan when setupViews starts the scan.
     */
    private boolean quickScanMode = false;
    /**
     * The order set in initGroups fixes the indexes that onScanTypeFinish writes into groupItems,
     * so both lists must keep the same order.
     */
    private List<TrashGroup> trashGroups = new ArrayList<>();
    /**
     * One summary item per group, holding the scanned flag and size shown for that group while the
     * scan runs.
     */
    private ArrayList<GroupItem> groupItems;
    private LayoutInflater layoutInflater;
    private RelativeLayout mainContainer;
    private TrashManager trashManager;
    private TrashHandler trashHandler;
    private TrashExpandableAdapter adapter;
    private int scrollOffset;
    private int appBarHeight;
    private ExpandableListView trashListView;
    /**
     * Maps group index to its expanded flag. initGroups sets every index to true, and the same map
     * is handed to every adapter built.
     */
    private HashMap<Integer, Boolean> expandedStates;
    private MainTopLayout topLayout;
    private Button cleanButton;
    private ImageView rightTitleButton;
    private long startTime;
    private boolean cleanedRecently;
    private RelativeLayout alreadyCleanedLayout;
    private RelativeLayout rateLayout;
    private View shareLayout;
    private ImageView adTitleButton;
    /**
     * Makes onBackPressed attach the interstitial ad key to the OptimizeActivity intent at most
     * once per activity instance.
     */
    private boolean interstitialShown = false;
    /**
     * Type seen on the previous changed size report; when currentType differs from it,
     * onProgressUpdate moves typeStartSize.
     */
    private TrashType lastType;
    private int lastPercent;
    private String lastDescription;
    private View headerView;
    private RelativeLayout contentLayout;
    /**
     * Newest cumulative size from onProgressUpdate, recorded even when the header does not show
     * it.
     */
    private long latestTotalSize = 0;
    /**
     * Size the header shows or is counting toward; updateTotalSize sets it to the target at once,
     * before any count-up ends.
     */
    private long shownTotalSize = 0;
    /**
     * True while a header count-up runs, so that a second animator never starts writing the same
     * text.
     */
    private boolean sizeAnimating = false;
    private AppPrefs appPrefs;
    /**
     * Cumulative total at the start of the current scan type, subtracted from each report to get
     * that type's own share.
     */
    private long typeStartSize;
    /**
     * Per-type shares of the cumulative scan size, each changed only while its type is current;
     * their sum rebuilds typeStartSize at every type change.
     */
    private long memSize;
    private long appTrashFileSize;
    /**
     * Grows by four entries on each changed size report (memory, app trash, the four miscellaneous
     * types summed, APK, in that order) and is passed to every adapter.
     */
    private ArrayList<Long> sizeHistory;
    private TrashType currentType;
    private long thumbnailSize;
    private long tempFileSize;
    private long logFileSize;
    private long emptyFolderSize;
    private long apkFileSize;
    /**
     * One row per group with room for 1000 child check flags. applyScanResult copies each child's
     * checked state in, and a child index of 1000 or more would throw.
     */
    private boolean[][] checkedStates;
    private RelativeLayout cleanLayout;
    private TextView trashSizeText;
    private TextView boostingText;
    /**
     * Both offsets are measured in runCleanAnimation from the laid-out widths of the two cleaning
     * texts.
     */
    private int leftTextOffset;
    private int rightTextOffset;
    /**
     * Base timing in milliseconds for the cleaning screen: the count-up starts startDelay after
     * onCleanStart and lasts animDuration plus 800, and runCleanAnimation times its steps from the
     * sum of all three, 6690 ms.
     */
    private int startDelay = 1770;
    private int animDuration = 3000;
    private int dismissDelay = 1920;
    private ImageView cleaningBackButton;
    /**
     * Running sum of thumbnail, temp, log and empty-folder sizes from onScanTypeFinish; it is
     * never reset, so it adds up across all four finishes.
     */
    private long miscTrashSize;
    /**
     * Selected size captured when the clean button is pressed; the cleaning count-up animates
     * toward it.
     */
    private long totalTrashSize;
    private FrameLayout adContainer;
    private LottieAnimationView cleanAnimation;
    /**
     * Unit suffix split off the cleaned size in onCleanStart and appended to every frame of the
     * count-up.
     */
    private String sizeUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_clean);
        // Window.setStatusBarColor exists only from API 21, hence the version check here and at
        // every later status bar change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_main_top_shape_start_color));
        }

        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        appPrefs = AppPrefs.getInstance();

        // initGroups must run before setupViews, because setupViews starts the scan through
        // trashManager and gives groupItems, expandedStates, sizeHistory and checkedStates to the
        // adapter, all of which initGroups creates.
        initGroups();
        setupViews();

        // A launch whose "from" extra is "notification" also removes that notification.
        String from = getIntent().getStringExtra("from");
        if (from != null && from.equals("notification")) {
            cancelNotification();
        }
    }

    /**
     * Cancels the notification posted under id 10086; only a notification posted with that same id
     * and no tag is removed.
     */
    private void cancelNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(10086);
    }

    private void setupViews() {
        // Clears whatever the container already holds before the layouts below are inflated into
        // it.
        mainContainer.removeAllViews();

        layoutInflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent; it is later added as a non-selectable list header, and its
        // height goes to the top layout on each scroll.
        headerView = layoutInflater.inflate(R.layout.header_layout, null, false);
        // With attachToRoot true, inflate returns the root (mainContainer) rather than the
        // inflated layout, so the lookups that follow search the whole container.
        contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.main_layout, mainContainer, true);
        trashListView = (ExpandableListView) contentLayout.findViewById(R.id.expandablaListView);
        topLayout = (MainTopLayout) contentLayout.findViewById(R.id.header_view);
        rightTitleButton = (ImageView) contentLayout.findViewById(R.id.main_title_right_button);
        cleanButton = (Button) contentLayout.findViewById(R.id.main_clean_button);
        // 内容部分
        contentLayout = (RelativeLayout) contentLayout.findViewById(R.id.main_content);
        adTitleButton = (ImageView) contentLayout.findViewById(R.id.main_title_ad_button);
        TextView titleText = (TextView) contentLayout.findViewById(R.id.main_title_text);
        titleText.setText(R.string.junk_clean);
        ImageView leftButton = (ImageView) contentLayout.findViewById(R.id.main_title_left_button);
        leftButton.setOnClickListener(this);

        adTitleButton.setOnClickListener(this);

        // Stays disabled until applyScanResult enables it, so a clean cannot start before a scan
        // finish has been reported.
        cleanButton.setEnabled(false);
        cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
        cleanButton.setOnClickListener(this);

        // Added into the scroll offset once the header row has scrolled out of view.
        appBarHeight = getResources().getDimensionPixelOffset(R.dimen.app_bar_height);

        rightTitleButton.setOnClickListener(this);

        // Moves main_content out of its inflated parent and straight into mainContainer; addView
        // throws for a child that still has a parent, so the removal must come first.
        if (contentLayout.getParent() != null)
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        mainContainer.addView(contentLayout);

        // A clean within the last five minutes (300000 ms) skips the scan and shows the stored
        // result instead; onBackPressed applies the same window.
        long lastCleanTime = appPrefs.getLastCleanTime();
        if ((System.currentTimeMillis() - lastCleanTime) < 5 * 60 * 1000) {
            cleanedRecently = true;
            contentLayout.setVisibility(View.GONE);
            // Again returns mainContainer because attachToRoot is true, so the findViewById calls
            // below search the whole container.
            alreadyCleanedLayout = (RelativeLayout) layoutInflater.inflate(R.layout.junk_already_cleaned_layout, mainContainer, true);
            TextView cleanedTrashSize = (TextView) alreadyCleanedLayout.findViewById(R.id.cleaned_trash_size);
            cleanedTrashSize.setText(appPrefs.getLastCleanedSize());
            // Falls back to a fixed text when no cleaned size has been stored.
            if (TextUtils.isEmpty(appPrefs.getLastCleanedSize())) {
                cleanedTrashSize.setText("30.9MB");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopBack));
            }
            rateLayout = (RelativeLayout) alreadyCleanedLayout.findViewById(R.id.already_cleaned_rate_layout);
            shareLayout = alreadyCleanedLayout.findViewById(R.id.already_cleaned_share_layout);
            ImageView rateHand = (ImageView) alreadyCleanedLayout.findViewById(R.id.rate_hand);

            final FrameLayout finishAdContainer = (FrameLayout) alreadyCleanedLayout.findViewById(R.id.cleaned_finish_ad_container);
            finishAdContainer.setVisibility(View.VISIBLE);
            AdManager
                    .getInstance(CleanActivity.this)
                    .loadAd(finishAdContainer, 10, getResources().getInteger(R.integer.AD_CLEAN_RESULT));
            final FrameLayout finishAdContainerUpper = (FrameLayout) alreadyCleanedLayout.findViewById(R.id.cleaned_finish_ad_container_upper);
            // A ready native ad takes priority: it fills the rate layout and hides the share
            // layout and the upper container. A ready banner hides share, rate and hand instead.
            // With neither ready, the upper container keeps whatever visibility the layout gives
            // it.
            if (AdManager.getInstance(CleanActivity.this).isNativeReady()) {
                rateLayout.setVisibility(View.VISIBLE);
                AdManager.getInstance(CleanActivity.this).showNativeAd(rateLayout, rateHand);
                shareLayout.setVisibility(View.GONE);
                finishAdContainerUpper.setVisibility(View.GONE);
            } else if (AdManager.getInstance(CleanActivity.this).isBannerReady()) {
                shareLayout.setVisibility(View.GONE);
                rateLayout.setVisibility(View.GONE);
                rateHand.setVisibility(View.GONE);
                finishAdContainerUpper.setVisibility(View.GONE);
            } else if (!AdManager.getInstance(CleanActivity.this).isBannerReady() && !AdManager.getInstance(CleanActivity.this).isNativeReady()) {
                rateLayout.setVisibility(View.GONE);
                rateHand.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
            }

            // After one second, shows the rate dialog only when the launch count is exactly 5, the
            // settings mode is 1, settings are not disabled and the stored last ad time is 0; the
            // launch count grows by one per clean button press.
            ThreadPool.postOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppPrefs.getInstance().getLaunchCount() == 5 && AppSettingsHelper.getInstance(getApplicationContext()).getMode() == 1
                            && !AppSettingsHelper.getInstance(getApplicationContext()).isDisabled() && AppPrefs.getInstance().getLastAdTime() == 0) {
                        RateDialog.getInstance(CleanActivity.this).show();
                    }

                }
            }, 1000);

            ImageView settingButton = (ImageView) alreadyCleanedLayout.findViewById(R.id.already_cleaned_system_setting);
            settingButton.setOnClickListener(this);
            ImageView adButton = (ImageView) alreadyCleanedLayout.findViewById(R.id.already_cleaned_ad_icon);
            adButton.setOnClickListener(this);
            final ImageView backButton = (ImageView) alreadyCleanedLayout.findViewById(R.id.already_cleaned_back);
            // The back arrow goes through onBackPressed, so popup dismissal and the five-minute
            // redirect apply to it as well.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            cleanedRecently = false;
            // Starts the scan with this activity as listener; progress arrives through the
            // ITrashScanListener callbacks below, and the returned handler is kept for the scan
            // data and the later clean.
            trashHandler = trashManager.scan(this, false, quickScanMode);
            // The first adapter is built before any group has been filled; onScanTypeFinish and
            // applyScanResult later replace it with new ones.
            adapter = new TrashExpandableAdapter(
                    CleanActivity.this,
                    trashGroups,
                    groupItems,
                    expandedStates,
                    false,
                    sizeHistory, checkedStates);
            trashListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Header added with null data and isSelectable false, so it cannot be selected like a
            // group row.
            trashListView.addHeaderView(headerView, null, false);
            trashListView.setAdapter(adapter);
            trashListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Recomputed on every scroll event and handed to the top layout together with
                    // the header's current height.
                    scrollOffset = computeScrollOffset(view);
                    topLayout.setScrollOffset(scrollOffset, headerView.getHeight());
                }
            });
            trashListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Toggles the group directly and returns true to consume the click, so the
                    // list's own toggle does not run a second time; expanding here is not
                    // animated.
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else parent.expandGroup(groupPosition, false);
                    return true;
                }
            });
        }
    }

    /**
     * Estimates the scrolled distance in pixels: rows above the first visible one count with that
     * row's height, plus the part of it hidden above the top, plus appBarHeight once the header
     * row is gone. Example: position 0 with top -40 gives 40; position 2 with top -10 and row
     * height 100 gives appBarHeight + 10 + 200. Returns 0 when no child is laid out.
     */
    public int computeScrollOffset(AbsListView view) {
        View firstVisibleView = view.getChildAt(0);
        if (firstVisibleView != null) {
            int firstItemPosition = view.getFirstVisiblePosition();
            int top = firstVisibleView.getTop();
            return (firstItemPosition >= 1 ? appBarHeight : 0) -
                    top +
                    firstItemPosition * firstVisibleView.getHeight();
        }
        return 0;
    }

    private void initGroups() {
        groupItems = new ArrayList<>();
        expandedStates = new HashMap<>();
        // Fetched with the application object as its context rather than this activity.
        trashManager = TrashManager.getInstance(BoostApplication.getInstance());

        trashGroups.clear();
        trashGroups.add(new TrashMemGroup());
        trashGroups.add(new TrashCacheGroup());
        trashGroups.add(new TrashSysGroup());
        trashGroups.add(new TrashApkGroup());

        sizeHistory = new ArrayList<>();
        // Sized after the groups are added, so there is exactly one row per group.
        checkedStates = new boolean[trashGroups.size()][1000];
        for (int i = 0; i < trashGroups.size(); i++) {
            GroupItem item = new GroupItem();
            groupItems.add(item);
            expandedStates.put(i, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share actions: the back ids call onBackPressed, the setting ids open
        // MenuActivity, and the three ad-icon ids show the popup anchored to adTitleButton
        // whichever view was tapped.
        switch (v.getId()) {
            case R.id.cleaning_back: {
                onBackPressed();
                break;
            }
            case R.id.cleaned_finish_setting: {
                Intent intent = new Intent(CleanActivity.this, MenuActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.cleaned_finish_ad_icon: {
                // The stroke colour follows the current status bar colour on API 21 and up. Half a
                // second later the bar switches to the popup background colour. The popup's y
                // offset is minus the button's top position plus its height.
                int strokeColor = getResources().getColor(R.color.colorTopBack);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    strokeColor = getWindow().getStatusBarColor();
                }

                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(getResources().getColor(R.color.pop_view_bg_start_color));
                        }
                    }
                }, 500);

                PopupManager.getInstance(this)
                        .show(this, adTitleButton, 0, (int) -(adTitleButton.getY() + adTitleButton.getMeasuredHeight()), strokeColor);
                break;
            }
            case R.id.already_cleaned_system_setting: {
                Intent intent = new Intent(CleanActivity.this, MenuActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.already_cleaned_back: {
                onBackPressed();
                break;
            }
            case R.id.main_title_left_button: {
                onBackPressed();
                break;
            }
            case R.id.main_title_right_button: {
                Intent intent = new Intent(CleanActivity.this, MenuActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.already_cleaned_ad_icon: {
                int strokeColor = getResources().getColor(R.color.colorTopBack);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    strokeColor = getWindow().getStatusBarColor();
                }

                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(getResources().getColor(R.color.pop_view_bg_start_color));
                        }
                    }
                }, 500);
                PopupManager.getInstance(this)
                        .show(this, adTitleButton, 0, (int) -(adTitleButton.getY() + adTitleButton.getMeasuredHeight()), strokeColor);
                break;
            }
            case R.id.main_title_ad_button: {
                int strokeColor = getResources().getColor(R.color.colorTopBack);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    strokeColor = getWindow().getStatusBarColor();
                }
                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(getResources().getColor(R.color.pop_view_bg_start_color));
                        }
                    }
                }, 500);

                PopupManager.getInstance(this)
                        .show(this, adTitleButton, 0, (int) -(adTitleButton.getY() + adTitleButton.getMeasuredHeight()), strokeColor);
                break;
            }
            case R.id.main_clean_button: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_splash_bg_start_color));
                }
                // Marks the clean and raises both counters; the launch count is the value the rate
                // dialog checks for exactly 5.
                cleanedRecently = true;
                int cleanCount = AppPrefs.getInstance().getCleanCount();
                AppPrefs.getInstance().setCleanCount(cleanCount + 1);
                int launchCount = AppPrefs.getInstance().getLaunchCount();
                AppPrefs.getInstance().setLaunchCount(launchCount + 1);

                contentLayout.setVisibility(View.GONE);
                // inflate returns mainContainer here too, so cleanLayout and the findViewById
                // calls below search the whole container.
                cleanLayout = (RelativeLayout) layoutInflater.inflate(R.layout.clean_layout, mainContainer, true);
                cleanLayout.setVisibility(View.VISIBLE);

                adContainer = (FrameLayout) cleanLayout.findViewById(com.appnext.core.R.id.ad_container);

                trashSizeText = (TextView) findViewById(R.id.trash_size);
                boostingText = (TextView) findViewById(R.id.boosting);

                cleaningBackButton = (ImageView) findViewById(R.id.cleaning_back);
                cleaningBackButton.setOnClickListener(this);

                ImageView cleaningFinishButton = (ImageView) findViewById(R.id.cleaned_finish_setting);
                cleaningFinishButton.setOnClickListener(this);


                ImageView cleaningAdButton = (ImageView) findViewById(R.id.cleaned_finish_ad_icon);
                cleaningAdButton.setOnClickListener(this);

                // Taken from the selected items before the clean starts, so the cleaning count-up
                // shows what was selected.
                totalTrashSize = trashHandler.getTrashesData().getSelectedTrashSize(false);
                appPrefs.setLastCleanedSize(StringUtils.formatBytes(totalTrashSize));
                // The clean reports back through onCleanStart, which starts the animations; the
                // time stored next opens the five-minute window used by setupViews and
                // onBackPressed.
                trashHandler.clean(false, this);
                long time = System.currentTimeMillis();
                appPrefs.setLastCleanTime(time);
                appPrefs.setLastScanTime(time);
                // Announces the clean with a broadcast that carries only its action string.
                sendBroadcast(new Intent("master.app.boostmaster.clean"));

                break;
            }
        }
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanStart(boolean deep) {
    }

    /**
     * Receives the cumulative size found so far. A changed size is split into per-type shares
     * first, whatever the mode; only after that are reports from the other mode dropped. The
     * progress bar update is posted 500 ms later, while the header total is posted at once.
     */
    @Override
    public void onProgressUpdate(boolean deep, final String description, final int percent,
                                 final long size) {
        if (latestTotalSize != size) {
            // The baseline moves before the share below is computed, on a type's first report, to
            // the total the earlier types add up to.
            if (lastType != currentType) {
                typeStartSize = memSize + appTrashFileSize + thumbnailSize + tempFileSize + logFileSize
                        + emptyFolderSize + apkFileSize;
                lastType = currentType;
            }
            // Example: memory finishes at 10 MB, and the first app-trash report says 15 MB, so
            // typeStartSize becomes 10 MB and appTrashFileSize 5 MB. Types other than these seven
            // leave every share unchanged.
            switch (currentType) {
                case APP_MEM:
                    memSize = size - typeStartSize;
                    break;
                case APP_TRASH_FILE:
                    appTrashFileSize = size - typeStartSize;
                    break;
                case THUMBNAIL:
                    thumbnailSize = size - typeStartSize;
                    break;
                case TEMP_FILE:
                    tempFileSize = size - typeStartSize;
                    break;
                case LOG_FILE:
                    logFileSize = size - typeStartSize;
                    break;
                case EMPTY_FOLDER:
                    emptyFolderSize = size - typeStartSize;
                    break;
                case APK_FILE:
                    apkFileSize = size - typeStartSize;
                    break;
            }


            sizeHistory.add(memSize);//Mem
            sizeHistory.add(appTrashFileSize);//Trash
            sizeHistory.add(thumbnailSize + tempFileSize + logFileSize + emptyFolderSize);//Misc
            sizeHistory.add(apkFileSize);//APK
        }
        if (deepScanMode != deep) return;
        this.lastDescription = description;
        this.lastPercent = percent;
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // The bar and its description use lastPercent and lastDescription, which may
                // already hold a newer report when this runs, while the percent text uses this
                // report's own value.
                final float progress = (float) (lastPercent * 0.01);
                final String percentText = "Scanning  " + percent + "%";
                Log.d(logTag, "DESC:" + description + "size:" + size);
                topLayout.setProgress(progress, lastDescription, percentText);

                // At 100 percent the description is replaced by the formatted size, and the
                // progress layer fades from alpha 255 to 0 over one second.
                if (percent == 100) {
                    topLayout.setProgress(progress, StringUtils.formatBytes(size), percentText);
                    ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
                    alphaAnim.setDuration(1000);
                    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            topLayout.setProgressAlpha((Integer) animation.getAnimatedValue());
                        }
                    });
                    alphaAnim.start();
                }


            }
        }, 500);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                latestTotalSize = size;
                // The header total only ever grows; smaller reports update latestTotalSize but are
                // not shown. While a count-up runs, its end picks up the newest total.
                if (!sizeAnimating && shownTotalSize < size) {
                    updateTotalSize(size);
                }
            }
        });
    }

    /**
     * Shows newSize in the header. After the first value, a unit change or any unit other than MB
     * sets the text directly. The first value and MB-to-MB changes count up over two seconds in
     * whole numbers, from the integer part of the shown number to that of the new one: 12.5 MB to
     * 40.2 MB counts 12 to 40. shownTotalSize takes the target as soon as the animation starts.
     */
    private void updateTotalSize(long newSize) {
        if (shownTotalSize != 0 && (!getSizeUnit(shownTotalSize).equals(getSizeUnit(newSize)) ||
                !"MB".equals(getSizeUnit(newSize)))) {
            if ("GB".equals(getSizeUnit(newSize))) {
                String unit = getSizeUnit(newSize);
                // The formatted text ends in a two-letter unit here, so the last two characters
                // are cut; a byte value ends in one letter and loses one character below.
                String size = ensureDecimal(StringUtils.formatBytes(newSize).substring(0, StringUtils.formatBytes(newSize).length() - 2));
                topLayout.setSizeText(size, unit);
            } else if ("KB".equals(getSizeUnit(newSize)) || "MB".equals(getSizeUnit(newSize))) {
                String unit = getSizeUnit(newSize);
                String size = ensureDecimal(StringUtils.formatBytes(newSize).substring(0, StringUtils.formatBytes(newSize).length() - 2));
                topLayout.setSizeText(size, unit);
            } else if ("B".equals(getSizeUnit(newSize))) {
                String unit = getSizeUnit(newSize);
                String size = ensureDecimal(StringUtils.formatBytes(newSize).substring(0, StringUtils.formatBytes(newSize).length() - 1));
                topLayout.setSizeText(size, unit);
            }
        } else {
            sizeAnimating = true;
            final String unit = getSizeUnit(newSize);
            // Starts from 0 on the first call, otherwise from the number part of the shown size;
            // the int casts drop any fraction.
            final ValueAnimator sizeAnimator = ValueAnimator.ofInt(
                    shownTotalSize == 0 ? 0 : (int) Float.parseFloat(StringUtils.formatBytes(shownTotalSize).substring(0, StringUtils.formatBytes(shownTotalSize).length() - 2)),
                    (int) Float.parseFloat(StringUtils.formatBytes(newSize).substring(0, StringUtils.formatBytes(newSize).length() - unit.length())));
            sizeAnimator.setDuration(2000);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    String size = ensureDecimal(String.valueOf(sizeAnimator.getAnimatedValue()));
                    topLayout.setSizeText(size, unit);
                }
            });
            sizeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When larger reports arrived during the count, chains one more update toward
                    // the newest total.
                    sizeAnimating = false;
                    if (latestTotalSize > shownTotalSize) {
                        updateTotalSize(latestTotalSize);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            sizeAnimator.start();
        }
        // Set on both paths, so the next comparison in onProgressUpdate sees the value just shown
        // or being counted toward.
        shownTotalSize = newSize;
    }

    /**
     * Classifies a size by the suffix of its formatted text: GB, MB or KB, and anything else
     * counts as B.
     */
    private String getSizeUnit(long shownTotalSize) {
        return StringUtils.formatBytes(shownTotalSize).endsWith("GB") ? "GB" :
                StringUtils.formatBytes(shownTotalSize).endsWith("MB") ? "MB" :
                        StringUtils.formatBytes(shownTotalSize).endsWith("KB") ? "KB" : "B";
    }

    /**
     * Adds ".0" to a one-character number, so 7 becomes 7.0; longer strings such as 12 or 3.5 pass
     * through unchanged.
     */
    private String ensureDecimal(String str) {
        return str.length() == 1 ? Integer.parseInt(str) + ".0" : str;
    }

    @Override
    public void onScanTypeStart(final TrashType scanType) {
        // onProgressUpdate reads this to decide which share a report belongs to, so each type's
        // start must arrive before its progress reports.
        currentType = scanType;
    }

    /**
     * Marks one group item scanned and sets its size, then builds a new adapter over a copy of the
     * item list and installs it 1.5 s later. Item 0 is memory, 1 app trash files, 2 the four
     * miscellaneous types summed, and 3 APK; other types change no item but still rebuild the
     * adapter.
     */
    @Override
    public void onScanTypeFinish(boolean deep, TrashType scanType, long scannedSize) {
        if (deepScanMode != deep) return;

        switch (scanType) {
            case APP_MEM:
                groupItems.get(0).setScanned(true);
                groupItems.get(0).setSize(scannedSize);
                break;
            case APP_TRASH_FILE:
                groupItems.get(1).setScanned(true);
                groupItems.get(1).setSize(scannedSize);
                break;
            case THUMBNAIL:
            case TEMP_FILE:
            case LOG_FILE:
            case EMPTY_FOLDER:
                miscTrashSize += scannedSize;
                groupItems.get(2).setScanned(true);
                groupItems.get(2).setSize(miscTrashSize);
                break;
            case APK_FILE:
                groupItems.get(3).setScanned(true);
                groupItems.get(3).setSize(scannedSize);
                break;
        }
        // The copy gives the adapter its own list instance, but the GroupItem objects inside are
        // the same ones this activity keeps updating.
        ArrayList<GroupItem> tempItems = new ArrayList<>(groupItems);
        adapter = new TrashExpandableAdapter(
                CleanActivity.this,
                trashGroups,
                tempItems,
                expandedStates,
                false,
                sizeHistory, checkedStates);
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the adapter field when it runs, not the adapter built above, so whichever
                // adapter is newest after 1.5 s gets installed.
                trashListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }, 1500);
    }

    @Override
    public void onScanFinish(boolean deep) {
        applyScanResult(deep);
    }

    @Override
    public void onScanFinish() {

    }

    /**
     * Ends the scan screen. It enables the clean button whatever the mode; then, for the active
     * mode only, it loads the default check flags, fills each group from the quick or deep trash
     * list, leaves out groups that should not be shown, copies the check flags into checkedStates,
     * and posts the list and header updates.
     */
    private void applyScanResult(final boolean deep) {
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                cleanButton.setEnabled(true);
            }
        });
        if (deepScanMode != deep) return;

        TrashesData trashesData = trashHandler.getTrashesData();
        trashesData.loadCheckDefault(deepScanMode);

        if (AppConfig.DEBUG) {
            long selectedSize = trashHandler.getTrashesData().getSelectedTrashSize(deepScanMode);
            long scannedSize = trashHandler.getTrashesData().getSize(deepScanMode);

            Logger.d(logTag, "totalScannedSize:" + StringUtils.formatBytes(scannedSize));
            Logger.d(logTag, "Scanned Size: " + scannedSize);
            Logger.d(logTag, "Selected Size: " + selectedSize);
            Logger.d(logTag, ("Log File: " + trashesData.getTrashSizeByType(TrashType.LOG_FILE, deepScanMode)));
            Logger.d(logTag, ("Apk File: " + trashesData.getTrashSizeByType(TrashType.APK_FILE, deepScanMode)));
            Logger.d(logTag, ("App Trash File: " + trashesData.getTrashSizeByType(TrashType.APP_TRASH_FILE, deepScanMode)));
            Logger.d(logTag, ("App Cache File: " + trashesData.getTrashSizeByType(TrashType.APP_CACHE, deepScanMode)));
            Logger.d(logTag, ("Mem: " + trashesData.getTrashSizeByType(TrashType.APP_MEM, deep)));
            Logger.d(logTag, ("Regular File: " + trashesData.getTrashSizeByType(TrashType.APP_TRASH_REGULAR_FILE, deepScanMode)));
            Logger.d(logTag, ("Large File: " + trashesData.getTrashSizeByType(TrashType.LARGE_FILE, deepScanMode)));
            Logger.d(logTag, ("Image File: " + trashesData.getTrashSizeByType(TrashType.IMAGE_FILE, deepScanMode)));
            Logger.d(logTag, ("Temp File: " + trashesData.getTrashSizeByType(TrashType.TEMP_FILE, deepScanMode)));
            Logger.d(logTag, ("Video File: " + trashesData.getTrashSizeByType(TrashType.VIDEO_FILE, deepScanMode)));
            Logger.d(logTag, ("Empty Folder File: " + trashesData.getTrashSizeByType(TrashType.EMPTY_FOLDER, deepScanMode)));
            Logger.d(logTag, ("Thumb File: " + trashesData.getTrashSizeByType(TrashType.THUMBNAIL, deepScanMode)));
            Logger.d(logTag, ("Uninstall App File: " + trashesData.getTrashSizeByType(TrashType.UNINSTALLED_APP, deepScanMode)));

            Logger.d(logTag, ("Use Time: " + (System.currentTimeMillis() - startTime)));
        }

        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < trashGroups.size(); i++) {
            TrashGroup group = trashGroups.get(i);
            group.fillTrashes(deepScanMode ? trashesData.getTrashDeep() : trashesData.getTrashQuick());
            if (!group.shouldBeDisplayed()) {
                idList.add(i);
            }
        }
        // Removal runs from the highest collected index down, so earlier removals do not shift
        // positions still to remove; index is an int, so remove treats it as a position.
        // trashGroups itself keeps all four groups.
        if (!idList.isEmpty()) {
            List<TrashGroup> groups = new ArrayList<>(trashGroups);
            for (int i = idList.size() - 1; i >= 0; i--) {
                int index = idList.get(i);
                groups.remove(index);
            }
            adapter = new TrashExpandableAdapter(
                    CleanActivity.this,
                    groups,
                    groupItems,
                    expandedStates,
                    true,
                    sizeHistory, checkedStates);
            // checkedStates rows follow the filtered list, so row i belongs to the i-th displayed
            // group, not the i-th entry of trashGroups.
            for (int i = 0; i < groups.size(); i++) {
                for (int j = 0; j < groups.get(i).getChildItems().size(); j++) {
                    checkedStates[i][j] = groups.get(i).getChildItems().get(j).isChecked();
                }
            }
        } else {
            adapter = new TrashExpandableAdapter(
                    CleanActivity.this,
                    trashGroups,
                    groupItems,
                    expandedStates,
                    true,
                    sizeHistory, checkedStates);
            for (int i = 0; i < trashGroups.size(); i++) {
                for (int j = 0; j < trashGroups.get(i).getChildItems().size(); j++) {
                    checkedStates[i][j] = trashGroups.get(i).getChildItems().get(j).isChecked();
                }
            }
        }
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                trashListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // translateView plays X first and then a 20 dp upward Y move, each over one
                // second; the header is set to full progress and shows the selected size.
                translateView(trashListView, 0, UiUtils.dipToPx(-20), 1000);
                topLayout.setProgress(1, StringUtils.formatBytes(trashHandler.getTrashesData().getSelectedTrashSize(false)), getResources().getString(R.string.trash_found));
            }
        });
        // After 1.5 s, expands every group of whichever adapter the field holds at that moment.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    trashListView.expandGroup(i);
                }
            }
        }, 1500);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Each call takes another 30 dp off the list's bottom margin.
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) trashListView.getLayoutParams();
                listParams.bottomMargin -= UiUtils.dipToPx(30);
                trashListView.setLayoutParams(listParams);
            }
        });
    }

    @Override
    public void onScanStop(boolean deep) {

    }

    /**
     * Plays the Lottie animation and, after startDelay, counts the trash size up from 0 over
     * animDuration plus 800 ms (3800 ms) in the unit split off its formatted text; the rest of the
     * timeline is scheduled by runCleanAnimation.
     */
    @Override
    public void onCleanStart() {
        cleanAnimation = (LottieAnimationView) cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimation.playAnimation();
        cleanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                final String sizeText = StringUtils.formatBytes(totalTrashSize);
                appPrefs.setLastCleanedSize(sizeText);
                String text;
                // Example: "123.4MB" gives unit MB and number 123.4, which the count-up then
                // reaches as 123.40; a byte value loses only its one-letter suffix.
                if (sizeText.endsWith("GB")) {
                    sizeUnit = "GB";
                    text = sizeText.substring(0, sizeText.length() - 2);
                } else if (sizeText.endsWith("MB")) {
                    sizeUnit = "MB";
                    text = sizeText.substring(0, sizeText.length() - 2);
                } else if (sizeText.endsWith("KB")) {
                    sizeUnit = "KB";
                    text = sizeText.substring(0, sizeText.length() - 2);
                } else {
                    sizeUnit = "B";
                    text = sizeText.substring(0, sizeText.length() - 1);
                }
                final float trashSize = Float.parseFloat(text);
                final ValueAnimator countAnimator = ValueAnimator.ofFloat(0f, trashSize);
                countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The pattern prints two decimals but no leading zero below 1, so ".50" is
                        // turned into "0.50".
                        String text = new DecimalFormat("###.00").format(countAnimator.getAnimatedValue());
                        if (text.startsWith(".")) {
                            text = "0" + text;
                        }
                        trashSizeText.setText(text + " " + sizeUnit);
                    }
                });
                countAnimator.setDuration(animDuration + 800);
                countAnimator.start();
            }
        }, startDelay);
        runCleanAnimation();
    }

    /**
     * Schedules the rest of the cleaning screen from T = dismissDelay + startDelay + animDuration
     * = 6690 ms after onCleanStart: texts fade out at T+1000, offsets are measured at T+1200, new
     * texts fade in at T+1500, views slide at T+2300, and the interstitial and finished layout
     * arrive at T+3900. The rate check runs at a fixed 13000 ms.
     */
    private void runCleanAnimation() {
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                fadeView(trashSizeText, 1, 0, 500);
                fadeView(boostingText, 1, 0, 500);
            }
        }, dismissDelay + startDelay + animDuration + 1000);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Appends to the last count-up frame; that count ended at 5570 ms, well before
                // this step at T+1500.
                trashSizeText.setText(trashSizeText.getText() + " Trash");

                boostingText.setTextSize(20);
                boostingText.setText(getResources().getString(R.string.cleaned));

                trashSizeText.setTextSize(20);

                fadeView(trashSizeText, 0, 1, 500);
                fadeView(boostingText, 0, 1, 500);

            }
        }, dismissDelay + startDelay + animDuration + 1000 + 500);
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // leftTextWidth is the left margin the two texts would have if placed side by side
                // with a 10 dp gap and centred. Each offset is the distance from a text's own
                // centred position to that side-by-side spot, with the left one pushed another 30
                // dp left.
                int leftTextWidth = (UiUtils.getScreenWidthPixels() - trashSizeText.getWidth() - UiUtils.dipToPx(10) - boostingText.getWidth()) / 2;
                leftTextOffset = leftTextWidth - (UiUtils.getScreenWidthPixels() / 2 - trashSizeText.getWidth() / 2) - UiUtils.dipToPx(30);
                int rightX = leftTextWidth + trashSizeText.getWidth();
                rightTextOffset = rightX - (UiUtils.getScreenWidthPixels() / 2 - boostingText.getWidth() / 2);
            }
        }, dismissDelay + startDelay + animDuration + 1000 + 200);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // slideAndFade moves X at once and starts the Y move and fade 800 ms later, so
                // these three finish at T+3900, when the finished layout becomes visible.
                slideAndFade(cleanAnimation, 0, UiUtils.dipToPx(-200), 800);
                slideAndFade(trashSizeText, 0, UiUtils.dipToPx(-234), 800);
                slideAndFade(boostingText, 0, UiUtils.dipToPx(-240), 800);
            }
        }, dismissDelay + startDelay + animDuration + 2100 + 200);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Same rate-dialog condition as on the already-cleaned page in setupViews.
                if (AppPrefs.getInstance().getLaunchCount() == 5 && AppSettingsHelper.getInstance(getApplicationContext()).getMode() == 1
                        && !AppSettingsHelper.getInstance(getApplicationContext()).isDisabled() && AppPrefs.getInstance().getLastAdTime() == 0) {
                    RateDialog.getInstance(CleanActivity.this).show();
                }

            }
        }, 6 * 1000 + 7 * 1000);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd(getResources().getInteger(R.integer.AD_CLEAN_RESULT_INTERSTITIAL));
            }
        }, dismissDelay + startDelay + animDuration + 2100 + 200 + 1600);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // This step shares its delay with the interstitial above, so both run in the same
                // frame window.
                findViewById(R.id.clean_finished_layout).setVisibility(View.VISIBLE);

                TextView cleanedTrashSize = (TextView) cleanLayout.findViewById(R.id.cleaned_trash_size);
                cleanedTrashSize.setText(appPrefs.getLastCleanedSize());
                if (TextUtils.isEmpty(appPrefs.getLastCleanedSize())) {
                    cleanedTrashSize.setText("30.9MB");
                }

                rateLayout = (RelativeLayout) cleanLayout.findViewById(R.id.already_cleaned_rate_layout);
                shareLayout = cleanLayout.findViewById(R.id.already_cleaned_share_layout);
                ImageView rateHand = (ImageView) cleanLayout.findViewById(R.id.rate_hand);

                final FrameLayout finishAdContainer = (FrameLayout) cleanLayout.findViewById(R.id.cleaned_finish_ad_container);
                finishAdContainer.setVisibility(View.VISIBLE);
                AdManager
                        .getInstance(CleanActivity.this)
                        .loadAd(finishAdContainer, 10, getResources().getInteger(R.integer.AD_CLEAN_RESULT));
                final FrameLayout finishAdContainerUpper = (FrameLayout) cleanLayout.findViewById(R.id.cleaned_finish_ad_container_upper);
                // Same native-then-banner choice as the already-cleaned page in setupViews, here
                // applied inside the cleaning layout.
                if (AdManager.getInstance(CleanActivity.this).isNativeReady()) {
                    rateLayout.setVisibility(View.VISIBLE);
                    AdManager.getInstance(CleanActivity.this).showNativeAd(rateLayout, rateHand);
                    shareLayout.setVisibility(View.GONE);
                    finishAdContainerUpper.setVisibility(View.GONE);
                } else if (AdManager.getInstance(CleanActivity.this).isBannerReady()) {
                    shareLayout.setVisibility(View.GONE);
                    rateLayout.setVisibility(View.GONE);
                    rateHand.setVisibility(View.GONE);
                    finishAdContainerUpper.setVisibility(View.GONE);
                } else if (!AdManager.getInstance(CleanActivity.this).isBannerReady() && !AdManager.getInstance(CleanActivity.this).isNativeReady()) {
                    rateLayout.setVisibility(View.GONE);
                    rateHand.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                }
            }
        }, dismissDelay + startDelay + animDuration + 2100 + 200 + 1600);
    }

    private void showInterstitialAd(int adKey) {
        AdManager.getInstance(this).showInterstitial(this, adKey);
    }

    private void fadeView(final View view, float from, float to, long duration) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", from, to);
        alpha.setDuration(duration);
        alpha.start();
    }

    /**
     * The X move plays first and the Y move starts only after it ends, each for the full duration,
     * so the whole move takes twice the duration.
     */
    private void translateView(View view, float x, float y, long duration) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX", x);
        xAnim.setDuration(duration);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY", y);
        yAnim.setDuration(duration);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(xAnim).before(yAnim);
        animSet.start();
    }

    /**
     * Starts the X move now; 800 ms later the Y move and a fade to 0 start together, each lasting
     * duration. The 800 ms delay is fixed and does not follow duration.
     */
    public void slideAndFade(final View view, float x, final float y, final long duration) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX", x);
        xAnim.setDuration(duration);
        xAnim.start();
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY", y);
                yAnim.setDuration(duration);
                yAnim.start();

                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
                alpha.setDuration(duration);
                alpha.start();
            }
        }, 800);
    }


    @Override
    public void onCleaned(int count, long cleaned, TrashType type) {

    }

    @Override
    public void onCleanFinish(long cleanedSize) {

    }

    /**
     * An open popup is only dismissed. Otherwise, within five minutes of the last clean, this
     * opens OptimizeActivity and finishes; the interstitial key goes along only on the first such
     * intent of this instance. Outside the window the default back runs.
     */
    @Override
    public void onBackPressed() {
        if (PopupManager.getInstance(this).isShowing()) {
            PopupManager.getInstance(this).dismiss();
        } else {
            if (System.currentTimeMillis() - appPrefs.getLastCleanTime() < 5 * 60 * 1000) {
                Intent intent = new Intent(this, OptimizeActivity.class);
                if (!interstitialShown) {
                    intent.putExtra("fullscreen_adkey", getResources().getInteger(R.integer.AD_CLEAN_RESULT_INTERSTITIAL));
                    interstitialShown = true;
                }
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, MenuActivity included, gets the slide-in transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        // Applies the reverse transition to every finish, including the one in onBackPressed.
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

}

/*
 * Hosts a screen built from pluggable contents: onCreate inflates the shared layout, wires the
 * pager to an adapter over contentList, then looks up the objects that openActivity stored under
 * the intent's key and hands them to the subclass's initView. Contents added with addBodyContent
 * become pager pages in the order added. Completion callbacks queued before the screen resumes are
 * posted to the main looper in onResume, so they run after start-up has returned. Toolbar items
 * are built by addToolbarMenu inside onCreateOptionsMenu, after which queued menu callbacks
 * receive the menu. The static passObjectMap is shared by every screen, and an entry is dropped
 * only when its screen finishes.
 */
package com.evsafen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieLocation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The library's screen: a toolbar, a body of contents in a pager, a footer, a loading indicator
 * and a floating button. Subclasses build it in initView with the objects that openActivity
 * handed over. Ads are a stand-in here (no ad network): interstitials never show, and banners
 * are a plain placeholder that offers the hotel search.
 */
public class JieUIActivity extends AppCompatActivity {

    /**
     * The screen in front, for the library's dialogs and tips, and the app's context.
     */
    public static JieUIActivity currentActivity = null;
    public static Context appContext = null;

    /**
     * Name of the intent extra that holds the map key; openActivity writes it, and onCreate and
     * onDestroy read it back.
     */
    private static final String PASS_OBJECT_KEY = "jiePassObjectKey";
    /**
     * Static, so entries outlive a single screen object and survive its re-creation; the key joins
     * the class name with a running count, so two opens of the same class never share an entry.
     */
    private static final HashMap<String, Object[]> passObjectMap = new HashMap<>();
    /**
     * Incremented before use, so the first key ends in #1; it is never reset while the process
     * lives.
     */
    private static int passObjectCount = 0;

    public ViewPager bodyContentViewPager = null;
    public LinearLayout footerLayout = null;
    protected Toolbar toolbar = null;
    private View loadingLayout = null;
    private FrameLayout headerBannerAdLayout = null;
    private FrameLayout bodyBannerAdLayout = null;
    /**
     * Created by the first enableBodyBannerAd and reused afterwards, so the body layout never
     * receives a second placeholder.
     */
    private JieUINativeAdViewHolder bodyBannerAdViewHolder = null;

    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged, as addBodyContent does.
     */
    private final ArrayList<JieUIContent> contentList = new ArrayList<>();
    /**
     * Callbacks that arrived before the screen resumed; onResume posts and clears them.
     */
    private final ArrayList<JieCallback> bodyContentCompleteCallbackList = new ArrayList<>();
    /**
     * Each queued callback runs once, at the next onCreateOptionsMenu, and receives the menu.
     */
    private final ArrayList<JieCallback> toolbarMenuCompleteCallbackList = new ArrayList<>();
    private Menu toolbarMenu = null;
    /**
     * True between onResume and onPause; decides whether a completion callback is posted at once
     * or queued.
     */
    private boolean isResumed = false;

    /**
     * Each page is the content's own view, so the view is both the page and the key that
     * isViewFromObject compares by identity.
     */
    private final PagerAdapter bodyContentAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = contentList.get(position).view;
            // A view can sit in only one parent, so destroyItem must remove it before
            // instantiateItem can add the same view again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab titles when a TabLayout is bound to this pager, as JieUITabActivity
            // does.
            return contentList.get(position).label;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so it points at the screen most recently created or
        // brought to the front.
        currentActivity = this;
        appContext = getApplicationContext();
        setContentView(R.layout.jie_ui_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bodyContentViewPager = findViewById(R.id.bodyContentViewPager);
        // Keeps up to five pages on each side alive, so with six or fewer contents no page view is
        // removed and re-added while swiping.
        bodyContentViewPager.setOffscreenPageLimit(5);
        bodyContentViewPager.setAdapter(bodyContentAdapter);
        footerLayout = findViewById(R.id.footerLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        headerBannerAdLayout = findViewById(R.id.headerBannerAdLayout);
        bodyBannerAdLayout = findViewById(R.id.bodyBannerAdLayout);

        // passObjects is null when the intent carries no key, as for a screen not started through
        // openActivity; JiePassObject is built from it regardless.
        Object[] passObjects = passObjectMap.get(getIntent().getStringExtra(PASS_OBJECT_KEY));
        // Runs after every view has been found, so subclasses can use the pager, toolbar and
        // layouts straight away.
        initView(new JiePassObject(passObjects));
    }

    protected void initView(JiePassObject passObject) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        isResumed = true;
        // Posted rather than run here, so each callback runs on a later turn of the main loop,
        // after onResume returns.
        for (JieCallback callback : bodyContentCompleteCallbackList) {
            postCallback(callback);
        }
        // Cleared so a later resume, such as on returning from another screen, does not run them
        // again.
        bodyContentCompleteCallbackList.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only on finishing: a destroy for a configuration change re-creates the screen with the
        // same intent, which must still find its objects.
        if (isFinishing()) {
            passObjectMap.remove(getIntent().getStringExtra(PASS_OBJECT_KEY));
        }
    }

    /**
     * The objects travel in memory, keyed by a string in the intent.
     */
    public void openActivity(Class<?> activityClass, Object... passObjects) {
        // Example: if two opens have happened before, opening JieUIWebActivity stores its objects
        // under com.evsafen.ui.activity.JieUIWebActivity#3.
        String key = activityClass.getName() + "#" + (++passObjectCount);
        passObjectMap.put(key, passObjects);
        startActivity(new Intent(this, activityClass).putExtra(PASS_OBJECT_KEY, key));
    }

    public boolean checkPassObjectNotNull(Object object) {
        // Callers stop building the screen on false; the tip tells the user to go back and retry.
        if (object == null) {
            JieTips.show("無法取得資料，請返回重試", JieColor.red);
            return false;
        }
        return true;
    }

    public void setSubtitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    public void addBodyContent(JieUIContent content) {
        // setUpContent runs before the content is listed, so its view exists when the adapter asks
        // for it.
        content.setUpContent(this, bodyContentViewPager);
        contentList.add(content);
        bodyContentAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after the current start-up step has finished, once the screen has resumed.
     */
    public void addBodyContentCompleteCallback(JieCallback callback) {
        if (isResumed) {
            // Even when resumed, the callback is posted, so it never runs inside this call.
            postCallback(callback);
        } else {
            bodyContentCompleteCallbackList.add(callback);
        }
    }

    private void postCallback(final JieCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The response is always null for completion callbacks.
                callback.onComplete(null);
            }
        });
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void closeLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * A dialog's answer as an int; 0 when it is none.
     */
    public int getInt(Object object) {
        // Numbers are truncated by intValue, so 2.7 gives 2; anything else is parsed as text, so
        // "12" gives 12, while "12.5" or null, whose text is "null", gives 0.
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(object));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * How many rows of that height in dp the body shows.
     */
    public int getVisibleItemCount(int dp) {
        // Before the first layout the pager's height is 0, so the screen height minus the toolbar
        // serves as the estimate. Example: a 1920 px body and rows for which dpToPx returns 216 px
        // give 1920 / 216 = 8 rows, rounded down.
        int height = bodyContentViewPager.getHeight() > 0 ? bodyContentViewPager.getHeight() : EvsaFenTools.getScreenHeight() - getToolbarHeight();
        return height / EvsaFenTools.dpToPx(dp);
    }

    public int getToolbarHeight() {
        TypedValue value = new TypedValue();
        // Resolves the theme's action bar size, then converts that dimension for this display to
        // whole pixels.
        getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarMenu = menu;
        // Cleared first because the system can build the menu again after it is invalidated, which
        // would otherwise add every item twice.
        menu.clear();
        addToolbarMenu();
        // Iterates a copy, so a callback may call addToolbarMenuComplete during the loop without a
        // concurrent modification error.
        for (JieCallback callback : new ArrayList<>(toolbarMenuCompleteCallbackList)) {
            callback.onComplete(menu);
        }
        toolbarMenuCompleteCallbackList.clear();
        return true;
    }

    /**
     * Called when the toolbar's items are built; subclasses add them here.
     */
    protected void addToolbarMenu() {
    }

    protected void addToolbarMenu(String title, int icon) {
        // The item id is its position at creation, 0 for the first, so ids match the indexes that
        // clickToolbarMenu, updateToolbarMenu and updateToolbarMenuColor use as long as items are
        // only appended.
        MenuItem item = toolbarMenu.add(Menu.NONE, toolbarMenu.size(), Menu.NONE, title);
        item.setIcon(icon);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Runs once the toolbar's items exist.
     */
    protected void addToolbarMenuComplete(JieCallback callback) {
        toolbarMenuCompleteCallbackList.add(callback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only items held by this menu are routed to clickToolbarMenu; others, such as the home
        // button, get the default handling.
        if (toolbarMenu != null && toolbarMenu.findItem(item.getItemId()) == item) {
            clickToolbarMenu(item.getItemId(), item.getTitle().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void clickToolbarMenu(int index, String title) {
    }

    public void updateToolbarMenu(int index, String title, int icon) {
        MenuItem item = toolbarMenu.getItem(index);
        item.setTitle(title);
        item.setIcon(icon);
    }

    public void updateToolbarMenuColor(int index, int color) {
        // mutate gives this icon its own drawable state, so the tint does not spread to other uses
        // of the same resource.
        toolbarMenu.getItem(index).getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void loadInterstitialAd() {
    }

    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }

    /**
     * True when an ad shows, the callback then running when it closes; the stand-in shows none.
     */
    public boolean showInterstitialAd(JieCallback callback) {
        return false;
    }

    public void enableBodyBannerAd() {
        enableBodyBannerAd(0);
    }

    /**
     * Shows the banner placeholder below the body; the kind picks nothing in the stand-in.
     */
    public void enableBodyBannerAd(int kind) {
        if (bodyBannerAdViewHolder == null) {
            bodyBannerAdViewHolder = new JieUINativeAdViewHolder(this);
            bodyBannerAdLayout.addView(bodyBannerAdViewHolder.view);
        }
        bodyBannerAdLayout.setVisibility(View.VISIBLE);
        // Subclasses get the holder through setBodyBannerAdViewHolder each time the banner is
        // enabled.
        setBodyBannerAdViewHolder(bodyBannerAdViewHolder);
    }

    public void disableBodyBannerAd() {
        bodyBannerAdLayout.setVisibility(View.GONE);
    }

    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
    }

    /**
     * Puts the banner placeholder in the header or the body, by a coin flip. Returns how far the
     * floating button must stay above the bottom to keep clear of it, in px.
     */
    public int enableHeaderOrBodyBannerAd() {
        if (JieRandomTools.getHalfProbability()) {
            // Each call adds a new header placeholder view, unlike the body one, which is reused.
            headerBannerAdLayout.addView(new JieUINativeAdViewHolder(this).view);
            headerBannerAdLayout.setVisibility(View.VISIBLE);
            return 0;
        }
        enableBodyBannerAd();
        // Measured with an unspecified spec because the view may not be laid out yet; its natural
        // height is the margin the caller passes to enableFloatingActionButton.
        bodyBannerAdViewHolder.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return bodyBannerAdViewHolder.view.getMeasuredHeight();
    }

    public void enableFloatingActionButton(int bottomMargin, final JieCallback callback) {
        FloatingActionButton fab = findViewById(R.id.fab);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        // Added to the margin already set, so two calls stack their offsets.
        layoutParams.bottomMargin += bottomMargin;
        fab.setLayoutParams(layoutParams);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete(v);
            }
        });
    }

    public void openHotelSiteActivity(JieLocation location) {
        openActivity(JieUIHotelSiteActivity.class, location);
    }
}

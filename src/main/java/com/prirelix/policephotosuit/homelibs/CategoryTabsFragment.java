/*
 * Hosts a nine-page category picker: a TabLayout tied to a ViewPager whose pages are category
 * fragments. onCreateView loads a font from assets, adds the tabs, styles the strip and wires the
 * done button to remove this fragment. setupTabs then builds a CategoryPagerAdapter sized by the
 * tab count and links pager and tabs both ways. Page titles are drawn in the loaded font through
 * buildStyledTitle. notifyDone forwards to whatever listener setDoneListener stored, and the
 * MaterialTabListener onTabSelected also moves the pager.
 */
package com.prirelix.policephotosuit.homelibs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirelix.policephotosuit.R;

import java.io.File;
import java.util.ArrayList;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

public class CategoryTabsFragment extends Fragment implements MaterialTabListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    private View rootView;
    ImageView doneButton;
    /**
     * Holds this fragment for the done button's anonymous listener, which passes it to remove().
     */
    private CategoryTabsFragment self = this;
    DoneListener callback;
    public interface DoneListener {
        void onDone();
    }
    CategoryPagerAdapter pagerAdapter;
    private Typeface font;
    /**
     * Loads the same asset font as loadAkiTypeface, creating a new Typeface on each call.
     */
    public static Typeface loadAkiFont(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "akifont10.ttf");
    }
    /**
     * Applies the typeface span across the whole string. For example, a 5-letter title gets a span
     * over 0..5. subSequence returns a copy that keeps the span.
     */
    public static CharSequence buildStyledTitle(Context context, Typeface tf, int resId) {
        SpannableString tabTitle = new SpannableString(context.getResources().getString(resId));

        CustomTypefaceSpan span = new CustomTypefaceSpan(tf);
        tabTitle.setSpan(span, 0, context.getResources().getString(resId).length(), 0);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tabTitle);
        return ssb.subSequence(0, ssb.length());
    }

    public static Typeface loadAkiTypeface(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "akifont10.ttf");
    }


    @Override
    public void onTabSelected(MaterialTab tab) {
        // Guarded because viewPager is only assigned in onCreateView.
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }
    @Override
    public View onCreateView(final LayoutInflater inflater,
                   ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.bg_categories_mainlay, container, false);
        this.tabLayout = rootView.findViewById(R.id.tabHost);
        // font must be set before setupTabs, because getPageTitle reads it to style each title.
        font = loadAkiTypeface(getActivity());
        loadAkiFont(getActivity());
        this.tabLayout = rootView.findViewById(R.id.tabHost);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        doneButton = (ImageView)rootView.findViewById(R.id.btn_s_done);
        // Called before the adapter exists. Once setAdapter runs later, TabLayout rebuilds its
        // tabs from the adapter's getPageTitle.
        this.tabLayout.setupWithViewPager(viewPager);
        // Tab order must match the positions in getItem() and getPageTitle(), from 0 Trading through 8 street;
        // reordering here alone pairs tabs with the wrong page or title.
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_Trading));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_beach));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_car));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_FarmHouse));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_laxuries));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_architecher));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_city));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_function));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.txt_street));



        // Pink selected-tab indicator, grey unselected text and black selected text. GRAVITY_FILL
        // spreads the tabs across the strip's width.
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#d20041"));
        this.tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#000000"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // removes this fragment when done is tapped
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getActivity() is assumed non-null here; the button exists only while this
                // fragment's view is shown.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(self);
                ft.commit();
            }
        });
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        setupTabs();

        return rootView;
    }
    private void setupTabs() {
        // The tab count is 9 at this point.
        // The pages are this fragment's children, so closing the picker removes them too.
        this.pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), this.tabLayout.getTabCount());
        pagerAdapter.notifyDataSetChanged();
        // Setting the adapter makes TabLayout, set up with setupWithViewPager, rebuild its tabs
        // from getPageTitle.
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps the selected tab in step when the user swipes between pages.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                // A tapped tab moves the pager to the page with the same index.
                CategoryTabsFragment.this.viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    public void notifyDone() {
        // setDoneListener must be called first; with no callback, this throws NullPointerException.
        callback.onDone();

    }

    public void setDoneListener(DoneListener callback) {
        this.callback = callback;
    }
    /**
     * FragmentStatePagerAdapter destroys off-screen page fragments and saves their state, then
     * calls getItem again to recreate them.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        int count;
        ArrayList<String> titles = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager manager,
                                    int count) {
            super(manager);
            this.count = count;
        }

        /**
         * Creates a new page fragment for each call. Any position outside 0..8 returns null.
         */
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TradingFragment();
                case 1:
                    return new BeachFragment();
                case 2:
                    return new CarFragment();
                case 3:
                    return new FarmHouseFragment();
                case 4:
                    return new LuxuriesFragment();
                case 5:
                    return new BackgroundsFragment();
                case 6:
                    return new CityFragment();
                case 7:
                    return new FunctionFragment();
                case 8:
                    return new StreetFragment();

            }

            return null;
        }

        @Override
        public int getCount() {
            // The count as passed in, not the number of cases in getItem().
            return  count;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Same order as getItem(); positions beyond 8 get an empty title.
            if (position == 0) {
                // Uses the outer fragment's context and font, so titles are requested only while
                // the fragment is attached.
                return buildStyledTitle(getContext(), font, R.string.txt_Trading);
            } else if (position == 1) {
                return buildStyledTitle(getContext(), font, R.string.txt_beach);
            } else if (position == 2) {
                return buildStyledTitle(getContext(), font, R.string.txt_car);
            } else if (position == 3) {
                return buildStyledTitle(getContext(), font, R.string.txt_FarmHouse);
            } else if (position == 4) {
                return buildStyledTitle(getContext(), font, R.string.txt_laxuries);
            } else if (position == 5) {
                return buildStyledTitle(getContext(), font, R.string.txt_architecher);
            } else if (position == 6) {
                return buildStyledTitle(getContext(), font, R.string.txt_city);
            } else if (position == 7) {
                return buildStyledTitle(getContext(), font, R.string.txt_function);
            } else if (position == 8) {
                return buildStyledTitle(getContext(), font, R.string.txt_street);
            } else {
                return "";
            }
        }
    }
}

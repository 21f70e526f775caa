/*
 * Acts as the main screen after login, hosting the dashboard fragment in content_frame together
 * with a side drawer and a bottom navigation bar. The bottom bar saves the tapped item's title
 * under "prefmenutitle" in default SharedPreferences before opening the matching device screen.
 * ProblemActivity later sends that value with a repair request. The drawer can swap back to the
 * dashboard, open a chat link, share the app's store link, or log out by blanking "prefuserid".
 * SplashActivity reads "prefuserid" to choose between this screen and login. Back closes an open
 * drawer first; otherwise it asks before ending the whole application.
 */
package com.evvano.repairmyphone.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.evvano.repairmyphone.Fragment.RepairDashboard;
import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.R;

public class RepairNavigation extends AppCompatActivity {

    private BottomNavigationView bottomNavigationView;
    /**
     * The drawer's dashboard item reassigns this, so it holds the most recently created dashboard
     * placed in content_frame.
     */
    Fragment fragment;
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private SharedPreferences mPref;
    private ActionBarDrawerToggle mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_navigation);
        mDrawerLayout = findViewById(R.id.drawer);
        bottomNavigationView = findViewById(R.id.navigationview);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Repair My Phone");
        setSupportActionBar(toolbar);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);


        // This runs on every creation, so the dashboard is put into content_frame each time the
        // activity is built, replacing whatever was there.
        fragment = new RepairDashboard();
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }

        // The toolbar must be set above before this call, because the drawer toggle is bound to
        // it.
        initNavigationDrawer();
        bottomnav();

    }

    private void bottomnav() {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.iphone:
                        // The title is saved with apply before the next screen starts; apply
                        // updates the in-memory preferences at once, so reads on the next screen
                        // see the new title.
                        mPref.edit().putString("prefmenutitle", String.valueOf(menuItem.getTitle())).apply();
                        IntentUtils.fireIntent(RepairNavigation.this, IphoneMobile.class, true);
                        // Returning true lets the bottom bar show this item as selected.
                        return true;

                    case R.id.ipad:
                        mPref.edit().putString("prefmenutitle", String.valueOf(menuItem.getTitle())).apply();
                        IntentUtils.fireIntent(RepairNavigation.this, IPadActivity.class, true);
                        return true;

                    case R.id.iwatch:
                        mPref.edit().putString("prefmenutitle", String.valueOf(menuItem.getTitle())).apply();
                        IntentUtils.fireIntent(RepairNavigation.this, IWatchActivity.class, true);
                        return true;

                    case R.id.android:
                        mPref.edit().putString("prefmenutitle", String.valueOf(menuItem.getTitle())).apply();
                        IntentUtils.fireIntent(RepairNavigation.this, AndroidPhone.class, true);
                        return true;
                }
                // Unlisted item ids return false, so the bar leaves its current selection
                // unchanged.
                return false;
            }
        });
    }

    private void initNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    // A fresh RepairDashboard is built rather than the field's existing one being
                    // reused, and the drawer is then closed.
                    case R.id.dash:
                        fragment = new RepairDashboard();
                        if (fragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.content_frame, fragment);
                            transaction.commit();
                        }
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.chat:
                        // The number is appended to the chat URL as is and opened with
                        // ACTION_VIEW, so whichever installed app or browser handles that link
                        // takes over.
                        String number = "+91 0000000000";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + number));
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.share:
                        IntentUtils.share(RepairNavigation.this,"https://play.google.com/store/apps/details?id=com.evvano.repairmyphone");
                        mDrawerLayout.closeDrawers();
                        break;
                    // Only closes the drawer; no screen is opened.
                    case R.id.about:
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.logout:
                        // An empty id is stored instead of the key being removed; SplashActivity
                        // treats an empty value as logged out, so the next launch goes to
                        // LoginActivity.
                        mPref.edit().putString("prefuserid", "").apply();
                        IntentUtils.fireIntent(RepairNavigation.this, LoginActivity.class, true);
                        // Finishes this screen so it does not remain beneath the login screen.
                        finish();
                        mDrawerLayout.closeDrawers();
                        break;


                }
                // Every item returns true, including ids not handled above, so the tapped item
                // becomes the drawer's selected one.
                return true;
            }
        });

        mDrawerLayout = findViewById(R.id.drawer);
        // Binds the toolbar's navigation icon to the drawer using the two open and close
        // description strings; the overridden callbacks only call the default behaviour.
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(RepairNavigation.this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Registering the toggle as a listener keeps its icon in step as the drawer slides, and
        // syncState sets the icon to match the drawer's current open or closed state.
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer);
        // An open drawer consumes Back without showing the exit prompt.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            final SweetAlertDialog dialog = new SweetAlertDialog(RepairNavigation.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            dialog.setTitle("Leave application?");
            dialog.setCustomImage(R.mipmap.iconlogo);
            dialog.setContentText("Are you sure you want to leave the application?");
            dialog.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // finishAffinity finishes this activity and the ones below it in the task;
                    // older API levels go through ActivityCompat instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    } else {
                        ActivityCompat.finishAffinity((Activity) getBaseContext());
                    }
                    // Once the activities are finished, the task is moved to the background and
                    // the process is ended, so no part of the app keeps running.
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);

                }

            });

            dialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Declining only closes the dialog, and the activity stays as it was.
                    dialog.dismissWithAnimation();
                }
            });
            dialog.show();
        }

    }
}

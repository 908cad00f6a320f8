/*
 * Shows the playlist in a RecyclerView fed by PlaylistAdapter, under a navigation drawer whose
 * Settings item stacks SettingFragment over the list. The ActionBarDrawerToggle links the drawer
 * to the action-bar home icon; it is made in onCreate, because onPostCreate and
 * onOptionsItemSelected use it. While a fragment is on the back stack, the home arrow pops it like
 * back does, and every back press resets the title.
 */
package com.elvivio.ptisongs.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elvivio.ptisongs.R;
import com.elvivio.ptisongs.adapters.PlaylistAdapter;
import com.elvivio.ptisongs.fragments.SettingFragment;

/**
 * The playlist, with a navigation drawer whose Settings item shows SettingFragment over the list.
 */
public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PlaylistAdapter(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        // The two strings only describe opening and closing for accessibility; the toggle reacts
        // to the drawer only once it is added as a listener on the next line.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // The home icon must be shown for its taps to reach onOptionsItemSelected and the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.drawer_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                // Using add rather than replace leaves the list under the fragment, and
                // addToBackStack lets back remove the fragment again.
                getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new SettingFragment())
                        .addToBackStack(null).commit();
                // Locked closed, so the drawer cannot be swiped open over the settings.
                setDrawerState(false);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the saved state is restored, so the icon matches whether the drawer is open.
        toggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While settings shows, the home arrow goes back to the list.
        if (item.getItemId() == android.R.id.home && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onBackPressed();
            return true;
        }
        // Otherwise, for the home item the toggle opens or closes the drawer and returns true; any
        // other item falls through to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs on every back press, including the one that finishes the activity.
        setTitle(R.string.app_name);
    }

    /**
     * Passing false locks the drawer closed; passing true lets it be opened again.
     */
    public void setDrawerState(boolean isEnabled) {
        drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /** Turns the hamburger icon into the back arrow. */
    public void drawerIconAnimate() {
        ObjectAnimator.ofFloat(toggle.getDrawerArrowDrawable(), "progress", 0, 1).start();
    }

    public void drawerIconAnimateBackwards() {
        // Reverses drawerIconAnimate: progress 1 to 0 turns the arrow back into the hamburger
        // icon.
        ObjectAnimator.ofFloat(toggle.getDrawerArrowDrawable(), "progress", 1, 0).start();
    }
}
